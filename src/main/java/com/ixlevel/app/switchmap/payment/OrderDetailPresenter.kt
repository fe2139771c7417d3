/*
 * Contract for the order detail presenter, which receives its display through onResult.
 */
package com.ixlevel.app.switchmap.payment

import com.ixlevel.app.message.ResultCallback

interface OrderDetailPresenter: ResultCallback<OrderDetailView>
