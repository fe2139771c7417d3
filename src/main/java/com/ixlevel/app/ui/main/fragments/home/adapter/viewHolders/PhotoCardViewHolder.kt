/*
 * Sizes a photo card from the screen width and an aspect ratio, then hands text, image and click
 * handling to the PostCard.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.repository.model.post.PostCard
import app.control.util.ScreenUtils

class PhotoCardViewHolder(
    private val context: Context,
    view: View,
    numberCardInPage: Float,
    percentWidthToHieght: Float?
) : RecyclerView.ViewHolder(view) {

    private val cardView : CardView = view.findViewById<CardView>(ViewIds.cardView)
    private val shadowView : View = view.findViewById<View>(ViewIds.shadowView)
    private val nameView = view.findViewById<TextView>(ViewIds.nameTv)
    private val photoView =  view.findViewById<AppCompatImageView>(ViewIds.photoImgV)

    init {
        if ( numberCardInPage!=1f ){
            // Width becomes screen width / numberCardInPage unless that is 1, when the inflated
            // width is kept.
            cardView.layoutParams.width = (ScreenUtils.screenWidth(this)/numberCardInPage).toInt()
        }
        // Height reads the width, so it must follow the width step; with a count of 1 it
        // multiplies whatever width the layout params already hold. Example: 1080 / 1.5 = 720
        // wide, 720 × 0.71 = 511 high.
        percentWidthToHieght?.let {
            cardView.layoutParams.height = (cardView.layoutParams.width * it).toInt()
        }

    }

    fun bindCard(card: PostCard , analyticsModel: AnalyticsModel){
        card.namePrepare(nameView)
        card.photoPrepare(null, photoView)

        card.setOnClickListenerCardView(context , cardView , null , analyticsModel)



    }
}
