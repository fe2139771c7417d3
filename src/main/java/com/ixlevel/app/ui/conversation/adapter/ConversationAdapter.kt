package com.ixlevel.app.ui.conversation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.components.conversion.ixlevel.CConversionIxlevel
import com.ixlevel.app.ui.conversation.ConversationItemCallback
import com.ixlevel.app.ui.conversation.model.ConversationItem
import com.ixlevel.app.ui.conversation.model.ConversationType

/** The intro conversation's rows: the empty top row, then the app's messages in bubbles. */
class ConversationAdapter(private val items: ArrayList<ConversationItem>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callback: ConversationItemCallback? = null

    fun setCallback(callback: ConversationItemCallback) {
        this.callback = callback
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type!!.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == ConversationType.TYPE_CONVERSION_IXLEVEL_EMPTY.ordinal)
            View(context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        else
            LayoutInflater.from(context).inflate(R.layout.item_conversion_ixlevel, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ixlevel = holder.itemView.findViewById<CConversionIxlevel>(R.id.cConversionIxlevel) ?: return
        bindItem(items[position], ixlevel, position)
    }

    /**
     * A loading item (delay -1) loops the typing dots; any other shows its text in the bubble,
     * and the callback is told so the list can scroll on.
     */
    fun bindItem(item: ConversationItem, view: CConversionIxlevel, position: Int) {
        if (item.delay < 0L) {
            view.showConversion()
        } else {
            view.bind(item, true)
            callback?.onItemShown(position)
        }
    }
}
