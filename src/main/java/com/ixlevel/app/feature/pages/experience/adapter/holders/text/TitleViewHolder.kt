/*
 * Holds a row with one text view whose title is set through setTitle, so a null title shows as
 * empty text.
 */
package com.ixlevel.app.feature.pages.experience.adapter.holders.text

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.app.ViewIds

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleTv: AppCompatTextView=view.findViewById(ViewIds.titleTv)

    fun setTitle(title:String?){

        titleTv.text=title?:""
    }
}
