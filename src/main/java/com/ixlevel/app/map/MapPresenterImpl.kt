/*
 * Drives a map screen through a MapView2. loadState reads the mode, position, route and category
 * from the screen's arguments and sets which controls show; updateMode then places the camera, a
 * marker or a route for that mode. searchPlaces and loadPlaceDetails send Places requests through
 * the shared network interface, and their asynchronous callbacks push suggestions to the view or
 * move its camera. The view is held nullable and replaced through onResult, so every view call is
 * skipped while it is null. loadState has to run before updateMode for the arguments to take
 * effect, because updateMode reads the fields loadState sets.
 */
package com.ixlevel.app.map

import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.gson.internal.LinkedTreeMap
import com.ixlevel.app.AppLocationStore
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.repository.model.post.Category
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map.MapRouteModel
import com.ixlevel.app.map.model.MapMode
import com.ixlevel.app.map.model.PlaceSuggestion
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class MapPresenterImpl(view: MapView2) : MapPresenter {
    /**
     * Only onResult can replace this. Callbacks that arrive after it is set to null simply do
     * nothing.
     */
    var view: MapView2? = view
        private set
    /**
     * Stays SELECT_LOCATION until loadState reads a MapMode from the arguments.
     */
    var mode: MapMode =
        MapMode.SELECT_LOCATION
    var location: LatLng? =
        null
    /**
     * updateMode sets this to true only in SELECT_LOCATION when the current position has latitude
     * 0.0; every other handled case sets it to false.
     */
    var drawRoute = false
    /**
     * Each search assigns a new list rather than clearing this one, so a list already handed to
     * the view is never changed afterwards.
     */
    private var suggestions = arrayListOf<PlaceSuggestion>()
    /**
     * Comes from the "mapRouteModel" argument. It is drawn only in SHOW_MUTLILOCATION_ROUTE, and
     * nothing is drawn while it is null.
     */
    private var routeModel: MapRouteModel? = null
    var category:Category?=null

    /**
     * The (0, 0) start is what the latitude == 0.0 test in updateMode treats as no position.
     * loadState replaces it, and the result is null when there is no "latLng" argument.
     */
    init { location = LatLng(0.0, 0.0) }

    override fun onResult(result: MapView2?) {
        view = result
    }

    /**
     * Call this after loadState. Modes without a branch here leave the map untouched.
     */
    fun updateMode() {
        when (mode) {
            MapMode.SHOW_MUTLILOCATION_ROUTE -> {
                routeModel?.run { view?.drawRoute(this) }
            }
            MapMode.SELECT_LOCATION -> {
                val current = location
                // a zero coordinate means no position was chosen yet
                if (current != null && current.latitude == 0.0) {
                    view?.cameraMove(AppLocationStore.getDefaultLocation(), false)
                    drawRoute = true
                } else {
                    drawRoute = false
                    view?.cameraMove(location ?: LatLng(0.0, 0.0), false)
                }
            }
            MapMode.SHOW_ONE_LOCATION -> {
                // When location is null the whole block is skipped, so there is no marker and no
                // camera move.
                location?.run {
                    drawRoute = false
                    view?.addMarker(this)
                    view?.cameraMove(location ?: LatLng(0.0, 0.0), false)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds the autocomplete request URL with the query URL-encoded, so "tehran cafe" becomes
     * "tehran+cafe". If the encoding fails, input is left empty and the fixed radius, language and
     * country parameters are still appended.
     */
    private fun buildSearchUrl(query: String): String {
        val urlString = StringBuilder()
        urlString.append("https://maps.googleapis.com/maps/api/place/autocomplete/json")
        urlString.append("?input=")
        try {
            urlString.append(URLEncoder.encode(query, "utf8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val radius = 500
        val languageValue = "fa"
        val countryValue = "IR"
        urlString.append("&location=")
        urlString.append("&radius=$radius&language=$languageValue&country=$countryValue")
        urlString.append("&key=YOUR_GOOGLE_PLACES_API_KEY")
        return urlString.toString()
    }


    /**
     * Queries shorter than 3 characters, such as "ab", clear the shown suggestions without sending
     * a request.
     */
    fun searchPlaces(searchText: String) {
        if ((searchText.length) < 3) {
            suggestions = arrayListOf()
            view?.showSuggestions(suggestions)
            return
        }
        // Closes idle pooled connections, so this request does not reuse one of them.
        ApiServiceFactory.getConnectionPool().evictAll()

        // The progress indicator is hidden again in both onResponse and onFailure.
        view?.setProgressVisibility(View.VISIBLE)
        ApiServiceFactory.createNetworkInterface().getSuggestPlaceFromGoogle(
            buildSearchUrl(searchText)
        ).enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                view?.setProgressVisibility(View.GONE)

                // If the body is not a map (for example a null body), the method returns after
                // hiding progress, and the previously shown suggestions stay on screen.
                val pojo = response.body() as? LinkedTreeMap<*, *> ?: return
                val predictions = (pojo["predictions"] as ArrayList<LinkedTreeMap<*, *>>)
                suggestions = arrayListOf()
                // Each prediction becomes a PlaceSuggestion built from main_text, secondary_text
                // and place_id. A missing key turns into the text "null" through toString.
                for (i in 0 until predictions.size) {
                    val structuredFormatting =
                        ((predictions[i] as Map<*, *>))["structured_formatting"] as LinkedTreeMap<*, *>
                    val title = structuredFormatting["main_text"].toString()
                    var secondaryText = ""
                    try {
                        secondaryText = structuredFormatting["secondary_text"].toString()
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }

                    val id = (predictions[i] as Map<*, *>)["place_id"].toString()
                    suggestions.add(PlaceSuggestion(title, secondaryText, id))
                }
                view?.showSuggestions(suggestions)
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                view?.setProgressVisibility(View.GONE)
                Log.i("DDDDDD", "onFailure pace postId")
            }
        })


    }

    /**
     * An empty id sends nothing. Otherwise the details endpoint is requested through the same
     * interface method used for autocomplete.
     */
    fun loadPlaceDetails(placeId: String) {
        if (placeId.isEmpty()) return

        view?.setProgressVisibility(View.VISIBLE)
        ApiServiceFactory.createNetworkInterface().getSuggestPlaceFromGoogle(
            "https://maps.googleapis.com/maps/api/place/details/json?placeid=${placeId}&key=YOUR_GOOGLE_PLACES_API_KEY"
        ).enqueue(object : Callback<Any> {

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                view?.setProgressVisibility(View.GONE)
                // For any status other than "OK", only the progress indicator is hidden and the
                // camera stays where it is.
                if ((response.body() as? LinkedTreeMap<*, *>)?.get("status") == "OK") {
                    val pojo = response.body() as LinkedTreeMap<*, *>
                    val result = (pojo["result"] as LinkedTreeMap<*, *>)
                    val geometry = (result["geometry"] as LinkedTreeMap<*, *>)["location"] as LinkedTreeMap<*, *>
                    val lat = geometry["lat"] as Double
                    val lng = geometry["lng"] as Double
                    val latLng =
                        LatLng(lat, lng)
                    // No animate argument is passed, so this move uses the interface default of
                    // true and animates, unlike the moves in updateMode.
                    view?.cameraMove(latLng)
                }

            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                view?.setProgressVisibility(View.GONE)
                Log.i("DDDDDD", "onFailure pace postId")
            }
        })
    }

    /**
     * If mapMode is missing or is not a MapMode, the mode falls back to SELECT_LOCATION. location
     * is overwritten even when "latLng" is absent, so it can become null.
     */
    fun loadState(arguments: Bundle?) {
        mode = arguments?.get("mapMode") as? MapMode
            ?: MapMode.SELECT_LOCATION
        location = arguments?.get("latLng") as? LatLng
        routeModel = arguments?.getParcelable("mapRouteModel")
        category = arguments?.getParcelable("category")

        // SELECT_LOCATION leaves the location panel as it is. The route mode hides all four
        // controls and sets no title.
        when (mode) {
            MapMode.SELECT_LOCATION -> {
                view?.setActionVisibility(View.VISIBLE)
                view?.setConfirmVisibility(View.VISIBLE)
                view?.setCancelVisibility(View.VISIBLE)
                view?.setTitle("افزودن لوکیشن")
            }
            MapMode.SHOW_ONE_LOCATION -> {
                view?.setLocationPanelVisibility(View.GONE)
                view?.setActionVisibility(View.GONE)
                view?.setConfirmVisibility(View.VISIBLE)
                view?.setCancelVisibility(View.GONE)
                view?.setTitle("مسیریابی")
            }
            MapMode.SHOW_MUTLILOCATION_ROUTE -> {
                view?.setLocationPanelVisibility(View.GONE)
                view?.setActionVisibility(View.GONE)
                view?.setConfirmVisibility(View.GONE)
                view?.setCancelVisibility(View.GONE)
            }
            else -> {
            }
        }

    }

}
