/*
 * Binds one badge row: the name text, and an icon that Glide loads from the badge's image URL.
 * Both views are looked up once when the holder is built, and bind can be called again each time
 * the holder is reused.
 */
package com.ixlevel.app.myBadges.holder

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixlevel.app.AppControl
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.MyBadgeModel

class MyBadgeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val iconImageView = itemView.findViewById<AppCompatImageView>(ViewIds.iconImgV)
    private val labelTextView = itemView.findViewById<TextView>(ViewIds.labelTv)
    fun bind(model: MyBadgeModel) {
        labelTextView.text = model.name.orEmpty()
        // A missing name, image or URL becomes an empty string instead of null.
        val imageUrl = model.image?.url.orEmpty()
        AppControl.getInstance().let {
            Glide.with(it)
                .load(imageUrl)
                .into(iconImageView)
        }
    }
}
