/*
 * Lists sort options in rows inflated from the radio-button layout, passing each SortModel and the
 * current sort-change listener to its SortViewHolder.
 */
package com.ixlevel.app.listing2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.ui.viewholder.SortViewHolder
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.repository.model.SortModel

class SortAdapter(
    private val context: Context,
    private val sortModels: ArrayList<SortModel>?
) : RecyclerView.Adapter<SortViewHolder>() {

    /**
     * Null until setSortChangeListener is called. Rows bound before then get a null listener, and
     * rows already bound keep their old listener until they are bound again.
     */
    private var sortChangeListener: ActionListener? = null

    fun setSortChangeListener(listener: ActionListener) {
        this.sortChangeListener = listener;
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return sortModels?.size ?: 0
    }

    override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
        sortModels?.get(position)?.let {
            holder.bind(it, sortChangeListener)
        }
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder {
        return SortViewHolder(
            context,
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_sort_radio_btn,
                parent,
                false
            )
        )
    }
}
