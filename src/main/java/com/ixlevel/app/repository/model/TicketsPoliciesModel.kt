/*
 * Holds one ticket policy as a kind plus an editable title and description.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class TicketsPoliciesModel(
   @Expose
    val kind:String?=null,
    @Expose
    var title:String?=null,
    @Expose
    var description:String?=null
)
