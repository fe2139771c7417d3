/*
 * Shows a Google map in a fragment where the user either picks a point (the map centre when
 * confirming) or views one location. It also offers place search with a suggestion list, draws
 * routes with station markers, and handles location permission and GPS prompts. onViewCreated
 * builds a MapPresenterImpl around this fragment, wires clicks and search, starts the MapView,
 * then hands the arguments to the presenter. The presenter works through the MapView2 methods
 * here, such as visibility setters, showSuggestions, cameraMove, addMarker and drawRoute. All map
 * work goes through googleMap, which stays null until onMapReady; onMapReady then calls
 * presenter.updateMode.
 */
package com.ixlevel.app.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationServices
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
import com.ixlevel.app.AppLocationStore
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.map.holder.MapSuggestAdapter
import com.ixlevel.app.map.listener.LocationCallback
import com.ixlevel.app.map.model.MapMode
import com.ixlevel.app.map.model.PlaceSuggestion
import com.ixlevel.app.permission.PermissionLocationFragment
import com.ixlevel.app.permission.observer.PermissionObserver
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.map.marker.MarkerBitmapFactory
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.repository.model.post.StationModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map.MapRouteModel
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.EditTextUtils
import app.control.util.FloatDimensionUtils
import app.control.util.IntentLauncher
import app.control.util.KeyboardUtils
import app.control.util.ScreenUtils
import app.control.common.permission.request.PermissionListener
import app.control.common.permission.request.PermissionRequester

/**
 * Of the callback interfaces, only onLocationChanged and onMapReady do work here; the two
 * GoogleApiClient connection callbacks at the end are empty.
 */
