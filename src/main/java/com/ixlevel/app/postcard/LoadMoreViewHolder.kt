/*
 * Shows a list footer in one of two states: a loading spinner, or a titled button that asks the
 * listener for more items. The title's minimum width is fixed once at construction, and bind
 * switches between the two states.
 */
package com.ixlevel.app.postcard

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.control.util.DimensionUtils
import app.control.util.ScreenUtils
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemClickListener

class LoadMoreViewHolder(context: Context, view: View) :
    RecyclerView.ViewHolder(view) {
    private val titleTv: TextView
    private val progressBar: ProgressBar
    private val button: Button

    init {
        val mainConstraintLayout =
            view.findViewById<ConstraintLayout>(R.id.mainConstraintLayout)
        titleTv = view.findViewById(R.id.titleTv)
        progressBar = view.findViewById(R.id.progressBar)
        button = view.findViewById(R.id.btn)

        // Half the screen width less 78 dp. On a screen width of 1080 where dpToPx(78) yields 234,
        // this is 540 - 234 = 306.
        titleTv.minWidth = (ScreenUtils.getScreenWidth(this) / 2) - DimensionUtils.dpToPx(78)
    }

    fun bind(title: String, listener: ItemClickListener?) {
        // An empty title means loading. The spinner shows and the click listener is removed, so
        // taps do nothing until a title arrives.
        if (title.isEmpty()) {
            progressBar.visibility = View.VISIBLE
            titleTv.text = title
            button.setOnClickListener(null)
        } else {
            progressBar.visibility = View.GONE
            titleTv.text = title
            button.setOnClickListener(LoadMoreClickListener(listener))
        }

        // The text may have changed length, so the view is asked to measure and lay out again.
        titleTv.requestLayout()
    }

    private class LoadMoreClickListener(val listener: ItemClickListener?) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Both arguments are passed as 0. With a null listener the tap is ignored.
            listener?.onItemClick(0, 0)
        }
    }
}
