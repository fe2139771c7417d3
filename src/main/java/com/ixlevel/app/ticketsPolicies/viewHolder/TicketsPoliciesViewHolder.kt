/*
 * Holds the title and description views of one tickets-policy row, found once at construction.
 * bindModel writes the title followed by " : " and shows an empty description when the model's is
 * null.
 */
package com.ixlevel.app.ticketsPolicies.viewHolder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.TicketsPoliciesModel

class TicketsPoliciesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView : AppCompatTextView = view.findViewById(ViewIds.titleTv)

    private val descriptionView : TextView = view.findViewById(ViewIds.descriptionTv)

    fun bindModel(model: TicketsPoliciesModel) {
        titleView.text = model.title+" : "
        descriptionView.text = model.description?:""
    }

}
