/*
 * Shows a location preview inside a list row: a MapView with a single marker, an address line and
 * a hidden button that opens a full-screen map. The constructor starts the MapView and requests
 * the map once to switch off its controls. Each bindLocation queues a LocationMarkerCallback,
 * which clears the map, builds the marker and requests the map again for FullMapCallback.
 * FullMapCallback draws the marker, centres the camera and wires the button to add
 * MapSelectLocationFragment and log an analytics event. The two callbacks carry the bound location
 * and texts themselves, so a map delivered later still draws the row it was requested for.
 */
package com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.map

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.map.MapSelectLocationFragment
import com.ixlevel.app.map.marker.MarkerBitmapFactory
import com.ixlevel.app.map.model.MapMode
import com.ixlevel.app.repository.model.post.Category
import com.ixlevel.app.repository.model.post.Location
import com.ixlevel.app.repository.model.post.LocationGeo
import com.ixlevel.app.repository.model.post.PostCategory
import app.control.util.ClickUtils

class MapViewHolder(
    val context: Context,
    itemView: View,
) : RecyclerView.ViewHolder(itemView),
    OnMapReadyCallback {
    val mapView: MapView? = itemView.findViewById(ViewIds.mapView)
    private val hiddenButton: Button? = itemView.findViewById(ViewIds.hiddenBtn)
    private val addressTv: TextView = itemView.findViewById(ViewIds.addressTv)
    private var googleMap: GoogleMap? = null

    /**
     * The MapView gets onCreate with no saved state, then onResume, before the map is requested.
     * These are the only lifecycle calls this holder forwards.
     */
    init {
        this.mapView?.onCreate(null as Bundle?)
        this.mapView?.onResume()
        this.mapView?.getMapAsync(this)
    }

    override
    /**
     * With every gesture disabled, the map does not pan, zoom or rotate and acts as a still
     * preview.
     */
    fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        this.googleMap?.uiSettings?.setMyLocationButtonEnabled(false)
        this.googleMap?.uiSettings?.setRotateGesturesEnabled(false)
        this.googleMap?.uiSettings?.setCompassEnabled(false)
        this.googleMap?.uiSettings?.setAllGesturesEnabled(false)
    }

    /**
     * A null address sets empty text, which also clears text left from a previous binding.
     */
    fun setAddress(address: String?) {
        this.addressTv.text = address ?: ""
    }

    fun bindLocation(
        location: Location?,
        firstText: String?,
        secondText: String?,
    ) {
        // Note the argument order: the constructor takes secondText before firstText.
        this.mapView?.getMapAsync(LocationMarkerCallback(this, location, secondText, firstText))

    }

    class LocationMarkerCallback(
        private val holder: MapViewHolder,
        private val location: Location?,
        private val secondText: String?,
        private val firstText: String?,
    ) : OnMapReadyCallback {

        /**
         * The listener is cleared first. When location or geo is null, the map stays empty and the
         * button does nothing.
         */
        override fun onMapReady(map: GoogleMap) {
            map.clear()
            holder.hiddenButton?.setOnClickListener(null)
            if (location != null) {
                if (location.geo != null) {
                    // A missing coordinate falls back to 0.0, so lat 48.2 with a null lng gives
                    // (48.2, 0.0).
                    val latLng = LatLng(location.geo.lat ?: 0.0, location.geo.lng ?: 0.0)
                    val markerOptions = MarkerOptions()
                    markerOptions.position(latLng)
                    val markerBitmap = MarkerBitmapFactory.createMarkerBitmap(
                        PostCategory.EXPERIENCE.iconOutline(),
                        false,
                        null,
                    )
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                    // The marker is not added here. It goes to FullMapCallback through a further
                    // map request.
                    holder.mapView?.getMapAsync(FullMapCallback(latLng, markerOptions, location.geo, this))
                }
            }
        }

        class FullMapCallback(
            private val latLng: LatLng,
            private val options: MarkerOptions,
            private val geo: LocationGeo,
            private val callback: LocationMarkerCallback,
        ) : OnMapReadyCallback {

            override fun onMapReady(googleMap: GoogleMap) {
                val defaultZoom = 15f
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, defaultZoom)
                // Clearing again before adding leaves only this location's marker on the map.
                googleMap.clear()
                googleMap?.addMarker(options)
                googleMap?.moveCamera(cameraUpdate)
                // Tapping the overlay button opens the full-screen map for this location
                callback.holder.hiddenButton?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // When ClickUtils returns false, the tap is ignored.
                            if (!ClickUtils.disableClickTemporarily(callback.holder.hiddenButton)) {
                                return
                            }
                            // If the context is not an AppCompatActivity, the manager is null and
                            // every transaction step below is skipped, but the analytics event is
                            // still sent.
                            val fragmentActivity: FragmentActivity? = callback.holder.context as? AppCompatActivity
                            val fragmentManager = fragmentActivity?.supportFragmentManager
                            val mapSelectLocationFragment = MapSelectLocationFragment()
                            fragmentManager?.let {
                                // removeFragmentByTag is called with the same screen name the new
                                // fragment is added and back-stacked under.
                                FragmentStackUtils.removeFragmentByTag(
                                    it, mapSelectLocationFragment.screenName,
                                )
                            }
                            val bundle = Bundle()
                            // The coordinates are rebuilt from geo with the same 0.0 fallbacks
                            // used for the marker.
                            bundle.putSerializable("mapMode", MapMode.SHOW_ONE_LOCATION)
                            bundle.putParcelable(
                                "latLng",
                                LatLng(geo.lat ?: 0.0, geo.lng ?: 0.0),
                            )
                            bundle.putParcelable(
                                "category",
                                Category(en_name = PostCategory.EXPERIENCE),
                            )
                            mapSelectLocationFragment.arguments = bundle
                            val fragmentTransaction = fragmentManager?.beginTransaction()
                            fragmentTransaction?.setCustomAnimations(
                                R.anim.transition_popup_enter,
                                R.anim.transition_popup_exit,
                                R.anim.transition_popup_enter,
                                R.anim.transition_popup_exit,
                            )
                            fragmentTransaction?.addToBackStack(mapSelectLocationFragment.screenName)
                            // The fragment is added over the activity's root content view, and its
                            // back-stack entry lets Back remove it.
                            fragmentTransaction?.add(
                                android.R.id.content,
                                mapSelectLocationFragment,
                                mapSelectLocationFragment.screenName,
                            )
                            fragmentTransaction?.commit()

                            // secondText goes in the second argument and firstText in the seventh.
                            AnalyticsTracker.trackEvent(
                                AnalyticsConstants.AnalyticsKeys.mapOpenEvent(),
                                callback.secondText,
                                AnalyticsConstants.AnalyticsKeys.experienceContentType(),
                                null,
                                null,
                                AnalyticsConstants.AnalyticsKeys.mapScreenName(),
                                callback.firstText,
                                AnalyticsConstants.AnalyticsKeys.clickAction(),
                            )
                        }
                    },
                )
            }
        }
    }
}
