/*
 * Binds a list of settings rows to a RecyclerView, reading each row's payload as a SettingModel
 * whose settingEnum decides two things: whether the row shows a switch, an action button or
 * neither, and what a tap on the row does. The view type comes from the item's factory in
 * getItemViewType. onCreateViewHolder maps that number back to a SettingViewType and falls back to
 * BODY. onBindViewHolder passes only BodyViewHolder instances on to bindSettingHolder. Most row
 * taps open a screen on the hosting activity's support fragment manager in one repeated way:
 * remove by the fragment's screenName tag, then add it over android.R.id.content with popup
 * animations and a back-stack entry under the same name. The permission fragments get the optional
 * host Refreshable as their finish listener, and the profile and feedback screens get the
 * adapter's listener.
 */
package com.ixlevel.app.ui.setting.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.appConfig.model.ServerConfigModel
import com.ixlevel.app.callback2.Refreshable
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.feedback.FeedbackFragment
import com.ixlevel.app.collection.switchmaps.MyDiscoveriesFragment
import com.ixlevel.app.debugConfig.DebugConfigFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.gender.EditProfileFragment
import com.ixlevel.app.list.MyBadgesFragment
import com.ixlevel.app.list.sections.MyCheckinFragment
import com.ixlevel.app.listing.MySaveFragment
import com.ixlevel.app.mycomments.MyCommentsFragment
import com.ixlevel.app.permission.PermissionLocationFragment
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.presenter.base.PermissionNotificationFragment
import com.ixlevel.app.repository.model.UpdateModel
import com.ixlevel.app.ui.chat.ChatActivity
import com.ixlevel.app.ui.setting.adapter.body.BodyViewHolder
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment
import com.ixlevel.app.AppLocationStore
import app.control.util.ClickUtils
import app.control.util.IntentLauncher

/**
 * context is cast to AppCompatActivity wherever a fragment is opened, so with any other Context
 * every fragment-opening tap silently does nothing, because each transaction call is null-safe. A
 * null items list behaves as an empty list. host may be null and is passed on as-is.
 */
