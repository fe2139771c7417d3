/*
 * Draws one payment portal row with its name and icon. A selected portal gets a full-color icon
 * and a blue background, and any other gets a grayscale icon and a gray outline. A click rewrites
 * isSelect on the shared list so that only the clicked position is true. It then redraws every row
 * through the adapter and passes the position and portal to the listener.
 */
package com.ixlevel.app.payment.bank.holder

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.PortalModel
import com.ixlevel.app.payment.bank.BankListAdapter
import com.ixlevel.app.post.detail.contract.listener.ActionListener

class BankViewHolder(context: Context, view: View) :
        RecyclerView.ViewHolder(view) {

    private val layout: ConstraintLayout = view.findViewById(ViewIds.mainLayout)
    private val nameView: TextView = view.findViewById(ViewIds.nameTv)
    private val iconView: ImageView = view.findViewById(ViewIds.iconImgV)

    fun bind(portal: PortalModel, listener: ActionListener?,
             adapter: BankListAdapter,
             portals: ArrayList<PortalModel>) {
        nameView.text = portal.name
        // Loads through the application instance, and a missing image url becomes an empty string.
        Glide.with(AppControl.getInstance()).load(portal.image?.url?:"").into(iconView)

        // A null isSelect counts as unselected.
        if (portal.isSelect == true) {
            val matrix = ColorMatrix().apply {
                // A saturation of 1 keeps the icon's own colors, while 0 in the other branch turns
                // it grayscale.
                setSaturation(1F)
            }
            val filter = ColorMatrixColorFilter(matrix)
            iconView.colorFilter = filter
            layout.setBackgroundResource(R.drawable.rectangle_radius_small_white_primary_blue)
        } else {
            val matrix = ColorMatrix().apply {
                setSaturation(0F)
            }
            val filter = ColorMatrixColorFilter(matrix)
            iconView.colorFilter = filter
            layout.setBackgroundResource(R.drawable.rectangle_radius_small_outline_medium_gray)
        }
        // Each bind replaces the listener, so the closure always holds the portal bound most
        // recently.
        layout.setOnClickListener {
            // Select only the clicked portal
            portals.forEachIndexed { index, portalModel ->
                portalModel.isSelect = index == adapterPosition
            }
            // Rebinds every row so that the previously selected row loses its highlight.
            adapter.notifyDataSetChanged()
            listener?.onEvent(adapterPosition, portal)
        }
    }
}
