/*
 * Screen operations that MapPresenterImpl calls. The visibility setters take View constants such
 * as View.VISIBLE or View.GONE, and cameraMove animates unless animate is passed as false.
 */
package com.ixlevel.app.map

import com.google.android.gms.maps.model.LatLng
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map.MapRouteModel
import com.ixlevel.app.map.model.PlaceSuggestion

interface MapView2: MessageDisplay {
    fun setProgressVisibility(v: Int)
    fun cameraMove(latLng: LatLng, animate: Boolean = true)
    fun addMarker(latLng: LatLng)
    fun showSuggestions(suggestions: ArrayList<PlaceSuggestion>)
    fun setTitle(title: String)
    fun setCancelVisibility(visibility: Int)
    fun setLocationPanelVisibility(visibility: Int)
    fun drawRoute(routeModel: MapRouteModel)
    fun setActionVisibility(visibility: Int)
    fun setConfirmVisibility(visibility: Int)
}
