/*
 * Binds one experience summary entry into a list row. Its text goes to a single title view and
 * shows as empty when null. The icon chosen by the entry's kind is tinted blackLighter.
 */
package com.ixlevel.app.ui.experience.summary

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ImageTinter
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.experience.ExperienceSummaryModel

/**
 * One summary item: text and an icon chosen by the item's kind,
 * tinted with blackLighter.
 */
class ExperienceSummaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: AppCompatTextView = itemView.findViewById(ViewIds.titleTv)
    private val iconView: AppCompatImageView = itemView.findViewById(ViewIds.iconImgV)

    fun bind(model: ExperienceSummaryModel) {
        titleView.text = model.text ?: ""
        val tint = ContextCompat.getColor(AppControl.getInstance(), R.color.blackLighter)
        // A null kind passes null to ImageTinter instead of calling icon().
        ImageTinter.applyTintedPlaceholder(iconView, model.kind?.icon(), tint)
    }
}
