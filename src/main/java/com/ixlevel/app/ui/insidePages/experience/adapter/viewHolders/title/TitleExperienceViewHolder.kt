/*
 * Binds a VHTitleExperienceModel's four nullable strings to the four text views that the
 * constructor looks up once from the item view.
 */
package com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.title

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

class TitleExperienceViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    private val upperTitleTextView: TextView = itemView.findViewById(ViewIds.titleUpperTv)
    private val titleTextView: TextView = itemView.findViewById(ViewIds.titleTv)
    private val subtitleTextView: TextView = itemView.findViewById(ViewIds.subTitleTv)
    private val providerTextView: TextView = itemView.findViewById(ViewIds.providerTv)

    /**
     * Null fields are assigned straight through, so a reused holder shows no text for a field that
     * is null in the new model.
     */
    fun bind(model: VHTitleExperienceModel) {
        upperTitleTextView.text = model.upperTitle
        titleTextView.text = model.title
        subtitleTextView.text = model.subtitle
        providerTextView.text = model.provider
    }
}
