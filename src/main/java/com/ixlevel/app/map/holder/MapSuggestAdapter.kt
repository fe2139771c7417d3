/*
 * Lists place suggestions as labelled rows with dividers and reports a tapped row to an optional
 * ActionListener. updateItems replaces the contents of the list passed to the constructor and then
 * redraws every row.
 */
package com.ixlevel.app.map.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.map.model.PlaceSuggestion
import com.ixlevel.app.post.detail.contract.listener.ActionListener

class MapSuggestAdapter(
    private val context: Context,
    private val items: ArrayList<PlaceSuggestion>,
) : RecyclerView.Adapter<LabelViewHolder>() {

    private var selectListener: ActionListener? = null

    fun setOnItemSelectListener(listener: ActionListener?) {
        selectListener = listener
    }

    fun getOnItemSelectListener(): ActionListener? {
        return selectListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        // getOrNull leaves the label empty instead of throwing when position is past the end.
        val item = items.getOrNull(position)
        holder.label.text = item?.mainText

        // no divider below the last suggestion
        if (position == items.size - 1) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        holder.label.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Uses the position and item captured at bind time, not the holder's current
                // adapter position.
                selectListener?.onEvent(position, item)
            }
        })
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): LabelViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_map_suggest, viewGroup, false)
        return LabelViewHolder(view)
    }

    fun updateItems(list: ArrayList<PlaceSuggestion>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

}
