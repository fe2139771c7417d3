package com.ixlevel.app.feature.pages.experience.adapter.holders.empty

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The experience page's "no comments yet" row; its layout holds the whole content. */
class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
