/*
 * Hosts the main screen and wires it to the presenter, the home fragment, fused location and
 * Notificare. onCreate clears any restored back stack and lets the presenter redirect to login. It
 * then builds the home fragment and a Google API client, and passes the launch extras to the
 * presenter for deep links. When the client connects, fine-location permission is requested; once
 * granted, the last known location and then periodic fixes are written to AppLocationStore.
 * Deep-link callbacks add fragments over android.R.id.content, and onDestroy unregisters the
 * listeners and disconnects the client.
 */
package com.ixlevel.app.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.ui.base.BaseActivity
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.AppLocationStore
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.MapEventTracker
import com.ixlevel.app.switchmap.payment.TicketBoughtFragment
import com.ixlevel.app.presenter.base.PermissionNotificationFragment
import com.ixlevel.app.presenter.base.StatefulPresenter
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.login.LoginActivity
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeSection
import com.ixlevel.app.ui.main.cardlist.HomeFragment
import com.ixlevel.app.utils.deeplink.DeepLinkRouter
import app.control.AppConfig
import app.control.AppConfig.DisplayType
import app.control.AppConfig.Position
import app.control.AppConfig.ToastType
import app.control.common.permission.request.PermissionListener
import app.control.common.permission.request.PermissionRequester
import app.control.util.DebugLog
import app.control.util.SnackbarUtils
import re.notifica.Notificare
import re.notifica.model.NotificareApplicationInfo

