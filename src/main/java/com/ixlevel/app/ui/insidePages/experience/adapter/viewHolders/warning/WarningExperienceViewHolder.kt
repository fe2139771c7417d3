/*
 * Binds a VHWarningExperienceModel's title and description to two text views that are looked up
 * once when the holder is built.
 */
package com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.warning

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

class WarningExperienceViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    private val titleTextView: AppCompatTextView = itemView.findViewById(ViewIds.titleTv)
    private val descriptionTextView: AppCompatTextView =
        itemView.findViewById(ViewIds.descriptionTv)

    fun bind(model: VHWarningExperienceModel) {
        // A null field becomes an empty string, so a reused holder never keeps the previous row's
        // text.
        titleTextView.text = model.title ?: ""
        descriptionTextView.text = model.description ?: ""
    }
}
