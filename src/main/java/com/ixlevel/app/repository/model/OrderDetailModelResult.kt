/*
 * Holds a shorter order detail of id, ticket, ticket summary and customer, every field nullable
 * and null by default, and unlike OrderDetailModel2Result it is not Parcelable.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.experience.ExperienceSummariesModel
import com.ixlevel.app.repository.model.experience.TicketModel

@Keep
data class OrderDetailModelResult(
    @Expose val id: String? = null,
    @Expose val ticket: TicketModel? = null,
    @Expose val ticketSummary: ExperienceSummariesModel? = null,
    @Expose val customer: CustomerModel? = null
)
