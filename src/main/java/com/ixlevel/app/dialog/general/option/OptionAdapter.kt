/*
 * Feeds a fixed list of option rows into a RecyclerView, with all rows drawn in the one ItemLayout
 * chosen at construction. getItemViewType returns that layout's resource id, onCreateViewHolder
 * maps the id back to an ItemLayout to build the holder, and onBindViewHolder dispatches on the
 * holder class to a bind method that fills the text and wires clicks. Text-style rows expect each
 * item to be a list of strings, and radio rows expect SearchConfigSortModel. Taps are reported
 * through the optional ActionListener, which is read when the tap happens, so it can be set or
 * replaced after binding.
 */
package com.ixlevel.app.dialog.general.option

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.control.util.NumberUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.dialog.general.holder.BaseTextViewHolder
import com.ixlevel.app.dialog.general.holder.OneTextViewHolder
import com.ixlevel.app.dialog.general.holder.RadioViewHolder
import com.ixlevel.app.dialog.general.holder.ThreeTextViewHolder
import com.ixlevel.app.dialog.general.holder.TwoTextViewHolder
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.repository.model.SearchConfigSortModel

/**
 * A null items list shows as an empty list; highlighted only affects one-column rows.
 */
class OptionAdapter(
    private val context: Context,
    private val items: List<Any>?,
    private val viewType: ItemLayout,
    private val highlighted: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read inside each click handler rather than captured at bind time, so a listener set after
     * binding still receives events.
     */
    private var listener: ActionListener? = null

    fun setListener(value: ActionListener?) {
        listener = value
    }

    fun getListener(): ActionListener? = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType here is a layout resource id as returned by getItemViewType, so it matches the
        // entry whose layout() produced it.
        for (itemLayout in ItemLayout.values()) {
            if (itemLayout.layout() == viewType)
                return itemLayout.viewHolder(context, parent)
        }
        // Reached only if no entry's layout id matches; it falls back to a single-text row.
        return ItemLayout.COLUMN_1.viewHolder(context, parent)

    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    private fun bindOneTextHolder(holder: OneTextViewHolder, position: Int) {
        // Uses a plain cast, so a missing or non-list item throws here instead of skipping the
        // row; element 0 must be a String.
        val item = items?.getOrNull(position) as List<*>
        holder.oneText.text = item.getOrNull(0) as String
        holder.mainLayout.setOnClickListener {
            // Passes the position captured at bind time together with the whole item list.
            listener?.onEvent(position, item)
        }
        // The flag is fixed for the whole adapter, so every one-column row gets the same blue
        // text.
        if (highlighted)
            holder.oneText.setTextColor(ContextCompat.getColor(AppControl.getInstance(), R.color.blue))


    }

    override fun getItemViewType(position: Int): Int {
        // Every position returns the same type, so the list only ever holds one kind of holder.
        return viewType.layout()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // when takes the first branch whose type check passes, so a holder that is an instance of
        // more than one listed class goes to the earliest matching branch.
        when (holder) {
            is OneTextViewHolder -> bindOneTextHolder(holder, position)
            is TwoTextViewHolder -> bindTwoTextHolder(holder, position)
            is BaseTextViewHolder -> bindTransportInfoHolder(holder, position)
            is ThreeTextViewHolder -> bindThreeTextHolder(holder, position)
            is RadioViewHolder -> bindRadioHolder(holder, position)
        }

    }


    private fun bindTwoTextHolder(holder: TwoTextViewHolder, position: Int) {
        // The safe cast returns early on null or non-list items, which leaves the recycled
        // holder's previous content; elements 0 and 1 must be Strings.
        val item = items?.getOrNull(position) as? List<*> ?: return
        holder.oneText.text = item.getOrNull(0) as String
        // The second value goes through NumberUtils.toPersianDigits before it is displayed.
        holder.twoText.text = NumberUtils.toPersianDigits(item.getOrNull(1) as String)
        holder.mainLayout.setOnClickListener {
            listener?.onEvent(position, item)
        }


    }
    private fun bindTransportInfoHolder(holder: BaseTextViewHolder, position: Int) {
        val item = items?.getOrNull(position) as? List<*> ?: return
        holder.oneText.text = item.getOrNull(0) as String
        holder.twoText.text = NumberUtils.toPersianDigits(item.getOrNull(1) as String)
        holder.mainLayout.setOnClickListener {
            listener?.onEvent(position, item)
        }


    }

    private fun bindThreeTextHolder(holder: ThreeTextViewHolder, position: Int) {
        val item = items?.getOrNull(position) as? List<*> ?: return
        holder.oneText.text = item.getOrNull(0) as String
        // Unlike the two-column binds, these values are shown without digit conversion.
        holder.twoText.text = item.getOrNull(1) as String
        holder.threeText.text = item.getOrNull(2) as String
        holder.mainLayout.setOnClickListener {
            listener?.onEvent(position, item)
        }


    }

    private fun bindRadioHolder(holder: RadioViewHolder, position: Int) {
        // Radio rows take model objects, and a null title shows as empty text.
        val item = items?.getOrNull(position) as? SearchConfigSortModel ?: return
        holder.radioButton.text = item.title ?: ""
        // Cleared before isChecked is set, so the programmatic check change below does not fire a
        // listener left on the recycled button by an earlier bind.
        holder.radioButton.setOnCheckedChangeListener(null)
        // isChecked is nullable and only true counts as checked, so null shows as unchecked with
        // white text.
        if (item.isChecked == true) {
            holder.radioButton.isChecked = true
            holder.radioButton.setTextColor(
                ContextCompat.getColor(
                    AppControl.getInstance(),
                    R.color.blue
                )
            )
        } else {
            holder.radioButton.isChecked = false
            holder.radioButton.setTextColor(
                ContextCompat.getColor(
                    AppControl.getInstance(),
                    R.color.white
                )
            )
        }
        // Fires on any state change, checked or unchecked, and passes the model; the adapter
        // itself does not update isChecked.
        holder.radioButton.setOnCheckedChangeListener { _, _ ->
            listener?.onEvent(position, item)
        }

    }

}