class SettingAdapter(private val context: Context, private val items: ArrayList<ListItem>?, private val host: Refreshable?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read inside the row click handler rather than at bind time, so a listener assigned after the
     * rows are bound still reaches EditProfileFragment and FeedbackFragment.
     */
    var listener: MessageListener? = null

    /**
     * Scans every SettingViewType entry for one whose viewType equals the requested number and
     * builds that entry's holder. Any number that no entry matches, such as a 0 coming from
     * getItemViewType when an item has no factory and no entry uses 0, produces a BODY holder
     * instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        for (_viewType in SettingViewType.values()) {
            if (_viewType.viewType == viewType) {
                return _viewType.createViewHolder(context, parent)
            }
        }
        return SettingViewType.BODY.createViewHolder(context, parent)
    }

    /**
     * With items == null the list reports zero rows, so neither bind method runs.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Configures one row in two stages. First, a when on settingEnum sets the trailing controls
     * and their listeners. Second, a single click listener is put on the whole row, and its own
     * when decides which screen to open. fragmentManager is looked up once per bind and is
     * captured by all the row-tap branches.
     */
    private fun bindSettingHolder(holder: BodyViewHolder, position: Int) {
        val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager


        // A position out of range, or a payload that is not a SettingModel, gives null here, and
        // then nothing in the holder is set or changed.
        val model = items?.getOrNull(position)?.item as? SettingModel
        if (model != null) {

            with(holder) {
                // A null settingEnum gives an empty title and falls to the else branch below,
                // which hides both controls.
                titleTv.text = model.settingEnum?.label() ?: ""

                when (model.settingEnum) {

                    SettingEnum.CALL -> {
                        switchView.visibility = View.GONE
                        actionBtn.visibility = View.VISIBLE

                        // The support number is read once at bind time for display. A missing
                        // server config or number shows an empty button.
                        val serverConfigModel: ServerConfigModel? = AppConfigCenter.getInstance().serverConfig()

                        actionBtn.text = serverConfigModel?.supportNumber ?: ""


                        // The tap reads the server config again instead of using the button text,
                        // so the dialed number is whatever the config holds at tap time. If that
                        // number is null, the tap does nothing.
                        actionBtn.setOnClickListener {
                            AppConfigCenter.getInstance()
                                    .serverConfig()?.supportNumber?.let { supportNumber ->
                                        IntentLauncher.dialNumber(Intent(), context, supportNumber)
                                    }
                        }
                    }

                    // Both rows share one switch. The switch's new state after the user's toggle
                    // picks between the enable path and the disable path, and settingEnum picks
                    // the action within each path.
                    SettingEnum.NOTIFICATION, SettingEnum.LOCATION -> {
                        switchView.visibility = View.VISIBLE
                        actionBtn.visibility = View.GONE

                        // Only isActive == true turns the switch on; both null and false leave it
                        // off.
                        switchView.isChecked = model.isActive == true
                        // A click listener rather than a checked-change listener, so setting
                        // isChecked during bind does not fire it. Inside, isChecked already holds
                        // the state after the user's toggle, because CompoundButton toggles before
                        // calling the click listener.
                        switchView.setOnClickListener {
                            if (switchView.isChecked) {
                                if (model.settingEnum == SettingEnum.NOTIFICATION) {
                                    // On API 22 and newer the system-level notification setting is
                                    // checked first. If notifications are blocked, the permission
                                    // screen opens and the stored preference is left unchanged. If
                                    // they are allowed, only the preference is set. On older
                                    // versions the preference is set with no check.
                                    if (Build.VERSION.SDK_INT >= 22) {
                                        val isNotificationEnabled = NotificationManagerCompat.from(AppControl.getInstance()).areNotificationsEnabled()
                                        if (!isNotificationEnabled) {
                                            val fm = (context as? AppCompatActivity)?.supportFragmentManager
                                            // The apply block is labelled fragment@ so that the
                                            // transaction block inside it, where `this` is the
                                            // FragmentTransaction, can still name the fragment as
                                            // this@fragment.
                                            PermissionNotificationFragment().apply fragment@{
                                                // FragmentStackUtils.removeFragmentByTag gets this
                                                // fragment's own screenName before the new instance
                                                // is added under that same tag, and this happens
                                                // only when a fragment manager exists.
                                                fm?.let { manager ->
                                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                                }
                                                // The permission fragment receives the adapter's
                                                // host, which may be null, as its finish listener.
                                                setFinishListener(this@SettingAdapter.host)
                                                fm?.beginTransaction()?.apply {
                                                    // The arguments follow FragmentTransaction's order
                                                    // of enter, exit, popEnter and popExit, so the same
                                                    // popup pair animates both opening the screen and
                                                    // popping it.
                                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                                    addToBackStack(screenName)
                                                    // add rather than replace keeps the settings screen
                                                    // underneath. Because the back-stack name equals the
                                                    // tag, pressing back pops exactly this overlay.
                                                    add(android.R.id.content, this@fragment, screenName)
                                                    commit()
                                                }
                                            }
                                        } else {
                                            // Notifications are already allowed by the system, so
                                            // only the in-app preference is recorded. A null
                                            // appConfig means nothing is stored.
                                            AppConfigCenter.getInstance().appConfig()
                                                    ?.isNotificationEnableByUser = true
                                        }
                                    } else {
                                        AppConfigCenter.getInstance().appConfig()
                                                ?.isNotificationEnableByUser = true
                                    }
                                } else if (model.settingEnum == SettingEnum.LOCATION) {
                                    // Turning location on opens PermissionLocationFragment every
                                    // time, with no check of the current permission state first,
                                    // and it uses the same remove, animate, add and back-stack
                                    // sequence as the notification screen.
                                    val fm = (context as? AppCompatActivity)?.supportFragmentManager
                                    PermissionLocationFragment().apply fragment@{
                                        fm?.let { manager ->
                                            FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                        }
                                        setFinishListener(this@SettingAdapter.host)
                                        fm?.beginTransaction()?.apply {
                                            setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                            addToBackStack(screenName)
                                            add(android.R.id.content, this@fragment, screenName)
                                            commit()
                                        }
                                    }
                                }
                            } else {
                                // Turning notifications off changes only the in-app preference;
                                // the system notification setting is left alone.
                                if (model.settingEnum == SettingEnum.NOTIFICATION) {
                                    AppConfigCenter.getInstance().appConfig()
                                            ?.isNotificationEnableByUser = false
                                } else if (model.settingEnum == SettingEnum.LOCATION) {
                                    // Turning location off opens the system app-details screen for
                                    // this package, using a "package" scheme Uri built from the
                                    // package name.
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent.data = Uri.fromParts("package", context.getPackageName(), null)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }

                    SettingEnum.CHECK_UPDATE -> {
                        switchView.visibility = View.GONE
                        actionBtn.visibility = View.VISIBLE


                        val updateModel: UpdateModel? = model.updateModel
                        // needUpdate must be exactly true; a null model or a needUpdate of null or
                        // false both take the no-update branch.
                        if (updateModel != null && updateModel.needUpdate == true) {
                            actionBtn.text = "دانلود نسخه\u200Cی جدید"
                            actionBtn.setTextColor(ContextCompat.getColor(AppControl.getInstance(), R.color.colorPrimary))
                            actionBtn.setOnClickListener {
                                val intent = Intent()
                                // A null latestURL is handed to IntentLauncher.viewUrl as an empty
                                // string.
                                IntentLauncher.viewUrl(intent, context, updateModel.latestURL ?: "")

                                // The update analytics event is sent on every download tap, after
                                // viewUrl returns.
                                AnalyticsTracker.trackEvent(AnalyticsKeys.getUpdateAction(),
                                        AnalyticsKeys.getCategory(), AnalyticsKeys.getUpdateLabel(),
                                        null, null, null, null, AnalyticsKeys.getEventValue())

                            }
                        } else {
                            actionBtn.text = "نسخه\u200Cی جدیدی نیست"
                            // The listener is cleared explicitly because holders are recycled, and
                            // an earlier bind of this holder may have attached the download
                            // listener.
                            actionBtn.setOnClickListener(null)
                            actionBtn.setTextColor(ContextCompat.getColor(AppControl.getInstance(), R.color.darkGray))
                        }
                    }

                    else -> {
                        // Reached for every settingEnum not handled above, including null. It
                        // hides both controls, so the row shows only its title.
                        switchView.visibility = View.GONE
                        actionBtn.visibility = View.GONE
                    }
                }


                // The row listener is set for every bound SettingModel row. For CALL,
                // NOTIFICATION, LOCATION and CHECK_UPDATE, the when below has no branch, so a row
                // tap falls to the empty else and only the switch or button reacts.
                mainConstraintLayout.setOnClickListener {
                    // When disableClickTemporarily returns false, the tap is dropped before any
                    // screen is opened or any event is tracked.
                    if (!ClickUtils.disableClickTemporarily(mainConstraintLayout)) {
                        return@setOnClickListener
                    }
                    // model is the one captured at bind time; if the holder is bound again,
                    // setting a new listener replaces this one.
                    when (model.settingEnum) {

                        SettingEnum.EDIT_PROFILE -> {
                            EditProfileFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                // The adapter's current listener, which may be null, is passed at
                                // tap time so the opened profile screen can report back through
                                // it.
                                setMessageListener(listener)
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        SettingEnum.MY_COMMENT -> {
                            MyCommentsFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                // Same sequence as the other screens, without a listener or
                                // arguments; only the fragment class differs across MY_COMMENT,
                                // MY_SAVE, MY_CHECK_IN, MY_DISCOVERIES, MY_BADGE and DEBUG_CONFIG.
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        SettingEnum.MY_SAVE -> {
                            MySaveFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        SettingEnum.MY_CHECK_IN -> {
                            MyCheckinFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        SettingEnum.MY_DISCOVERIES -> {
                            MyDiscoveriesFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        SettingEnum.MY_BADGE -> {
                            MyBadgesFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        SettingEnum.CHAT -> {
                            // Chat opens as its own activity through an explicit Intent, not as a
                            // fragment, so it does not depend on fragmentManager being present.
                            context.startActivity(Intent(context, ChatActivity::class.java))
                        }

                        SettingEnum.FEED_BACK -> {
                            FeedbackFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                // The feedback screen, like the profile screen, receives the
                                // adapter's listener at tap time.
                                setMessageListener(listener)
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        SettingEnum.ABOUT_US -> {
                            WebViewFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                // Arguments are attached before the transaction is built, because
                                // Fragment.setArguments must happen before the fragment's state is
                                // saved. The url comes from AppLocationStore.aboutLazy.
                                arguments = Bundle().apply {
                                    putString("titleToolbar", "درباره\u200Cی ما")
                                    putString("url", AppLocationStore.aboutLazy)
                                }
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }

                                // The event is sent inside the apply block but outside the
                                // null-safe transaction, so it is recorded even when no fragment
                                // manager exists and nothing opens.
                                AnalyticsTracker.trackEvent(AnalyticsKeys.getAboutAction(),
                                        AnalyticsKeys.getCategory(), AnalyticsKeys.getAboutLabel(),
                                        null, null, null, null, AnalyticsKeys.getEventValue())

                            }
                        }

                        SettingEnum.HOW_CREATE_EXPERIENCE -> {
                            WebViewFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                // Built like the about page, but with its own title and
                                // AppLocationStore.howToLazy as the url, and with no analytics
                                // event.
                                arguments = Bundle().apply {
                                    putString("titleToolbar", "چگونه تجربه بسازیم؟")
                                    putString("url", AppLocationStore.howToLazy)
                                }
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        SettingEnum.SHARE_APP -> {
                            // An ACTION_SEND intent with fixed plain text, passed straight to
                            // startActivity without a chooser, so the system decides how to offer
                            // target apps.
                            val sendIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                putExtra(Intent.EXTRA_TEXT, "«نمونه» رو نصب کن! \uD83D\uDC63  \n https://app.example/install")
                                type = "text/plain"
                            }
                            context.startActivity(sendIntent)

                            // Tracked after startActivity returns. The event is not recorded if
                            // startActivity throws.
                            AnalyticsTracker.trackEvent(AnalyticsKeys.getShareAction(),
                                    AnalyticsKeys.getCategory(), AnalyticsKeys.getShareLabel(),
                                    null, null, null, null, AnalyticsKeys.getEventValue())
                        }

                        SettingEnum.PRIVACY -> {
                            WebViewFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                // Built like the about page, using AppLocationStore.privacyLazy as
                                // the url and sending the privacy analytics event after the
                                // transaction.
                                arguments = Bundle().apply {
                                    putString("titleToolbar", "قوانین حریم شخصی")
                                    putString("url", AppLocationStore.privacyLazy)
                                }
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }

                                AnalyticsTracker.trackEvent(AnalyticsKeys.getPrivacyAction(),
                                        AnalyticsKeys.getCategory(), AnalyticsKeys.getPrivacyLabel(),
                                        null, null, null, null, AnalyticsKeys.getEventValue())

                            }
                        }

                        SettingEnum.DEBUG_CONFIG -> {
                            DebugConfigFragment().apply fragment@{

                                fragmentManager?.let { manager ->
                                    FragmentStackUtils.removeFragmentByTag(manager, screenName)
                                }
                                // The debug config screen opens with no listener and no arguments,
                                // in the same way as the list screens above.
                                fragmentManager?.beginTransaction()?.apply {
                                    setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    addToBackStack(screenName)
                                    add(android.R.id.content, this@fragment, screenName)
                                    commit()
                                }
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the factory's viewType for the row. It returns 0 when items is null, the position is
     * out of range, or the item has no factory, and onCreateViewHolder then resolves that 0 like
     * any other number.
     */
    override fun getItemViewType(position: Int): Int {
        return items?.getOrNull(position)?.factory?.viewType ?: 0
    }

    /**
     * Only BodyViewHolder rows are configured; holders of any other type are left exactly as
     * onCreateViewHolder built them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BodyViewHolder -> {
                bindSettingHolder(holder, position)
            }
        }
    }

}
