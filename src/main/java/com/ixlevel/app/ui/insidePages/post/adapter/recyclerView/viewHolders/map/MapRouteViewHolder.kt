/*
 * Shows a small map inside a RecyclerView row, either as a route through bindRoute or as a single
 * location through bindLocation. The MapView is created and resumed in init, and every bind then
 * queues its drawing through getMapAsync. The holder's own onMapReady stores googleMap and turns
 * off gestures; route polylines and station markers are drawn through that stored map, so they are
 * skipped while it is still null. boundsBuilder is shared between bindRoute and addStationMarker.
 * Tapping hiddenButton opens MapSelectLocationFragment with either the route or the one location,
 * and locationButton starts external directions only in single-location mode.
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.map.marker.MarkerBitmapFactory
import com.ixlevel.app.repository.model.post.Location
import com.ixlevel.app.repository.model.post.LocationGeo
import com.ixlevel.app.repository.model.post.StationModel
import com.ixlevel.app.map.MapSelectLocationFragment
import com.ixlevel.app.map.model.MapMode
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.FloatDimensionUtils
import app.control.util.IntentLauncher
import app.control.util.ScreenUtils

class MapRouteViewHolder(
        val context: Context?,
        itemView: View
        ): RecyclerView.ViewHolder(itemView), OnMapReadyCallback {
    private val locationButton = itemView.findViewById<Button>(ViewIds.locationBtn)
    private val hiddenButton = itemView.findViewById<Button>(ViewIds.hiddenBtn)
    private var googleMap: GoogleMap? = null
    /**
     * bindRoute replaces this builder on each bind, so stations from a previously bound row never
     * widen the camera bounds.
     */
    private var boundsBuilder: LatLngBounds.Builder = LatLngBounds.Builder()

    val mapView = itemView.findViewById<MapView>(ViewIds.mapView)
    init {
        mapView?.let {
            // The MapView lifecycle is driven here at construction instead of from an activity,
            // and no saved state is passed.
            it.onCreate(null)
            it.onResume()
            it.getMapAsync(this)
        }
    }

        /**
         * Puts the compass drawable at the end of locationButton, falling back to the app instance
         * when context is null.
         */
        fun applyCompassIcon(){
        val compassIcon = AppCompatResources.getDrawable(context ?: AppControl.getInstance(), R.drawable.ic_compass_black)
        locationButton.setCompoundDrawablesWithIntrinsicBounds(null, null, compassIcon, null)
        }

        override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        this.googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
        this.googleMap?.uiSettings?.setRotateGesturesEnabled(false)
        this.googleMap?.uiSettings?.setCompassEnabled(false)
        // setAllGesturesEnabled(false) already covers the rotate setting above, so the map cannot
        // be panned or zoomed inside the list.
        this.googleMap?.uiSettings?.setAllGesturesEnabled(false)
        }

        /**
         * Rows are recycled, so each call clears the map, resets the bounds and rebinds the
         * hiddenButton listener to this routeModel.
         */
        fun bindRoute(routeModel: MapRouteModel) {
        val mapView = this.mapView

        mapView?.getMapAsync(object: OnMapReadyCallback {
        override fun onMapReady(map: GoogleMap) {

        // Directions only make sense for one location, so the button is hidden in route mode.
        locationButton.setVisibility(View.GONE)
        map.clear()
        boundsBuilder = LatLngBounds.Builder()

        routeModel.stations?.forEach {
        addStationMarker(it)
        }

        // Each coordinate after the first adds its own two-point segment from the previous
        // coordinate, so 3 coordinates give 2 polylines (0→1 and 1→2). A missing lat or lng
        // becomes 0.0.
        routeModel.coordinates?.forEachIndexed { index, coordinate ->
        if (index != 0) {
        googleMap?.let {
        it.addPolyline(PolylineOptions()
        .add(LatLng(
        routeModel.coordinates.getOrNull(index - 1)?.lat ?: 0.0,
        routeModel.coordinates.getOrNull(index - 1)?.lng ?: 0.0)
        , LatLng(
        coordinate.lat ?: 0.0,
        coordinate.lng ?: 0.0))
        .width(FloatDimensionUtils.dpToPx(4f))
        .jointType(JointType.ROUND)
        .startCap(RoundCap())
        .endCap(RoundCap())
        .color(ContextCompat.getColor(AppControl.getInstance(), R.color.blue))
        )
        }
        }
        }

        // Only station markers feed boundsBuilder, so the camera is fitted to the stations and not
        // to the polyline coordinates.
        if (!routeModel.stations.isNullOrEmpty()) {
        val bounds = boundsBuilder.build()
        val paddingTop = DimensionUtils.dpToPx(56)
        // This overload takes an explicit width (screen width), height (260dp) and padding (56dp)
        // instead of the MapView's measured size.
        val cu = CameraUpdateFactory.newLatLngBounds(bounds,
        ScreenUtils.getScreenWidth(this@MapRouteViewHolder),
        DimensionUtils.dpToPx(260),
        paddingTop)
        googleMap?.let {
        it.moveCamera(cu)
        }
        }


        // setOnClickListener replaces any listener left from an earlier bind of this row.
        hiddenButton?.setOnClickListener {

        // When disableClickTemporarily returns false, the tap is dropped.
        if (!ClickUtils.disableClickTemporarily(hiddenButton)) {
        return@setOnClickListener
        }

        // If context is not an AppCompatActivity, fragmentManager is null and the chained run
        // blocks below do nothing.
        val context = context as? AppCompatActivity
        val fragmentManager = context?.supportFragmentManager

        val mapFragment = MapSelectLocationFragment()

        if (fragmentManager != null) {
        // Any fragment already present under the same tag is removed first, so repeated taps do
        // not stack copies.
        FragmentStackUtils.removeFragmentByTag(fragmentManager, mapFragment.screenName)
        }

        // Send mapRoute to new fragment
        val bundle = Bundle()
        bundle.putSerializable("mapMode", MapMode.SHOW_MUTLILOCATION_ROUTE)
        // The route travels through MapRouteModel's Parcelable implementation.
        bundle.putParcelable("mapRouteModel", routeModel)
        mapFragment.setArguments(bundle)
        fragmentManager?.run {
        beginTransaction()
        }?.run {
        setCustomAnimations(
        R.anim.transition_popup_enter,
        R.anim.transition_popup_exit,
        R.anim.transition_popup_enter,
        R.anim.transition_popup_exit
        )
        addToBackStack(mapFragment.screenName)
        // The fragment is added over the activity's content root, and the back stack entry named
        // screenName lets Back remove it.
        add(android.R.id.content, mapFragment, mapFragment.screenName)
        commit()
        }
        }
        }
        })
        }

        /**
         * Drawing takes two map callbacks: LocationMarkerCallback builds the marker, and
         * ShowLocationCallback adds it and moves the camera.
         */
        fun bindLocation(location: Location?, locationTitle: String?, analyticsTitle: String?) {
        locationButton.setVisibility(View.VISIBLE)
        mapView?.getMapAsync(LocationMarkerCallback(location, locationTitle, analyticsTitle))
        }

        /**
         * If location or its geo is null, the map is only cleared, and neither button gets a new
         * listener.
         */
        inner class LocationMarkerCallback(
                private val location: Location?,
                private val title: String?,
                private val label: String?) : OnMapReadyCallback {
        override fun onMapReady(map: GoogleMap) {
        map.clear()
        location?.geo?.let { geo ->
        LatLng(geo.lat ?: 0.0, geo.lng ?: 0.0).let { latLng ->
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        markerOptions.icon(
        BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createMarkerBitmap(
        location.category?.en_name?.iconOutline()
        ?: R.drawable.ic_empty_category,
        false,
        null
        ))
        )
        // Marker placement is queued as a second getMapAsync callback, carrying the position,
        // options and geo.
        mapView.getMapAsync(ShowLocationCallback(latLng, markerOptions, geo))

        // Each bind creates a new listener bound to this geo.
        locationButton.setOnClickListener(DirectionsClickListener(geo))
        }
        }
        }

        inner class ShowLocationCallback(
                private val latLng: LatLng,
                private val markerOptions: MarkerOptions,
                private val geo: LocationGeo) : OnMapReadyCallback {
        override fun onMapReady(map: GoogleMap) {
        // The camera animates to the marker at zoom 15.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
        map?.addMarker(markerOptions)
        map?.animateCamera(cameraUpdate)

        hiddenButton?.setOnClickListener {

        if (!ClickUtils.disableClickTemporarily(hiddenButton)) {
        return@setOnClickListener
        }

        val mapFragment = MapSelectLocationFragment()

        val context = context as? AppCompatActivity
        val fragmentManager = context?.supportFragmentManager
        if (fragmentManager != null) {
        FragmentStackUtils.removeFragmentByTag(fragmentManager, mapFragment.screenName)
        }

        // Send latLng to new fragment
        val bundle = Bundle()
        bundle.putSerializable("mapMode", MapMode.SHOW_ONE_LOCATION)
        // The position is rebuilt from geo, with a missing lat or lng becoming 0.0.
        bundle.putParcelable("latLng", LatLng(geo.lat ?: 0.0, geo.lng ?: 0.0))
        bundle.putParcelable("category", location?.category)
        mapFragment.setArguments(bundle)
        fragmentManager?.run {
        beginTransaction()
        }?.run {
        setCustomAnimations(
        R.anim.transition_popup_enter,
        R.anim.transition_popup_exit,
        R.anim.transition_popup_enter,
        R.anim.transition_popup_exit
        )
        addToBackStack(mapFragment.screenName)
        add(android.R.id.content, mapFragment, mapFragment.screenName)
        commit()
        }

        // Analytics
        AnalyticsKeys.showMapCategory().let { category ->
        val action = AnalyticsKeys.showMapAction()
        val eventLabel = AnalyticsKeys.mapEventLabel()
        val trafficAction = AnalyticsKeys.trafficAction()

        AnalyticsTracker.trackEvent(
        category,
        label,
        action,
        null,
        null,
        eventLabel,
        title,
        trafficAction
        )
        }
        }
        }
        }

        /**
         * Opens directions to geo and logs a directions event, using the label and title from the
         * LocationMarkerCallback that created it.
         */
        inner class DirectionsClickListener(
                private val geo: LocationGeo
                ): View.OnClickListener {
        override fun onClick(view: View?) {
        if (!ClickUtils.disableClickTemporarily(locationButton)) {
        return
        }

        val intent = Intent()
        // IntentLauncher.openMapLocation receives a new, empty Intent, the context (or app
        // instance) and the coordinates, with a missing lat or lng becoming 0.0.
        IntentLauncher.openMapLocation(intent, context ?: AppControl.getInstance(), geo.lat ?: 0.0, geo.lng ?: 0.0)
        // Analytics
        AnalyticsKeys.directionsCategory().let { category ->
        val eventLabel = AnalyticsKeys.mapEventLabel()
        val trafficAction = AnalyticsKeys.trafficAction()

        // This event has the same shape as the show-map event, but with a null action.
        AnalyticsTracker.trackEvent(
        category,
        label,
        null,
        null,
        null,
        eventLabel,
        title,
        trafficAction
        )
        }
        }
        }
        }

        /**
         * The marker is added and its position included in boundsBuilder only once googleMap is
         * set, and a station without geo is placed at 0.0, 0.0.
         */
        private fun addStationMarker(station: StationModel) {
        googleMap?.let {
        LatLng(station.location?.geo?.lat ?: 0.0, station.location?.geo?.lng ?: 0.0).let { latLng ->
        val markerOptions = MarkerOptions().position(latLng)
        markerOptions.icon(
        BitmapDescriptorFactory.fromBitmap(MarkerBitmapFactory.createMarkerBitmap(
        station.category?.en_name?.iconOutline()
        ?: R.drawable.ic_empty_category,
        false,
        null
        ))
        )

        googleMap?.addMarker(markerOptions)
        boundsBuilder.include(markerOptions.position)

        }
        }
        }
}
