/*
 * Holds a category tile with a label and image on a clickable content layout. bindCard fills the
 * label, loads the image through Glide and sets a click handler that opens a ShowMoreListFragment
 * for the card and records an analytics event naming the card's title.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.MapEventTracker
import com.ixlevel.app.showmore.ShowMoreListFragment
import com.ixlevel.app.repository.model.ShowMoreModel
import com.ixlevel.app.repository.model.post.PostCard
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum
import app.control.util.ScreenUtils

class CategoryViewHolder(
    val context: Context,
    view: View,
    numberCardInPage: Float = 1f,
    percentWidthToHieght: Float? = null
) : RecyclerView.ViewHolder(view) {

    private val contentLayout : ConstraintLayout = view.findViewById<ConstraintLayout>(ViewIds.mainContent)
    private val labelView = view.findViewById<TextView>(ViewIds.labelTv)
    private val iconView = view.findViewById<AppCompatImageView>(ViewIds.iconImgV)

    init {
        // A value of 1 keeps the layout's own size; any other value sets width and height to
        // screen width / numberCardInPage, making the tile square.
        if ( numberCardInPage!=1f ){
            contentLayout.layoutParams.width = (ScreenUtils.screenWidth(this)/numberCardInPage).toInt()
            contentLayout.layoutParams.height = (ScreenUtils.screenWidth(this)/numberCardInPage).toInt()
        }
    }


    fun bindCard(card: PostCard ,analytics: AnalyticsModel){
        labelView.text = card.name
        // Images are center-cropped, with one drawable shown both while loading and on failure.
        val requestOptions = RequestOptions()
            .transforms(*arrayOf<Transformation<Bitmap>>(CenterCrop()))
            .placeholder(R.drawable.ic_empty_photo).error(R.drawable.ic_empty_photo)

        Glide.with(AppControl.getInstance()).
                load(card.image?.url ?: "").
        apply(requestOptions).
            into(iconView)

        val showMoreModel = ShowMoreModel(
            card.name, card.subtitle, card.nextPage, HomeTypeEnum.CATEGORY, card.en_name
        )

        // Each bind replaces the previous handler, so a recycled holder opens the latest card.
        contentLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val fragment = ShowMoreListFragment()
                val bundle = Bundle()
                bundle.putParcelable("showMoreModel",showMoreModel)
                // The fragment is added over android.R.id.content and put on the back stack under
                // its screenName; if the context is not an AppCompatActivity the safe calls skip
                // the transaction, yet analytics still runs.
                fragment.arguments = bundle
                (context as? AppCompatActivity)?.supportFragmentManager?.
                beginTransaction()?.
                    addToBackStack(fragment.screenName)?.
                add(android.R.id.content,fragment,fragment.screenName)
                    ?.commit()
                // This writes into the caller's AnalyticsModel, so each click overwrites the same
                // key; a null title is stored as an empty string.
                analytics.eventProperties?.put(
                    AnalyticsKeys.screenNameKey() , showMoreModel.title ?: "")
                MapEventTracker.track(analytics)
            }

        })



    }
}
