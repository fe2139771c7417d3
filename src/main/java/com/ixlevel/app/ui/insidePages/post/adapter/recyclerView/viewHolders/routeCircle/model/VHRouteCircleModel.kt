/*
 * Mutable holder for a title, an address, an optional Media image and a nullable last-item flag;
 * @Keep keeps it from being stripped or renamed during shrinking.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.routeCircle.model

import androidx.annotation.Keep
import com.ixlevel.app.repository.model.post.Media

@Keep
data class VHRouteCircleModel(var title:String? = null,var address :String? = null , var image:Media? = null , var isLastItem:Boolean? = false)
