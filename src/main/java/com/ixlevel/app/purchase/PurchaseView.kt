/*
 * Lists what the purchase screen's presenter may tell its view: loading state, title and date,
 * count and price controls, customer fields with their errors, discount-code feedback, and the
 * finished order. PurchaseFragment implements it.
 */
package com.ixlevel.app.purchase

import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.OrderDetailModel2Result

interface PurchaseView : MessageDisplay {

    fun setLoadingState(collectionState: CollectionState)

    fun setTitle(title: String)
    fun setDate(date: String)
    fun setTotalPrice(totalPrice: String)

    /**
     * color is a resolved colour int, set directly as the hint's text colour.
     */
    fun setHintCount(hint: String, color: Int)

    fun setName(name: String?)
    fun setNameError(error: String)
    fun setMobile(mobile: String?)
    fun setMobileError(error: String)

    fun setPricePerHuman(price: String?)
    fun setPlusEnabled(enabled: Boolean)
    fun setMinusEnabled(enabled: Boolean)
    fun setCount(count: String)
    fun setRemainder(string: String?)

    fun setBuyLoading(loading: Boolean)
    fun setCodeSubText(hint: String, isError: Boolean)
    fun setCodeButtonText(text: String)
    fun setProgressVisibility(visibility: Int)
    fun setCodeButtonVisibility(visibility: Int)

    fun showOrderDetail(orderDetail: OrderDetailModel2Result)
}
