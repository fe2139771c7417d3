package com.ixlevel.app.ui.experience.description

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

/**
 * Shows a block of description text; a null text is shown as empty.
 */
class DescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val descriptionView: AppCompatTextView = itemView.findViewById(ViewIds.descriptionTv)

    /**
     * Null becomes the empty string, so a recycled holder never keeps text from an earlier item.
     */
    fun bindDescription(description: String?) {
        descriptionView.text = description ?: ""
    }
}
