/*
 * Binds one stop of a route list into a row: the title as parsed HTML, the address as plain text,
 * and a rounded icon loaded with Glide.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.routeCircle

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.routeCircle.model.VHRouteCircleModel
import app.control.util.HtmlUtils

class RouteCircleViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val iconView: AppCompatImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val dividerView: View

    init {
        iconView = itemView.findViewById(ViewIds.iconImgV)
        titleView = itemView.findViewById(ViewIds.titleTv)
        descriptionView = itemView.findViewById(ViewIds.descriptionTv)
        dividerView = itemView.findViewById(ViewIds.dividerView)
    }

    fun bind(model: VHRouteCircleModel) {
        // Only a true isLastItem hides the divider; false or null keeps it visible, so only the
        // final row has no trailing line.
        dividerView.visibility = if ((model.isLastItem == true)) View.GONE else View.VISIBLE
        descriptionView.text = model.address
        titleView.text = HtmlUtils.fromHtml(model.title ?: "")

        // Glide is tied to the application instance rather than the row's view, so the request
        // follows the app lifecycle. A missing image or url loads an empty string, and the empty
        // user drawable serves as both placeholder and error image.
        Glide.with(AppControl.getInstance())
            .load(model.image?.image?.url ?: (""))
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(), RoundedCorners(100)
                    )
                    .placeholder(R.drawable.ic_empty_user)
                    .error(R.drawable.ic_empty_user)

            )
            .into(iconView)

    }
}
