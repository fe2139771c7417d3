/*
 * Maps each dialog row style to an item layout resource and to the RecyclerView holder class that
 * wraps the inflated view. OptionAdapter reports layout() as the view type, then in
 * onCreateViewHolder searches these entries for the one whose layout() equals that type and calls
 * its viewHolder to build the row. Some entries share a holder class and differ only in the layout
 * they inflate.
 */
package com.ixlevel.app.dialog.general.option

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.dialog.general.holder.OneTextViewHolder
import com.ixlevel.app.dialog.general.holder.RadioViewHolder
import com.ixlevel.app.dialog.general.holder.ThreeTextViewHolder
import com.ixlevel.app.dialog.general.holder.TwoTextViewHolder

enum class ItemLayout {
    COLUMN_1 {
        // Inflates with attachToRoot false so the RecyclerView adds the view itself; the params
        // set afterwards replace the ones inflated from the layout's root, forcing every row to
        // full width and content height.
        override fun viewHolder(context: Context, parent: ViewGroup) =
            LayoutInflater.from(context).inflate(layout(), parent, false).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.let {
                OneTextViewHolder(it)
            }

        override fun layout() = R.layout.item_dialog_general_coulmn_1

    },
    COLUMN_2 {
        override fun viewHolder(context: Context, parent: ViewGroup) =
            LayoutInflater.from(context).inflate(layout(), parent, false).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.let {
                TwoTextViewHolder(it)
            }

        override fun layout() = R.layout.item_dialog_general_coulmn_2
    },
    /**
     * Uses the same holder class as COLUMN_2, so the two entries differ only in the layout file
     * that gets inflated.
     */
    COLUMN_2_TRANSPORT_INFORMATION {
        override fun viewHolder(context: Context, parent: ViewGroup) =
            LayoutInflater.from(context).inflate(layout(), parent, false).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.let {
                TwoTextViewHolder(it)
            }

        override fun layout() = R.layout.item_dialog_general_coulmn_2_transport_information
    },
    COLUMN_3 {
        override fun viewHolder(context: Context, parent: ViewGroup) =
            LayoutInflater.from(context).inflate(layout(), parent, false).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.let {
                ThreeTextViewHolder(it)
            }

        override fun layout() = R.layout.item_dialog_general_coulmn_3
    },
    /**
     * The adapter binds rows of this style from SearchConfigSortModel items rather than from lists
     * of strings.
     */
    SEARCH_SORT {
        override fun viewHolder(context: Context, parent: ViewGroup) =
            LayoutInflater.from(context).inflate(layout(), parent, false).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.let {
                RadioViewHolder(it)
            }

        override fun layout() = R.layout.item_dialog_general_search_sort_radio_button
    };

    /**
     * Each call inflates a new view; the parent supplies layout params during inflation but is not
     * attached to.
     */
    abstract fun viewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * The returned resource id doubles as the RecyclerView view type, so each entry needs a
     * distinct id for OptionAdapter to map the type back to the right entry.
     */
    abstract fun layout(): Int
}
