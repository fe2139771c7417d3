/*
 * Holds one page of tickets with their seller, a total count, a next-page marker and the ticket
 * policies, every field nullable.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.experience.TicketModel

@Keep
data class TicketListModel(
    @SerializedName("docs")
    val ticketModels:List<TicketModel>?=null,
    @Expose
    var seller:SellerModel?=null,
    @Expose
    val total:Int?=null,
    @Expose
    val nextPage:String?=null,
    @Expose
    val ticketsPolicies:ArrayList<TicketsPoliciesModel>?=null
)
