/*
 * Binds ResultCallback to ReceiptView and adds no members of its own.
 */
package com.ixlevel.app.payment

import com.ixlevel.app.message.ResultCallback

interface ReceiptPresenter : ResultCallback<ReceiptView>
