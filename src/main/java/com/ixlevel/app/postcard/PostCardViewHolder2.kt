/*
 * Holds a post card built on a ConstraintLayout that shows a photo, name, pin display and starting
 * price. Construction looks up the views, optionally sizes the whole layout from the screen width
 * and a height ratio, and sets the photo height from its width. Bind fills each view through
 * PostCard helpers and attaches the click handler. That handler needs a Context even when the
 * constructor received none.
 */
package com.ixlevel.app.postcard

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.control.util.ScreenUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.repository.model.post.PostCard

class PostCardViewHolder2(
    private val context: Context?,
    view: View,
    numberCardInPage: Float = 1f,
    heightRatio: Float? = null
) : RecyclerView.ViewHolder(view) {

    private val mainConstraintLayout: ConstraintLayout
    private val photoImgV: AppCompatImageView
    private val nameTv: TextView
    private val priceTv: TextView
    private val priceStartFrom: TextView
    private val tomanTv: TextView
    private val pinDisplayIconImgV: AppCompatImageView
    private val pinDisplayTv: TextView


    init {
        mainConstraintLayout = view.findViewById(R.id.mainConstraintLayout)
        photoImgV = view.findViewById(R.id.photoImgV)
        nameTv = view.findViewById(R.id.nameTv)
        pinDisplayTv = view.findViewById(R.id.pinDisplayTv)
        pinDisplayIconImgV = view.findViewById(R.id.pinDisplayIconImgV)
        priceStartFrom = view.findViewById(R.id.priceStartFrom)
        priceTv = view.findViewById(R.id.priceTv)
        tomanTv = view.findViewById(R.id.tomanTv)

        // Fit numberCardInPage cards across the screen width
        if (numberCardInPage != 1f) {
            // Example: a screen width of 1080 with numberCardInPage 2.7 gives 400. At exactly 1f
            // the layout's own width stays.
            mainConstraintLayout.layoutParams.width = (ScreenUtils.getScreenWidth(this) / numberCardInPage).toInt()
        }

        // Uses the width assigned just above, so the width step must stay first. A width of 400
        // times a ratio of 1.5 gives 600.
        if (heightRatio != null) {
            mainConstraintLayout.layoutParams.apply {
                height = (mainConstraintLayout.layoutParams.width * heightRatio).toInt()
            }
        }

        // Copies the photo's width, as read at construction, into its height and requests a layout
        // pass so the new params take effect.
        photoImgV.layoutParams.apply {
            height = photoImgV.width
        }
        photoImgV.requestLayout()
    }

    fun bind(card: PostCard, model: AnalyticsModel?) {
        card.photoPrepare(null, photoImgV, cornerRadius = 14)
        card.namePrepare(nameTv)
        card.displayPinPrepare(pinDisplayIconImgV, pinDisplayTv)
        card.pricePrepareForExperience(priceStartFrom, priceTv, tomanTv)
        // When the constructor's context is null, the click handler is given the AppControl
        // instance instead.
        card.setOnClickListenerCardView(
            context ?: AppControl.getInstance(),
            mainConstraintLayout,
            null,
            analyticsModel = model
        )
    }

}
