/*
 * Holds a place card's views, optionally resizes the card once when constructed, and fills name,
 * photo and place from a PostCard on bind. It shows no price and no new tag. The click handler
 * gets the analytics model passed to bind.
 */
package com.ixlevel.app.postcard

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.control.util.ScreenUtils
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.repository.model.post.PostCard

class PlaceCardViewHolder(
    private val context: Context,
    view: View,
    numberCardInPage: Float = 1f,
    heightRatio: Float? = null
) : RecyclerView.ViewHolder(view) {

    private val cardView: CardView
    private val photoImgV: AppCompatImageView
    private val nameTv: TextView
    private val placeTv: TextView

    init {
        cardView = view.findViewById(R.id.cardView)
        val shadowView = view.findViewById<View>(R.id.shadowView)
        photoImgV = view.findViewById(R.id.photo1ImgV)
        nameTv = view.findViewById(R.id.nameTv)
        placeTv = view.findViewById(R.id.placeTv)

        // Fit numberCardInPage cards across the screen width
        if (numberCardInPage != 1f) {
            // Screen width divided by the card count, truncated: 1080 / 3 gives 360. A count of
            // exactly 1 keeps the layout's own width.
            cardView.layoutParams.width = (ScreenUtils.getScreenWidth(this) / numberCardInPage).toInt()
        }

        // Height follows the width set above, so the order matters. A ratio of 0.75 on 360 gives
        // 270.
        if (heightRatio != null) {
            cardView.layoutParams.apply {
                height = (cardView.layoutParams.width * heightRatio).toInt()
            }
        }
    }

    fun bind(card: PostCard, model: AnalyticsModel?) {
        card.namePrepare(nameTv)
        card.photoPrepare(null, photoImgV)
        card.placeExperiences(placeTv)
        card.setOnClickListenerCardView(context, cardView, null, analyticsModel = model)
    }
}
