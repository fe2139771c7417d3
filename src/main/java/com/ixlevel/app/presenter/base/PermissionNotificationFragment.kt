/*
 * Screen that prompts the user to enable notifications for the app. The ignore button simply
 * leaves the screen, with no outcome reported to anyone. On API 22 and above, the OK button opens
 * the system notification settings for this app and then leaves. Below API 22 the OK button does
 * nothing beyond its click debounce. The Refreshable finish listener is called from onDestroy, so
 * it fires on every exit.
 */
package com.ixlevel.app.presenter.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.control.util.ClickUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.cButtonLoading.CButtonLoading
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.callback2.Refreshable

class PermissionNotificationFragment : BaseFragment<StatefulPresenter>(), PermissionNotificationCallbacks {

    private var finishListener: Refreshable? = null

    fun setFinishListener(finishListener: Refreshable?) {
        this.finishListener = finishListener
    }

    init {
        screenName = "PermissionNotificationViewFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is created before restoreState so the fragment arguments land in this
        // fresh instance.
        presenter = StatefulPresenter(this)
        val ignoreBtn = requireView().findViewById<Button>(ViewIds.ignoreBtn)
        val okBtn = requireView().findViewById<CButtonLoading>(ViewIds.okBtn)
        setClickListeners(ignoreBtn, okBtn)
        presenter?.restoreState(arguments)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Fires on any destruction, whether after ignore, after opening settings or after system
        // back.
        finishListener?.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_permission_notification_view, group, false)
    }

    override fun onClick(v: View) {
        if (v == requireView().findViewById<Button>(ViewIds.ignoreBtn)) {
            val ignoreBtn = requireView().findViewById<Button>(ViewIds.ignoreBtn)
            // A false return drops this click entirely.
            if (!ClickUtils.disableClickTemporarily(ignoreBtn))
                return

            popBackStackIfAny()
        } else if (v == requireView().findViewById<CButtonLoading>(ViewIds.okBtn)) {
            val okBtn = requireView().findViewById<CButtonLoading>(ViewIds.okBtn)
            if (!ClickUtils.disableClickTemporarily(okBtn))
                return

            // On API levels below 22 this branch is skipped, so the tap has no visible effect and
            // the screen stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val intent = Intent()
                intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // identify this app to the notification settings screen
                intent.putExtra("app_package", AppControl.getInstance().packageName)
                // The uid travels alongside the package under the "app_" keys.
                intent.putExtra("app_uid", AppControl.getInstance().applicationInfo.uid)
                // This is the platform's EXTRA_APP_PACKAGE key; with both key styles set, either
                // one can identify the app.
                intent.putExtra("android.provider.extra.APP_PACKAGE", AppControl.getInstance().packageName)
                startActivity(intent)
                // Leaving right after launching settings means returning from settings lands on
                // the previous screen.
                popBackStackIfAny()
            }
        }
    }

}
