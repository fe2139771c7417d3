package com.ixlevel.app

import com.google.android.gms.maps.model.LatLng
import com.ixlevel.app.appConfig.AppConfigCenter

/**
 * The app-wide store of the user's last known location and of the app's fixed addresses: the
 * notification channel and the about, how-to and privacy pages (the privacy page comes from the
 * server config when it has one).
 */
object AppLocationStore {

    /** Where the map starts before any position is known (Tehran). */
    private val defaultLocation = LatLng(35.6892, 51.3890)

    private var latitude: Double? = null
    private var longitude: Double? = null

    /** Null until a location has been reported. */
    fun getLatitude(): Double? = latitude

    fun setLatitude(latitude: Double) {
        this.latitude = latitude
    }

    /** Null until a location has been reported. */
    fun getLongitude(): Double? = longitude

    fun setLongitude(longitude: Double) {
        this.longitude = longitude
    }

    fun getDefaultLocation(): LatLng = defaultLocation

    fun getNotificationChannelId(): String = "ixlevel_notifications"

    val aboutLazy: String by lazy { "https://app.example/about" }

    val howToLazy: String by lazy { "https://app.example/how-to" }

    /** Read at each use, so the address of the latest server config is the one shown. */
    val privacyLazy: String get() =
        AppConfigCenter.getInstance().serverConfig()?.privacyPolicyUrl ?: "https://app.example/privacy"
}
