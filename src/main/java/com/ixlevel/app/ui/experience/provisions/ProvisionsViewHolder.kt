/*
 * Binds one provisions entry into a list row. Title and text go to two text views and show as
 * empty when null. The icon chosen by the entry's kind is drawn in the blackLighter color.
 */
package com.ixlevel.app.ui.experience.provisions

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ImageTinter
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.experience.ProvisionsExperienceModel

/**
 * One provisions item: title, text and an icon chosen by the item's kind,
 * tinted with blackLighter.
 */
class ProvisionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: AppCompatTextView = itemView.findViewById(ViewIds.titleTv)
    private val descriptionView: AppCompatTextView = itemView.findViewById(ViewIds.descriptionTv)
    private val iconView: AppCompatImageView = itemView.findViewById(ViewIds.iconImgV)

    fun bind(model: ProvisionsExperienceModel) {
        titleView.text = model.title ?: ""
        descriptionView.text = model.text ?: ""
        // The color comes from the application instance in AppControl, not from the row's view,
        // and is looked up again on every bind.
        val tint = ContextCompat.getColor(AppControl.getInstance(), R.color.blackLighter)
        // A null kind skips icon() and passes null to ImageTinter.
        ImageTinter.applyTintedPlaceholder(iconView, model.kind?.icon(), tint)
    }
}
