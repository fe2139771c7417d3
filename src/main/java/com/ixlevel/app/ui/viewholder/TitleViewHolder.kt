/*
 * Holds one row's title text view, looked up once when created; setTitle replaces the shown text,
 * with null giving an empty one.
 */
package com.ixlevel.app.ui.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.ViewIds

class TitleViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {

    private val titleTextView: TextView =itemView.findViewById(ViewIds.titleTv)

    fun setTitle(text:String?) {
        titleTextView.text = text
    }

}
