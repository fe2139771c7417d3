/*
 * Binds the purchase presenter contract to PurchaseView through ResultCallback.
 */
package com.ixlevel.app.purchase

import com.ixlevel.app.message.ResultCallback

interface PurchasePresenter : ResultCallback<PurchaseView>
