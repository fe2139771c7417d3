/*
 * Renders a show-more card whose width is set from the screen once at construction. Bind installs
 * a click handler that opens a ShowMoreListFragment for the given model. For food posts, bind also
 * makes the card's height match its width.
 */
package com.ixlevel.app.postcard

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.control.util.ScreenUtils
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.showmore.ShowMoreListFragment
import com.ixlevel.app.repository.model.ShowMoreModel
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum

class ShowMoreViewHolder(val context: Context, view: View, numberCardInPage: Float) :
    RecyclerView.ViewHolder(view) {

    private val cardView: CardView

    init {
        cardView = view.findViewById(R.id.cardView)

        // Fit numberCardInPage cards across the screen width
        if (numberCardInPage != 1f) {
            cardView.layoutParams.width = (ScreenUtils.getScreenWidth(this) / numberCardInPage).toInt()
        }
    }

    fun bind(showMoreModel: ShowMoreModel, analyticsModel: AnalyticsModel) {
        // Each bind replaces the previous listener, so a recycled holder opens the list for its
        // current model only.
        cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val showMoreListFragment = ShowMoreListFragment()
                val bundle = Bundle()
                // The model travels to the fragment in its arguments under the key
                // "showMoreModel".
                bundle.putParcelable("showMoreModel", showMoreModel)
                showMoreListFragment.arguments = bundle
                // When the context is not an AppCompatActivity, there is no fragment manager and
                // the tap does nothing.
                val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                if (supportFragmentManager != null) {
                    supportFragmentManager.beginTransaction()
                        .run {
                            // The fragment is added over android.R.id.content instead of replacing
                            // it, and the back-stack entry is named by its screenName. Back
                            // therefore removes it and leaves the screen beneath in place.
                            addToBackStack(showMoreListFragment.screenName)
                            add(
                                android.R.id.content,
                                showMoreListFragment,
                                showMoreListFragment.screenName
                            )
                            commit()
                        }
                }
            }
        })

        // Food-post cards get a height equal to their width, for example 360 by 360.
        if (showMoreModel.kind == HomeTypeEnum.FOOD_POSTS) {
            cardView.layoutParams.apply {
                height = cardView.layoutParams.width
            }
        }
    }
}
