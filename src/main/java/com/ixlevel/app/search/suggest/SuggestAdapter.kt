/*
 * Lists search suggestion strings as LabelViewHolder rows and reports a tapped row to listener
 * with its position and text. The adapter keeps the list it was given and changes it in place.
 * replaceItems clears that list, copies in the new entries and redraws every row.
 */
package com.ixlevel.app.search.suggest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.gender.label.LabelViewHolder
import java.util.ArrayList

internal class SuggestAdapter(private val context: Context, private val items: ArrayList<String>) :
    RecyclerView.Adapter<LabelViewHolder>() {

    var listener: ActionListener? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        // A position outside the list leaves the holder untouched.
        items.getOrNull(position)?.let { item ->
            holder.labelView.text = item
            // The last suggestion has no divider below it
            if (position == items.size - 1) {
                holder.dividerView.visibility = View.GONE
            } else {
                holder.dividerView.visibility = View.VISIBLE
            }
            holder.labelView.setOnClickListener {
                // The position captured when the row was bound is what gets sent.
                listener?.onEvent(position, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_serach_suggest, parent, false)
        return LabelViewHolder(view)
    }

    fun replaceItems(list: ArrayList<String>?) {
        items.clear()
        // A null list leaves the adapter empty.
        if (list != null) {
            items.addAll(list)
        }
        // Every row is rebound, so the hidden divider moves to the new last item. With three
        // items, position 2 hides its divider and positions 0 and 1 show theirs.
        notifyDataSetChanged()
    }

}
