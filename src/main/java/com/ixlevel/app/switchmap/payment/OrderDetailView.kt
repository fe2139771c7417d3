/*
 * Display contract that the order detail presenter writes into: text setters receive already
 * formatted strings, and the visibility setters take View visibility constants whatever their
 * parameter names say.
 */
package com.ixlevel.app.switchmap.payment

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.repository.model.post.Location

interface OrderDetailView : MessageDisplay {
    fun setPaymentDate(s: String?)
    fun setTitle(s: String?)
    fun setStartDate(s: String?)
    fun setStartTime(s: String?)
    fun setCustomerName(s: String?)
    fun setPhone(s: String?)
    fun setQuantity(s: String?)
    fun setDiscountText(s: String?)
    fun setPayAmount(s: String?)
    fun setStatusText(s: String?)
    fun setStatusIcon(drawable: Int)
    fun setReferenceText(s: String?)
    fun setActionVisibility(invisible: Int)
    fun setWarningVisibility(gone: Int)
    fun setStatusVisibility(invisible: Int)
    /**
     * The first argument is the warning title, the second the trimmed warning body.
     */
    fun showWarnings(s: String?, trim: String?)
    fun setReferenceCode(referenceCode: String?)
    fun showLocation(address: String?, location: Location?)
    fun setLoadingState(state: CollectionState)
}
