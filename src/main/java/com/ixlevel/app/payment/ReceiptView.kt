/*
 * Declares what a receipt screen must display: order texts, prices, the payment portal list, and
 * the visibility of the portal and discount rows. Every text setter accepts null.
 */
package com.ixlevel.app.payment

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.PortalModel

interface ReceiptView : MessageDisplay {
    fun setTitle(title:String?)
    fun setName(name: String?)
    fun setMobile(mobile: String?)
    fun setPriceTotal(priceTotal: String?)
    fun setCount(count: String?)

    fun setPricePerHuman(pricePerHuman: String?)
    fun setDate(date: String?)
    fun setPricePay(pricePay: String?)

    fun setBuyButtonText(text:String?)
    fun setDiscountPrice(text:String?)
    fun showPortals(portal:ArrayList<PortalModel>)
    fun setRecyclerVisibility(visibility: Int)
    fun setPriceTax(text:String?)
    fun setDiscountVisibility(visibility: Int)
}
