/*
 * Binds one PostCard into a card row: name and subtitle text, the first media image loaded through
 * Glide, and a two-color gradient background. The views are looked up once when the holder is
 * built. Each bind then overwrites every field, the background and the click listener, so a
 * recycled holder shows and opens only the card bound last.
 */
package com.ixlevel.app.ui.main.cardlist.adapter.type.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.control.util.FloatDimensionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.utils.deeplink.DeepLinkRouter

class CardViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Ids come from ViewIds rather than R.id, so the inflated layout must contain views with these
     * ids.
     */
    private val mainLayout = itemView.findViewById<ConstraintLayout>(ViewIds.mainLayout)
    private val photoImage = itemView.findViewById<AppCompatImageView>(ViewIds.photoImgV)
    private val nameText = itemView.findViewById<TextView>(ViewIds.nameTv)
    private val subtitleText = itemView.findViewById<TextView>(ViewIds.subtitleTv)

    fun bind(postCard: PostCard) {
        // --- Text Setup ---
        nameText.text = postCard.name ?: ""
        // Null text becomes an empty string so a recycled row never keeps the previous card's
        // text.
        subtitleText.text = postCard.subtitle ?: ""

        // --- Photo Loading ---
        Glide.with(AppControl.getInstance())
            .load(postCard.media?.getOrNull(0)?.imageForShow() ?: "")
            .apply(RequestOptions().placeholder(R.drawable.ic_empty_photo).error(R.drawable.ic_empty_photo))
            .into(photoImage)

        // --- Gradient Background Creation ---
        setGradientBackground(postCard.colorBackgroundStart, postCard.colorBackgroundEnd)

        // --- Click Listener ---
        mainLayout.setOnClickListener {
         val act=context as? AppCompatActivity
             // If the context is not an AppCompatActivity, act is null and a null fragment manager
             // is passed to the router.
             DeepLinkRouter(act?.supportFragmentManager,null).navigateToPost(postCard.id,postCard.kind,"")

        }
    }

    /**
     * Creates and sets a gradient background on the main layout.
     */
    fun setGradientBackground(startColorHex: Int? , endColorHex: Int?) {
        // Start and end colors, with fallbacks when none is given
        val colors = intArrayOf(
            startColorHex?:Color.parseColor("#8DE7C1"),
            endColorHex?:Color.parseColor("#44CAF2")
        )

        // Create the GradientDrawable
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors)

        // The 5dp radius is converted to pixels for the current screen density.
        gradientDrawable.cornerRadius = FloatDimensionUtils.dpToPx(5f)

        // Set the drawable as the background of the layout
        mainLayout.background = gradientDrawable
    }
}