class MapSelectLocationFragment : BaseFragment<MapPresenterImpl>(), MapView2, LocationListener,
    GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback {

    init {
        screenName = "MapFragmentSelectLocation"
    }

    /**
     * Null until onMapReady and again after onDestroy; every map call uses ?. so calls made while
     * it is null are silently dropped.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Receives onCleared when the user closes and onLocationSelected when the user confirms a
     * point; while it is null both results are dropped.
     */
    private var listener: LocationCallback? = null

    private var adapter: MapSuggestAdapter? = null

    /**
     * Collects every station position passed to addStationMarker; route coordinates are never
     * added, so only stations decide the camera fit in drawRoute.
     */
    private val boundsBuilder = LatLngBounds.Builder()
    /**
     * Guards boundsBuilder.build(), which throws IllegalStateException when no point was included.
     */
    private var boundsHasPoints = false

    /**
     * Built and connected in setupMap; disconnected and cleared in onDestroyView.
     */
    private var gmsApiClient: GoogleApiClient? = null

    private fun moveLocationButton() {
        try {
            // the map's built-in location button is reached through its internal view ids
            val mapView = requireView().findViewById<MapView>(ViewIds.mapView)
            // If any lookup fails, such as a missing view, a parent that isn't a View or layout
            // params that aren't RelativeLayout ones, the catch below swallows it and the button
            // stays where it was.
            val locationButton = (mapView.findViewById<View>("1".toInt()).parent as View).findViewById<View>("2".toInt())
            val layoutParams = locationButton.layoutParams as RelativeLayout.LayoutParams

            // position on bottom right
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
            // A rule value of 0 removes ALIGN_PARENT_TOP, and -1 (RelativeLayout.TRUE) turns on
            // bottom alignment; the 30 right and bottom margins are raw pixels, not dp.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
            layoutParams.setMargins(0, 0, 30, 30)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every caller reaches this only after fine-location permission is granted, which is why the
     * lint check is suppressed. It always checks GPS and turns on the my-location layer while
     * hiding the map's own button. Only with animate true does it read the last fused location and
     * move the camera.
     */
    @SuppressLint("MissingPermission")
    private fun moveToCurrentLocation(animate: Boolean) {

        checkGpsEnabled()

        googleMap?.isMyLocationEnabled = true
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false

        if (animate) {
            val activity = activity
            if (activity != null && !activity.isFinishing) {
                try {
                    val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(activity)
                    // Each coordinate falls back on its own: the last known fix first, then
                    // AppLocationStore's stored value, then the default location. The try only
                    // covers registering the listener, not the later callback.
                    fusedLocationProvider?.lastLocation?.addOnCompleteListener(
                        activity
                    ) { task ->
                        cameraMove(
                            LatLng(
                                task.result?.latitude ?: AppLocationStore.getLatitude() ?: AppLocationStore.getDefaultLocation().latitude,
                                task.result?.longitude ?: AppLocationStore.getLongitude() ?: AppLocationStore.getDefaultLocation().longitude
                            ), animate
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The dialog appears only when the GPS provider reports false; if the LocationManager can't be
     * obtained, statusOfGPS is null and nothing is shown.
     */
    private fun checkGpsEnabled() {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val statusOfGPS = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (statusOfGPS == false) {
            val manager: FragmentManager? = (context as? AppCompatActivity)?.supportFragmentManager
            val dialog = DialogGeneralFragment()
            // Removes any earlier dialog under the same tag so that repeated checks don't stack
            // dialogs; "000" stands in as the tag when screenName is null.
            if (manager != null) FragmentStackUtils.removeFragmentByTag(manager, dialog.screenName ?: "000")
            val model = DialogGeneralModel(
                DialogType.NORMAL,
                "\u062a\u0648\u062c\u0647",
                "\u062c\u06cc \u067e\u06cc \u0627\u0633 \u06af\u0648\u0634\u06cc\u062a \u062e\u0627\u0645\u0648\u0634\u0647\u060c \u0631\u0648\u0634\u0646\u0634 \u0645\u06cc \u06a9\u0646\u06cc\u061f",
                "\u0631\u0648\u0634\u0646",
                "\u0628\u0639\u062f\u0627"
            )
            val bundle = Bundle()
            // DialogGeneralFragment reads its model from the "data" argument, so the key has to
            // match.
            bundle.putParcelable("data", model)
            dialog.arguments = bundle

            if (manager != null) dialog.show(manager, dialog.screenName)
            // Confirming opens the system location-source settings with request code 11.
            // dismissAllowingStateLoss is used so that dismissing after state was saved doesn't
            // throw.
            dialog.setCallback(object : DialogActionListener {
                override fun onActionConfirmed(action: Action?) {
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 11)
                    dialog.dismissAllowingStateLoss()
                }
            })
        }
    }

    /**
     * An empty list hides the suggestion card instead of showing an empty box; the adapter is
     * updated either way.
     */
    override fun showSuggestions(data: ArrayList<PlaceSuggestion>) {
        val cardView = requireView().findViewById<CardView>(ViewIds.recyclerViewCardView)
        cardView.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        adapter?.updateItems(data)
    }

    /**
     * Views are matched by identity against fresh lookups. Each branch first debounces through
     * ClickUtils.disableClickTemporarily and ignores the click when that returns false.
     */
    override fun onClick(v: View) {
        when {
            v === (requireView().findViewById<AppCompatImageButton>(ViewIds.closeBtn)) -> {
                val closeBtn = requireView().findViewById<AppCompatImageButton>(ViewIds.closeBtn)
                if (!ClickUtils.disableClickTemporarily(closeBtn)) return
                listener?.onCleared()
                popBackStackIfAny()
            }
            v === (requireView().findViewById<Button>(ViewIds.actionBtn)) -> {
                val actionBtn = requireView().findViewById<Button>(ViewIds.actionBtn)
                if (!ClickUtils.disableClickTemporarily(actionBtn)) return
                // In SELECT_LOCATION mode the chosen point is the camera target, the centre of the
                // map. The back stack is popped even when no target exists, in which case nothing
                // is reported.
                if (presenter?.mode == MapMode.SELECT_LOCATION) {
                    val latlang = googleMap?.cameraPosition?.target
                    if (latlang != null) listener?.onLocationSelected(
                        LatLng(
                            latlang.latitude,
                            latlang.longitude
                        )
                    )
                    popBackStackIfAny()
                } else if (presenter?.mode == MapMode.SHOW_ONE_LOCATION) {
                    // In SHOW_ONE_LOCATION mode the presenter's location opens in an external map
                    // app (0.0 for a missing coordinate), and this fragment stays open.
                    IntentLauncher.openMapLocation(
                        Intent(),
                        context ?: AppControl.getInstance(),
                        presenter?.location?.latitude ?: 0.0,
                        presenter?.location?.longitude ?: 0.0
                    )
                }
            }
            v === (requireView().findViewById<AppCompatImageButton>(ViewIds.myLocationBtn)) -> {
                val button = requireView().findViewById<AppCompatImageButton>(ViewIds.myLocationBtn)
                if (!ClickUtils.disableClickTemporarily(button)) return
                // Forced, so a denial shows the permission explanation right away instead of going
                // through the throttle in showLocationPermissionDialog.
                requestLocationPermission(true, true)
            }
        }
    }

    /**
     * These setters only toggle views by id; the presenter decides which panels each mode shows.
     */
    override fun setLocationPanelVisibility(visibility: Int) {
        val view = requireView().findViewById<Group>(ViewIds.searchGroup)
        view.visibility = visibility
    }

    override fun setActionVisibility(visibility: Int) {
        val view = requireView().findViewById<Group>(ViewIds.markerGroup)
        view.visibility = visibility
    }

    override fun setCancelVisibility(visibility: Int) {
        val view = requireView().findViewById<View>(ViewIds.bottomBlackView)
        view.visibility = visibility
    }

    override fun setTitle(title: String) {
        val view = requireView().findViewById<Button>(ViewIds.actionBtn)
        view.text = title ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_map_select, container, false)
    }

    /**
     * The MapView is destroyed while the view still exists; the API client is disconnected and
     * released so that a recreated view builds a new one in setupMap.
     */
    override fun onDestroyView() {
        view?.findViewById<MapView>(ViewIds.mapView)?.onDestroy()
        gmsApiClient?.disconnect()
        gmsApiClient = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // googleMap is cleared here rather than in onDestroyView, so between the two calls it
        // still points at the destroyed map.
        googleMap = null
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(ViewIds.mapView)?.onLowMemory()
    }

    override fun onLocationChanged(location: Location) {

        // Only the first location update after the presenter sets drawRoute recentres the camera;
        // resetting the flag stops later updates from pulling the camera back.
        if (presenter?.drawRoute == true && location != null) {
            cameraMove(LatLng(location.latitude, location.longitude), true)
            presenter?.drawRoute = false
        }
    }

    override fun onMapReady(map: GoogleMap) {
        // First placement uses the stored location or the default, with no animation. updateMode
        // runs last so that mode-specific work happens once googleMap is set.
        googleMap = map

        cameraMove(
            LatLng(
                AppLocationStore.getLatitude() ?: AppLocationStore.getDefaultLocation().latitude,
                AppLocationStore.getLongitude() ?: AppLocationStore.getDefaultLocation().longitude
            ), false
        )
        moveLocationButton()

        presenter?.updateMode()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(ViewIds.mapView)?.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Acts only on request code 118 when the first permission is fine location and it was
        // granted; any other result is ignored.
        if (requestCode == 118 && permissions.isNotEmpty() && grantResults.isNotEmpty() &&
            Manifest.permission.ACCESS_FINE_LOCATION == permissions[0] &&
            PackageManager.PERMISSION_GRANTED == grantResults[0]
        ) {
            moveToCurrentLocation(true)
        }
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(ViewIds.mapView)?.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before onSetup wires listeners that call it and before
        // loadState. Map-dependent calls made during loadState do nothing until onMapReady sets
        // googleMap.
        presenter = MapPresenterImpl(this)
        val array = arrayOf<View>(
            requireView().findViewById<AppCompatImageButton>(ViewIds.closeBtn),
            requireView().findViewById<Button>(ViewIds.actionBtn),
            requireView().findViewById<AppCompatImageButton>(ViewIds.myLocationBtn)
        )
        setClickListeners(*array)
        onSetup()
        setupMap(savedInstanceState)
        presenter?.loadState(arguments)
    }

    override fun setProgressVisibility(visibility: Int) {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = visibility
    }

    override fun setConfirmVisibility(visibility: Int) {
        requireView().findViewById<Button>(ViewIds.actionBtn).visibility = visibility
    }

    override fun onSetup() {
        requireView().findViewById<TextView>(ViewIds.titleTv).text = "\u0646\u0642\u0634\u0647"
        adapter = MapSuggestAdapter(context ?: AppControl.getInstance(), arrayListOf())
        // Choosing a suggestion hides the card, asks the presenter for that place's details (""
        // when the item isn't a PlaceSuggestion) and empties the list.
        adapter?.setOnItemSelectListener(object : ActionListener {
            override fun onEvent(code: Int, any: Any?) {
                val cardView = requireView().findViewById<CardView>(ViewIds.recyclerViewCardView)
                cardView.visibility = View.GONE
                presenter?.loadPlaceDetails((any as? PlaceSuggestion)?.placeId ?: "")
                adapter?.updateItems(arrayListOf())
            }
        })
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter


        val editText = requireView().findViewById<EditText>(ViewIds.searchEdt)
        // Every text change starts a search, and the keyboard's search action repeats it with the
        // current text; returning true there consumes the action.
        EditTextUtils.setOnTextChanged(editText) {
            presenter?.searchPlaces(
                it
            )
        }
        requireView().findViewById<EditText>(ViewIds.searchEdt).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter?.searchPlaces(requireView().findViewById<EditText>(ViewIds.searchEdt).text.toString())
                true
            } else false
        }

        requireView().findViewById<EditText>(ViewIds.searchEdt)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search, 0)
    }

    private fun setupMap(savedInstanceState: Bundle?) {
        // MapView lifecycle is forwarded by hand: onCreate and onResume here, with onResume,
        // onPause, onLowMemory and onDestroy repeated from the matching fragment callbacks.
        requireView().findViewById<MapView>(ViewIds.mapView).onCreate(savedInstanceState)
        requireView().findViewById<MapView>(ViewIds.mapView).onResume()
        requireView().findViewById<MapView>(ViewIds.mapView).getMapAsync(this)

        // Uses the application instance when the fragment has no context; onConnected is empty, so
        // connecting has no visible effect here.
        val gmsClient = GoogleApiClient.Builder(context ?: AppControl.getInstance())
        gmsClient.addConnectionCallbacks(this)
        gmsClient.addApi(LocationServices.API)
        gmsApiClient = gmsClient.build().also { it.connect() }
    }

    /**
     * force bypasses the dialog throttle; moveToCurrent is passed on as animate, so false only
     * enables the my-location layer without moving the camera.
     */
    fun requestLocationPermission(force: Boolean, moveToCurrent: Boolean) {
        val requester = PermissionRequester()
        requester.request(context ?: AppControl.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION,
            object : PermissionListener {
                override fun onPermissionGranted() {
                    moveToCurrentLocation(moveToCurrent)
                }

                // Every outcome except onPermissionGranted goes to the explanation dialog, and only
                // permanent denial is flagged as such.
                override fun onPermissionDeniedPermanently(requestCode: Int) {
                    showLocationPermissionDialog(force, true, moveToCurrent)
                }

                override fun onPermissionCancelled() {
                    showLocationPermissionDialog(force, false, moveToCurrent)
                }

                override fun onPermissionDenied(requestCode: Int) {
                    showLocationPermissionDialog(force, false, moveToCurrent)
                }
            })
    }

    /**
     * Unless forced, it returns early once the dialog has shown in this run. Otherwise it counts
     * requests until numberLastShowLocationPermission reaches locationInterval (3 when there's no
     * server config). Example with interval 3 and counter 1: two calls raise it to 2 and then 3
     * and return; the third shows the dialog.
     */
    fun showLocationPermissionDialog(
        force: Boolean,
        isDisabledPermanently: Boolean,
        moveToCurrent: Boolean
    ) {
        var fragmentManager: FragmentManager? = null

        // unless forced, the dialog is shown only once per run and after the configured number of requests
        if (!force) {
            if (AppConfigCenter.getInstance().appConfig()?.isLocationPermissionDidShowOnceInCategoryRunTime == true) return

            if (AppConfigCenter.getInstance().appConfig()?.numberLastShowLocationPermission!! <
                (AppConfigCenter.getInstance().serverConfig()?.locationInterval ?: 3)
            ) {
                AppConfigCenter.getInstance().appConfig()?.numberLastShowLocationPermission =
                    AppConfigCenter.getInstance().appConfig()?.numberLastShowLocationPermission!! + 1
                return
            }
        }
        // Set on both the forced and throttled paths, so after any showing, later unforced
        // requests return at the first check.
        AppConfigCenter.getInstance().appConfig()?.isLocationPermissionDidShowOnceInCategoryRunTime =
            true

        // Counter below the interval (and not Int.MAX_VALUE) is increased, otherwise reset to 1.
        // Example: interval 3, counter 3 after a throttled showing becomes 1; a forced call with
        // counter 1 becomes 2.
        AppConfigCenter.getInstance().appConfig()?.also {
            it.numberLastShowLocationPermission =
                if (AppConfigCenter.getInstance().appConfig()?.numberLastShowLocationPermission!! != Int.MAX_VALUE &&
                    AppConfigCenter.getInstance().appConfig()?.numberLastShowLocationPermission!! <
                    (AppConfigCenter.getInstance().serverConfig()?.locationInterval ?: 3)
                )
                    1 + AppConfigCenter.getInstance().appConfig()?.numberLastShowLocationPermission!!
                else 1
        }


        fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
        val permissionFragment = PermissionLocationFragment()
        // Any existing copy under the same tag is removed first so that only one permission screen
        // is stacked.
        if (fragmentManager != null) FragmentStackUtils.removeFragmentByTag(
            fragmentManager,
            permissionFragment.screenName
        )
        val model = Bundle()
        model.putBoolean(
            "isDisabledPermanently",
            isDisabledPermanently
        )
        permissionFragment.arguments = model
        // A grant from the screen moves to the current location the same way as a direct grant;
        // denial there does nothing further.
        permissionFragment.setFinishListener(object : PermissionObserver {
            override fun onPermissionGranted() {
                moveToCurrentLocation(moveToCurrent)
            }

            override fun onPermissionDenied() {}
        })
        permissionFragment.visibleOnResume = false

        // Added over android.R.id.content and put on the back stack under its screenName, so back
        // closes it; with no activity fragment manager nothing is shown.
        val ft: FragmentTransaction? =
            fragmentManager?.beginTransaction()
        ft?.addToBackStack(permissionFragment.screenName)
        ft?.add(android.R.id.content, permissionFragment, permissionFragment.screenName)
        ft?.commit()
    }

    /**
     * Both paths use zoom 16; addMarker uses 15 instead.
     */
    override fun cameraMove(latLng: LatLng, animate: Boolean) {
        if (animate)
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        else
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    override fun drawRoute(getRouteDto: MapRouteModel) {
        // Stations are added first so that their positions are in boundsBuilder before the camera
        // fit below.
        getRouteDto.stations?.forEach { addStationMarker(it) }
        val listLatLng = getRouteDto.coordinates
        // Each coordinate after the first draws one segment from its predecessor, so 3 coordinates
        // give 2 polylines; a missing lat or lng becomes 0.0.
        listLatLng?.forEachIndexed { index, it ->
            if (index == 0) return@forEachIndexed
            googleMap?.apply {
                val option = PolylineOptions()
                option.add(
                    LatLng(
                        listLatLng.getOrNull(index - 1)?.lat ?: 0.0,
                        listLatLng.getOrNull(index - 1)?.lng ?: 0.0
                    ),
                    LatLng(
                        it.lat ?: 0.0,
                        it.lng ?: 0.0
                    )
                )
                option.width(FloatDimensionUtils.dpToPx(4f))
                option.jointType(JointType.ROUND)
                option.startCap(RoundCap())
                option.endCap(RoundCap())
                // Colour comes from the application context, so it doesn't depend on this fragment
                // still being attached.
                option.color(ContextCompat.getColor(AppControl.getInstance(), R.color.blue))
                addPolyline(option)
            }

        }

        // Without stations the camera is left where it was; otherwise it fits all stations ever
        // added on this fragment, using the full screen size and 64dp padding.
        if (!boundsHasPoints) return
        val bounds = boundsBuilder.build()
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
            bounds,
            ScreenUtils.getScreenWidth(this),
            ScreenUtils.getScreenHeight(this),
            DimensionUtils.dpToPx(64)
        )

        googleMap?.moveCamera(cameraUpdate)
    }

    override fun addMarker(latLng: LatLng) {
        // The icon comes from the presenter's category outline, or the empty-category drawable
        // when no category is set; the camera then animates to the marker at zoom 15.
        googleMap?.addMarker(
            MarkerOptions().apply {
                this.position(latLng)
                this.icon(
                    BitmapDescriptorFactory.fromBitmap(
                        MarkerBitmapFactory.createMarkerBitmap(
                            presenter?.category?.en_name?.iconOutline()
                                ?: R.drawable.ic_empty_category, false, null
                        )
                    )
                )
            }
        )
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
        googleMap?.animateCamera(cameraUpdate)
    }

    private fun addStationMarker(station: StationModel) {
        // Returns before touching the bounds when there's no map, so boundsHasPoints only turns
        // true for markers that were actually added.
        googleMap ?: return
        // A missing location or coordinate becomes 0.0, and that point still counts toward the
        // bounds.
        val latLng = LatLng(station.location?.geo?.lat ?: 0.0, station.location?.geo?.lng ?: 0.0)
        val options = MarkerOptions().apply {
            this.position(LatLng(latLng.latitude, latLng.longitude))
            this.icon(
                BitmapDescriptorFactory.fromBitmap(
                    MarkerBitmapFactory.createMarkerBitmap(
                        station.category?.en_name?.iconOutline() ?: R.drawable.ic_empty_category,
                        false,
                        null
                    )
                )
            )
        }

        googleMap?.addMarker(options)
        boundsBuilder.include(options.position)
        boundsHasPoints = true
    }

    /**
     * Both connection callbacks are no-ops; location comes from the fused provider client in
     * moveToCurrentLocation.
     */
    override fun onConnected(bundle: Bundle?) {}

    override fun onConnectionSuspended(cause: Int) {}
}
