/*
 * Builds the settings screen's four row lists (account, support, settings, about) from the current
 * user and app config, the notification setting and the location permission, and hands them to a
 * SettingView. buildItems clears and refills the lists, pushes each list to the view, then starts
 * checkUpdate. That is the only path here that fills the lists. checkUpdate and
 * refreshPermissionStates later find rows in settingItems by their SettingEnum, replace the row's
 * item, and ask the view to redraw that position. logout2 is separate: it calls the logout
 * endpoint and, on success, restarts the app at LoginActivity. Every view call is null-safe, so
 * setView(null) silences all of them, including those from network callbacks that are still
 * pending.
 */
package com.ixlevel.app.setting

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.common.permission.request.PermissionListener
import app.control.common.permission.request.PermissionRequester
import com.ixlevel.app.AppControl
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.repository.model.UpdateModel
import com.ixlevel.app.ui.login.LoginActivity
import com.ixlevel.app.ui.setting.adapter.SettingEnum
import com.ixlevel.app.ui.setting.adapter.SettingModel
import com.ixlevel.app.ui.setting.adapter.SettingViewType

/**
 * Presenter implementation for the settings screen.
 * Manages the construction of setting items, permission handling, update checking, and logout.
 *
 * @property view The [SettingView] this presenter drives.
 */
class SettingPresenter2(private var view: SettingView?) : SettingPresenter {

    // Lists holding different categories of setting items
    private val profileItems: ArrayList<ListItem> = arrayListOf()
    /** The four lists are cleared at the start of buildItems, so a second call rebuilds them. */
    private val supportItems: ArrayList<ListItem> = arrayListOf()
    /**
     * Readable from outside but only reassignable here. checkUpdate and refreshPermissionStates
     * look up rows by scanning this list, so the index they pass to refreshSettingItem is a
     * position in this list.
     */
    var settingItems: ArrayList<ListItem> = arrayListOf()
        private set
    private val aboutItems: ArrayList<ListItem> = arrayListOf()


