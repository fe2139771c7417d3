/*
 * Holds one row's subtitle text view, found once by id at creation; setSubtitle replaces its text,
 * and null shows nothing.
 */
package com.ixlevel.app.ui.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

class SubtitleViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {

    private val subtitleTextView: TextView =itemView.findViewById(ViewIds.subtitleTv)

    fun setSubtitle(text:String?) {
        subtitleTextView.text = text
    }

}
