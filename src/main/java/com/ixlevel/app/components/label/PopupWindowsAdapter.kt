/*
 * BaseAdapter that shows each PopupWindowsItemModel's title in a row inflated from
 * item_popup_windows and bound through LabelViewHolder.
 */
package com.ixlevel.app.components.label

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixlevel.app.R
import com.ixlevel.app.components.popupWindows.model.PopupWindowsItemModel

class PopupWindowsAdapter(
  context: Context?,
  private val items: ArrayList<PopupWindowsItemModel>
) : BaseAdapter() {

  private var inflater: LayoutInflater = LayoutInflater.from(context)

  override fun getCount(): Int {
    return items.size
  }

  override fun getItem(position: Int): PopupWindowsItemModel {
    return items[position]
  }

  override fun getItemId(position: Int): Long {
    // Every row reports id 0, so ids cannot tell items apart.
    return 0
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
    // convertView is ignored, so every call inflates a new row, and with a null parent the root's
    // layout params are not applied.
    val rootView = inflater.inflate(R.layout.item_popup_windows, null)
    val viewHolder = LabelViewHolder(rootView)

    // getOrNull leaves the text null for an out-of-range position instead of throwing.
    viewHolder.getLabel().text = items.getOrNull(position)?.title

    return rootView
  }


}