    /**
     * Builds and populates the lists of setting items to be displayed in the RecyclerView.
     * Items are conditionally added based on user settings, permissions, and app configuration.
     *
     * @param savedInstanceState The saved instance state Bundle.
     */
    override fun buildItems(savedInstanceState: Bundle?) {
        profileItems.clear(); supportItems.clear(); settingItems.clear(); aboutItems.clear()
        // Always add Edit Profile and My Comments
        profileItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.EDIT_PROFILE, null)
            )
        )

        // EDIT_PROFILE and MY_COMMENT are added on every build, so profileItems always starts with
        // these two rows in this order.
        profileItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.MY_COMMENT, null)
            )
        )
        // Conditionally add other profile items based on user's menu flags
        val user = AppConfigCenter.getInstance().user()
        // Each of the next four checks adds at most one row, so profileItems ends with two to six
        // rows. For example, a user with only hasSave true and a totalScore of "0" gets
        // EDIT_PROFILE, MY_COMMENT, MY_SAVE. A null user or null menuItems makes the comparison
        // with true fail, so the row is skipped.
        if (user?.menuItems?.hasSave == true) {
            profileItems?.add(
                ListItem(
                    SettingViewType.BODY,
                    SettingModel(SettingEnum.MY_SAVE, null)
                )
            )
        }
        // The user is read again for each check instead of reusing the earlier value; a null at
        // any read only skips that one row.
        val user2 = AppConfigCenter.getInstance().user()
        if (user2?.menuItems?.hasChekins == true) {

            profileItems?.add(
                ListItem(
                    SettingViewType.BODY,
                    SettingModel(SettingEnum.MY_CHECK_IN, null)
                )
            )
        }

        val user3 = AppConfigCenter.getInstance().user()
        if (user3?.menuItems?.hasDiscoveries == true) {
            profileItems?.add(
                ListItem(
                    SettingViewType.BODY,
                    SettingModel(SettingEnum.MY_DISCOVERIES, null)
                )
            )
        }
        val user4 = AppConfigCenter.getInstance().user()
        // The badge row needs a non-null game whose totalScore is non-empty and not exactly the
        // string "0". This is plain string equality, so "00" or "0.0" still adds MY_BADGE.
        if (user4 != null
            && user4.game != null
            && user4.game!!.totalScore != null
            && !user4.game!!.totalScore.isNullOrEmpty()
            && user4.game!!.totalScore != "0"
        ) {
            profileItems?.add(
                ListItem(
                    SettingViewType.BODY,
                    SettingModel(SettingEnum.MY_BADGE, null)
                )
            )
        }

        // Always add Support items
        supportItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.CALL, null)
            )
        )
        // CALL, CHAT and FEED_BACK are added unconditionally in this order, so supportItems always
        // holds exactly three rows.
        supportItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.CHAT, null)
            )
        )
        supportItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.FEED_BACK, null)
            )
        )


        // Add the Notification item; its state depends on user config and system settings
        val appConfig = AppConfigCenter.getInstance().appConfig()
        // Exactly one NOTIFICATION row is added either way. It is active only when the user flag
        // is true and the system also reports notifications enabled. A false flag or a null config
        // gives false without asking the system.
        if (appConfig?.isNotificationEnableByUser == true) {
            val notificationState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                NotificationManagerCompat.from(AppControl.getInstance()).areNotificationsEnabled()
            } else true // Assume enabled below API 22
            settingItems?.add(
                ListItem(
                    SettingViewType.BODY,
                    SettingModel(
                        SettingEnum.NOTIFICATION,
                        notificationState
                    )
                )
            )

        } else {

            settingItems?.add(
                ListItem(
                    SettingViewType.BODY,
                    SettingModel(
                        SettingEnum.NOTIFICATION,
                        false
                    )
                )
            )
        }


        // Check Location permission status and add its setting item
        PermissionRequester().check(
            AppControl.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION,
            object : PermissionListener {
                // Each of the four callbacks adds one LOCATION row, and only onPermissionGranted
                // makes it active. The row lands before CHECK_UPDATE only if check calls the
                // listener before returning; otherwise it is appended whenever the callback runs.
                override fun onPermissionDenied(permissionCode: Int) {

                    settingItems?.add(
                        ListItem(
                            SettingViewType.BODY,
                            SettingModel(
                                SettingEnum.LOCATION,
                                isActive = false
                            )
                        )
                    )

                }

                override fun onPermissionCancelled() {
                    settingItems?.add(
                        ListItem(
                            SettingViewType.BODY,
                            SettingModel(
                                SettingEnum.LOCATION,
                                isActive = false
                            )
                        )
                    )

                }

                override fun onPermissionGranted() {
                    settingItems?.add(
                        ListItem(
                            SettingViewType.BODY,
                            SettingModel(
                                SettingEnum.LOCATION,
                                isActive = true
                            )
                        )
                    )

                }

                override fun onPermissionError(permissionCode: Int) {
                    settingItems?.add(
                        ListItem(
                            SettingViewType.BODY,
                            SettingModel(
                                SettingEnum.LOCATION,
                                isActive = false
                            )
                        )
                    )

                }


            })
        // Add Check Update item
        settingItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.CHECK_UPDATE, null)
            )
        )
        // Add About section items
        aboutItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.ABOUT_US, null)
            )
        )
        aboutItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.HOW_CREATE_EXPERIENCE, null)
            )
        )
        aboutItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.SHARE_APP, null)
            )
        )

        aboutItems?.add(
            ListItem(
                SettingViewType.BODY,
                SettingModel(SettingEnum.PRIVACY, null)
            )
        )



        // Push the constructed list to the View
        view?.showAccountItems(profileItems)
        // The same list objects that checkUpdate and refreshPermissionStates later edit in place
        // are the ones handed to the view here.
        view?.showSupportItems(supportItems)
        view?.showSettingItems(settingItems)
        view?.showAboutUsItems(aboutItems)
        // This runs after showSettingItems, so the CHECK_UPDATE row it patches is already shown.
        // It fires even when view is null, and its results then go nowhere.
        checkUpdate() // Initiate an update check

    }

    /** Returns the view associated with this presenter. */
    fun getView(): SettingView? = view

    /**
     * Initiates a network request to check for application updates.
     */
    fun checkUpdate() {
        // Calls the update endpoint. On success, the CHECK_UPDATE row's item is swapped for one
        // carrying the response. No connection or failure leaves the list untouched and only
        // reports to the view.
        MasterCallHandler<UpdateModel>().request(
            ApiServiceFactory.createNetworkInterface().update(),
            object : MasterListener<UpdateModel> {
                override fun onSuccess(
                    model: UpdateModel?,
                    serverMessage: Notification?,
                    gameRules: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {
                    // Find and update the "Check Update" setting item in the list
                    settingItems?.let { list ->
                        for ((index, item) in list.withIndex()) {
                            // The row is found by its enum rather than a fixed index because its
                            // position varies. With NOTIFICATION and LOCATION both present it sits
                            // at index 2; with no LOCATION row yet it sits at index 1.
                            if (item.factory == SettingViewType.BODY) {
                                val setting = item.item as? SettingModel
                                // The loop does not stop at the first match, so every CHECK_UPDATE
                                // row is replaced. The model is stored even when it is null. Only
                                // the item property is reassigned, so the list is not structurally
                                // changed while it is being iterated.
                                if (setting?.settingEnum == SettingEnum.CHECK_UPDATE) {
                                    // Update the item with the new update information
                                    settingItems?.getOrNull(index)?.item =
                                            SettingModel(
                                                SettingEnum.CHECK_UPDATE,updateModel = model

                                            )

                                    // Tell the view to refresh this specific row
                                    view?.refreshSettingItem(index)
                                }
                            }
                        }
                    }
                }

                // A missing connection only triggers the view's generic error; the CHECK_UPDATE
                // row keeps its previous item.
                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onFailure(
                    message: String?,
                    responseCode: Int,
                    messageTypeServerEnum: MessageTypeServerEnum?,
                    serverMessage: Notification?,
                    messageDisplay: MessageDisplay?
                ) {
                    // The shared failure handling receives the presenter's current view as its
                    // last argument. The raw server message, which may be null, is then shown
                    // again as a bottom error snackbar.
                    super.onFailure(
                        message, responseCode, messageTypeServerEnum, serverMessage, view
                    )
                    view?.showStyledMessage(
                        message,
                        DisplayType.SNACK_BAR_BOTTOM,
                        ToastType.ERROR
                    )
                }
            }
        )
    }

    /**
     * Initiates a network request to log the user out.
     */
    fun logout2() {
        // Do nothing while the UI is being driven by a monkey test
        if (ActivityManager.isUserAMonkey()) {
            // Returning here means no request, no analytics event and no navigation happen.
            return
        }
        // The response body is typed Any and never read; only the outcome matters.
        MasterCallHandler<Any>().request(
            ApiServiceFactory.createNetworkInterface().logout(),
            object : MasterListener<Any> {
                override fun onSuccess(
                    response: Any?,
                    serverMessage: Notification?,
                    gameRules: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {
                    // The event's category, action and label come from the logout keys, with the
                    // four middle slots left null and the event source passed last.
                    AnalyticsTracker.trackEvent(
                        AnalyticsConstants.AnalyticsKeys.logoutCategory(),
                        AnalyticsConstants.AnalyticsKeys.logoutAction(),
                        AnalyticsConstants.AnalyticsKeys.logoutLabel(),

                        null,
                        null,
                        null,
                        null,
                        AnalyticsConstants.AnalyticsKeys.eventSource()
                    )
                    // Clear local user data
                    AppConfigCenter.getInstance().user()?.clearData()

                    // Show success message and navigate back to LoginActivity
                    val logoutNotification = Notification(
                        MessageTypeServerEnum.BANNER, message = "با موفقیت از حساب کاربری خارج شدی!",
                    )
                    // The banner notification travels under the "notification" extra key, so
                    // LoginActivity must read that same key to show it.
                    val loginIntent = Intent(AppControl.getInstance(), LoginActivity::class.java).apply {
                        putExtra("notification", logoutNotification)
                        // The intent is started from the application object rather than an
                        // Activity, which requires FLAG_ACTIVITY_NEW_TASK. Combined with
                        // CLEAR_TASK, it empties the existing task so Back cannot return to the
                        // logged-out screens.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // Clears the existing activity stack
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // This runs after clearData, so the login screen starts with local user data
                    // already cleared.
                    AppControl.getInstance().startActivity(loginIntent)

                }

                // On no connection, the user stays logged in locally and nothing is cleared.
                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onFailure(
                    message: String?,
                    responseCode: Int,
                    messageTypeServerEnum: MessageTypeServerEnum?,
                    serverMessage: Notification?,
                    messageDisplay: MessageDisplay?
                ) {
                    // Same failure handling as in checkUpdate; the local user data and the current
                    // screen stay as they were.
                    super.onFailure(
                        message, responseCode, messageTypeServerEnum, serverMessage, view
                    )
                    view?.showStyledMessage(
                        message,
                        DisplayType.SNACK_BAR_BOTTOM,
                        ToastType.ERROR
                    )
                }
            }
        )
    }

    /**
     * Refreshes the status of permission-dependent settings (Notification and Location).
     */
    fun refreshPermissionStates() {
        // Re-evaluates the NOTIFICATION and LOCATION rows in place. Row positions never change;
        // only each matching row's item is replaced, and the view redraws that index. Rows with
        // other enums are left alone.
        settingItems?.let { list ->
            for ((index, item) in list.withIndex()) {
                if (item.factory == SettingViewType.BODY) {
                    val setting = item.item as? SettingModel
                    // Uses the same rule as buildItems. For example, a user flag of true with
                    // notifications blocked in system settings on API 22 or later gives false. A
                    // false flag gives false without querying the system.
                    if (setting?.settingEnum == SettingEnum.NOTIFICATION) {
                        var notificationEnabled = false

                            notificationEnabled =
                                AppConfigCenter.getInstance().appConfig()?.isNotificationEnableByUser == true
                            if (notificationEnabled) {
                                notificationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    NotificationManagerCompat.from(AppControl.getInstance()).areNotificationsEnabled()
                                } else {
                                    true
                                }
                        }

                        // Update the setting status
                        settingItems?.getOrNull(index)?.item =
                            SettingModel(SettingEnum.NOTIFICATION, notificationEnabled)
                        // A redraw is requested even when the recomputed state equals the old one.
                        view?.refreshSettingItem(index)
                    }
                }

                // This is a separate check from the NOTIFICATION one above, but a single row has
                // one enum, so at most one of the two branches acts on it.
                if (item.factory == SettingViewType.BODY) {
                    val setting = item.item as? SettingModel
                    if (setting?.settingEnum == SettingEnum.LOCATION) {

                        // The flag starts false, so if no listener callback has run by the time
                        // check returns, the LOCATION row is written as inactive.
                        var locationPermissionGranted = false
                        PermissionRequester().check(
                            AppControl.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION,
                            object : PermissionListener {
                                // Denied, cancelled and error all map to false; only a grant sets
                                // the flag.
                                override fun onPermissionDenied(permissionCode: Int) {

                                    locationPermissionGranted= false

                                }

                                override fun onPermissionCancelled() {
                                    locationPermissionGranted= false

                                }

                                override fun onPermissionGranted() {
                                    locationPermissionGranted= true


                                }

                                override fun onPermissionError(permissionCode: Int) {
                                    locationPermissionGranted= false

                                }


                            })

                        // Update the setting status
                        settingItems?.getOrNull(index)?.item =
                            SettingModel(SettingEnum.LOCATION, locationPermissionGranted)
                        // The new model is stored and redrawn with whatever value the flag holds
                        // right after check returns.
                        view?.refreshSettingItem(index)

                    }
                }
            }
        }
    }

    /** Sets the view. */
    fun setView(view: SettingView?) {
        // The presenter reads the view property at each call, not at request time. Replacing it
        // redirects pending network callbacks to the new view, and setting it to null makes them
        // do nothing visible.
        this.view = view
    }
}
