/*
 * Shows the score string passed to bindScore in the badge list's header row; the text view is
 * looked up once, at construction.
 */
package com.ixlevel.app.myBadges.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

class MyScoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val scoreTextView = itemView.findViewById<TextView>(ViewIds.scoreTv)
    fun bindScore(score: String) {
        scoreTextView.text = score
    }
}