class MainActivityRoot : BaseActivity<MainPresenterImpl>(),
    MainView,
    Notificare.OnNotificareReadyListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

    /**
     * Rebuilt on each successful startLocationUpdates call and passed to the fused provider.
     */
    private var locationRequest: LocationRequest? = null

    /**
     * Requested update interval: 30 * 1000 = 30000 ms.
     */
    private var locationIntervalMillis = (30 * 1000).toLong()
    /**
     * Fastest delivery interval the request allows: 15000 ms, half the normal interval.
     */
    private var fastestLocationIntervalMillis = (15 * 1000).toLong()

    /**
     * Built in initializeScreen; its connection callbacks lead to onConnected, and onDestroy
     * disconnects it.
     */
    private var googleApiClient: GoogleApiClient? = null

    /**
     * Kept so onBackPressed can close the home search before any exit.
     */
    private var contentFragment: HomeFragment? = null
    /**
     * Time of the last press that showed the exit hint; starting at 0 makes the first press always
     * fall outside the window.
     */
    private var lastBackPressTime: Long = 0
    private val doubleBackIntervalMillis = 2000L

    private val logTag = "MainActivity Location"

    /**
     * Shows an error snackbar whenever the configured base URL differs from the default one.
     */
    private fun checkBaseUrl(){
        if (AppConfig.baseUrl != AppConfig.defaultBaseUrl){
            SnackbarUtils.showSnackbar(this,"CHECK URL!!!", ToastType.ERROR,Position.BOTTOM, null,this);
        }
    }

    /**
     * Shows the notification-permission screen on API 22+ only when notifications are off,
     * throttled by a call counter in appConfig. The server interval defaults to 3 when absent.
     * With interval 3, the counter goes 1→2 and then 2→3 without showing anything; at 3 the screen
     * is shown and the counter resets to 1. The screen is therefore shown on every third
     * qualifying call. The counter and appConfig must be non-null because of the !! reads.
     */
    private fun showNotificationPermissionIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {

                if (AppConfigCenter.getInstance().appConfig()?.numberLastShowNotificationPermission!! >=
                    (AppConfigCenter.getInstance().serverConfig()?.notificationInterval ?: 3)
                ) {
                    // The dialog is shown now, so the counter starts over
                    AppConfigCenter.getInstance().appConfig()?.apply {
                        // In this branch the counter has already met the interval, so it normally
                        // becomes 1. The MAX_VALUE check keeps plus(1) from overflowing.
                        numberLastShowNotificationPermission =
                            if (numberLastShowNotificationPermission!! == Int.MAX_VALUE) 1 else if (numberLastShowNotificationPermission!! >= (AppConfigCenter.getInstance().serverConfig()?.notificationInterval
                                    ?: 3)
                            ) 1 else numberLastShowNotificationPermission!!.plus(
                                1
                            )
                    }
                    val permissionFragment: BaseFragment<StatefulPresenter> =
                        PermissionNotificationFragment()
                    // Any fragment already tagged with this screen name is removed before a new
                    // one is added under the same tag.
                    FragmentStackUtils.removeFragmentByTag(
                        supportFragmentManager,
                        permissionFragment.screenName
                    )
                    val ft = supportFragmentManager.beginTransaction()
                    ft.setCustomAnimations(
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit,
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit
                    )
                    // The back-stack entry shares the tag, so a back press pops the permission
                    // screen.
                    ft.addToBackStack(permissionFragment.screenName)
                    ft.add(
                        android.R.id.content,
                        permissionFragment,
                        permissionFragment.screenName
                    )
                    ft.commit()
                } else {
                    // Below the interval, count this call and show nothing.
                    AppConfigCenter.getInstance().appConfig()?.apply {
                        numberLastShowNotificationPermission =
                            numberLastShowNotificationPermission!!.plus(1)
                    }
                }
            }
        }
    }

    /**
     * Opens the order screen on top of a trimmed back stack. Its arguments are the order id and
     * HomeSection.WEB as the start point.
     */
    override fun openOrderByDeepLink(orderId: String) {
        DebugLog.logInfo("*********** openOrderFragmentByDeepLinkData")
        // popBackStackImmediate is synchronous, so the count drops on each pass and the loop stops
        // with at most two entries.
        while (supportFragmentManager.backStackEntryCount > 2) {
            supportFragmentManager.popBackStackImmediate()
        }
        val fragmentToAdd: BaseFragment<*> = TicketBoughtFragment()
        val bundle = Bundle()
        bundle.putString("id", orderId)
        bundle.putSerializable("startFrom", HomeSection.WEB)
        fragmentToAdd.arguments = bundle

        val ft = supportFragmentManager.beginTransaction()
        // The tag combines the screen name with the id, so order "42" gets "<screenName>_42" and
        // each order gets its own tag.
        ft.addToBackStack(
            fragmentToAdd.screenName +
                    "_" + orderId
        )
        ft.add(
            android.R.id.content,
            fragmentToAdd,
            fragmentToAdd.screenName +
                    "_" + orderId
        )
        ft.commit()
    }

    /**
     * super<MainView> selects MainView's default body for this method.
     */
    override fun dispatchErrorMessage(text: String, type: DisplayType) {
        super<MainView>.dispatchErrorMessage(text, type)
    }

    /**
     * Starts login with the notification as an extra, then finishes this activity so that back
     * does not return to it.
     */
    override fun redirectToLogin(notification: Notification) {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("notification", notification))
        finish()
    }

    /**
     * Does nothing unless the client exists and is connected. It first seeds AppLocationStore from
     * the last known location, when there is one. It then requests balanced-power updates that are
     * delivered to onLocationChanged. Its shown caller is onConnected's granted callback, which is
     * why MissingPermission is suppressed.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        googleApiClient?.let { gac ->
            if (gac.isConnected) {
                val location = LocationServices.FusedLocationApi.getLastLocation(gac)
                if (location != null) {
                    AppLocationStore.setLatitude(location.latitude)
                    AppLocationStore.setLongitude(location.longitude)
                }
                locationRequest = LocationRequest()
                locationRequest?.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                locationRequest?.interval = locationIntervalMillis
                locationRequest?.fastestInterval = fastestLocationIntervalMillis

                // Passing this activity as the LocationListener routes every fix to
                // onLocationChanged until onDestroy removes it.
                LocationServices.FusedLocationApi?.requestLocationUpdates(
                    gac,
                    locationRequest!!,
                    this
                )
                // Also called from onNotificareReady, so whichever happens later re-enables it.
                Notificare.shared().enableLocationUpdates()
            }
        }
    }

    /**
     * Reached from the presenter for the experience-list action; it only logs.
     */
    override fun onLoadingStateChanged(isLoading: Boolean) {
        Log.i(">>>>>>>>", "22222")

    }

    override fun showNotificationDialog(notification: Notification, listener: DialogActionListener?) {
        super<MainView>.showNotificationDialog(notification, listener)
    }

    override fun showGamificationDialog(gamification: GamificationModel?, listener: DialogActionListener?) {
        super<MainView>.showGamificationDialog(gamification, listener)
    }

    /**
     * Adds a fresh home fragment, starts the location client, registers for Notificare readiness,
     * then runs the permission, URL and analytics checks.
     */
    fun initializeScreen() {

        contentFragment = HomeFragment()
        contentFragment!!.animationDisabled = true
        var homeTag: String = "0"
        if (contentFragment != null){
            homeTag = contentFragment!!.screenName
        }
        // Any earlier home fragment with this tag is dropped before the new one is added under the
        // same tag.
        FragmentStackUtils.removeFragmentByTag(
            supportFragmentManager,
            homeTag
        )
        if (contentFragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.addToBackStack(contentFragment?.screenName)
            ft.add(
                android.R.id.content,
                contentFragment!!,
                contentFragment!!.screenName
            )
            ft.commit()
        }

        // The activity serves as both connection callback and failure listener. connect() is
        // asynchronous, and onConnected fires later.
        val builder = GoogleApiClient.Builder(this).apply {
            addApi(LocationServices.API)
            addConnectionCallbacks(this@MainActivityRoot)
        }
        builder.addOnConnectionFailedListener(this)
        googleApiClient = builder.build()
        googleApiClient?.connect()

        // Leads to onNotificareReady; onDestroy removes this listener.
        Notificare.shared().addNotificareReadyListener(this)

        showNotificationPermissionIfNeeded()
        checkBaseUrl()

        val model : AnalyticsModel = AnalyticsModel()
        model.eventName = AnalyticsConstants.AnalyticsKeys.eventName()
        // When eventProperties is null, the event is tracked without this property.
        model.eventProperties?.put(AnalyticsConstants.AnalyticsKeys.propertyKey(), AnalyticsConstants.AnalyticsKeys.propertyValue())
        MapEventTracker.track(model)

    }

    /**
     * With more than one back-stack entry, the press navigates back only when FragmentStackUtils
     * reports the top fragment as not active. Otherwise an open home search is closed first.
     * Failing that, two presses within 2000 ms are needed to exit. Example: a press at 10000
     * stores 10000 and shows a hint. A press at 11500 gives a gap of 1500, under 2000, and exits.
     * A press at 12500 instead gives a gap of 2500, so the time is reset and the hint is shown
     * again.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            val isTop = FragmentStackUtils.isTopFragmentActive(supportFragmentManager)
            if (!isTop) {
                DebugLog.logInfo("====================> supportFragmentManager Count " + supportFragmentManager.backStackEntryCount)
                FragmentStackUtils.returnToPreviousFragment(supportFragmentManager)
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                }
            }
        } else {
            // Closing search consumes the press without touching the exit timer.
            if (contentFragment != null && !contentFragment!!.isHidden && contentFragment!!.searchActive) {
                contentFragment!!.toggleSearch()
                return
            }
            // Exit only on a second back press within the interval
            if (System.currentTimeMillis() - lastBackPressTime < doubleBackIntervalMillis) {
                // finish() follows the default handling so the activity closes.
                super.onBackPressed()
                finish()
            } else {
                // Update the last back press timestamp
                lastBackPressTime = System.currentTimeMillis()
                // Shows the hint that a second press will exit.
                SnackbarUtils.showSnackbar(this,"برای خروج دوباره کلیک کنید", ToastType.ERROR,Position.BOTTOM, null,this);
            }
        }
    }

    /**
     * The back stack is cleared right after super.onCreate, so fragments restored from saved state
     * do not pile up under the new home fragment. The deep link is handled after initializeScreen,
     * so its fragment is added above home.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_root)
        while (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        presenter = MainPresenterImpl(this)
        // This may start login and finish the activity; the rest of onCreate still runs.
        presenter?.checkLoginAndRedirect()
        initializeScreen()
        presenter?.handleDeepLink(intent.extras)
    }

    /**
     * Updates are removed only while connected. The callbacks are unregistered before disconnect
     * so that no further callbacks reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        Notificare.shared().removeNotificareReadyListener(this)
        googleApiClient?.let { gac ->
            if (gac.isConnected) {
                LocationServices.FusedLocationApi.removeLocationUpdates(gac, this)
            }
            gac.unregisterConnectionCallbacks(this)
            gac.unregisterConnectionFailedListener(this)
            gac.disconnect()
        }
    }

    /**
     * Delegates post navigation to DeepLinkRouter with this activity's fragment manager.
     */
    override fun openPostByDeepLink(postId: String, postType: PostQueryType) {
        DebugLog.logInfo("*********** openPostFragmentByDeepLinkData")
        DeepLinkRouter(supportFragmentManager, null).navigateToPost(postId, postType, "")
    }

    /**
     * Reads extras from the newly delivered intent rather than the one the activity was started
     * with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter?.handleDeepLink(intent.extras)
    }


    /**
     * Location starts only through the granted callback; denial is not handled here.
     */
    override fun onConnected(bundle: Bundle?) {
        Log.i(logTag, "onConnected")
        PermissionRequester().request(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            object : PermissionListener {
                override fun onPermissionGranted() {
                    startLocationUpdates()
                }
            }
        )
    }


    /**
     * Suspension is only logged; updates are not restarted here.
     */
    override fun onConnectionSuspended(code: Int) {
        Log.i(logTag, "onConnectionSuspended -> code = $code")
    }

    override fun onNotificareReady(applicationInfo: NotificareApplicationInfo) {
        Notificare.shared().enableLocationUpdates()
    }
    /**
     * Failures are only logged; the client is not retried.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        Log.i(logTag, "onConnectionSuspended -> code = $result")
        Log.i(logTag, "onConnectionSuspended -> code = ${result.errorCode}")
        Log.i(logTag, "onConnectionSuspended -> code = ${result.errorCode}")

    }

    /**
     * Each fix overwrites the stored latitude and longitude.
     */
    override fun onLocationChanged(location: Location) {
        location?.let {
            Log.i(
                logTag,
                "onLocationChanged -> = ${location.latitude}  , ${location.longitude} "
            )
            AppLocationStore.setLatitude(it.latitude)
            AppLocationStore.setLongitude(it.longitude)
        }
    }

}
