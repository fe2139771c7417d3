/*
 * Screen that asks for fine location permission. The ignore button reports a denial to the
 * PermissionObserver and leaves the screen. The OK button either opens the app's system settings
 * page or requests the permission with code 118, depending on the presenter's permanently-disabled
 * flag. A grant starts location updates in the host activity and shows a loading state. After five
 * seconds it leaves the screen and notifies the observer. The Refreshable finish listener is
 * called from onDestroy, so it fires however the screen ends.
 */
package com.ixlevel.app.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.control.common.permission.request.PermissionRequester
import app.control.util.ClickUtils
import app.control.util.DebugLog
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.cButtonLoading.CButtonLoading
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.callback2.Refreshable
import com.ixlevel.app.permission.observer.PermissionObserver
import com.ixlevel.app.ui.main.MainActivityRoot

class PermissionLocationFragment : BaseFragment<PermissionController>(), PermissionLocationCallbacks {

    /**
     * Refreshed in onDestroy on every exit path: ignore, grant, settings or system back.
     */
    private var finishListener: Refreshable? = null
    private var listener: PermissionObserver? = null

    fun setFinishListener(finishListener: Refreshable?) {
        this.finishListener = finishListener
    }

    /**
     * The observer hears the outcome: granted, or denied with the ignore button.
     */
    fun setFinishListener(listener: PermissionObserver?) {
        this.listener = listener
    }

    init {
        screenName = "PermissionLocationViewFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before restoreState reads the arguments, and onSetup must come
        // after restoreState because it reads presenter.route.
        presenter = PermissionController(this)
        val ignoreBtn = requireView().findViewById<Button>(ViewIds.ignoreBtn)
        val okBtn = requireView().findViewById<CButtonLoading>(ViewIds.okBtn)
        setClickListeners(ignoreBtn, okBtn)
        presenter?.restoreState(arguments)

        onSetup()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on any destruction, so the listener cannot tell a grant from a denial; the
        // PermissionObserver carries the outcome.
        finishListener?.refresh()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_permission_location_view, container, false)
    }

    override fun onClick(v: View) {
        // Buttons are looked up again by id on each click and compared to the clicked view by
        // reference.
        if (v == requireView().findViewById<Button>(ViewIds.ignoreBtn)) {
            val ignoreBtn = requireView().findViewById<Button>(ViewIds.ignoreBtn)
            // A false return drops this click entirely.
            if (!ClickUtils.disableClickTemporarily(ignoreBtn))
                return

            // Only this path calls onPermissionDenied; a denial from the system dialog is merely
            // logged.
            listener?.onPermissionDenied()
            popBackStackIfAny()
        } else if (v == requireView().findViewById<CButtonLoading>(ViewIds.okBtn)) {
            val okBtn = requireView().findViewById<CButtonLoading>(ViewIds.okBtn)
            if (!ClickUtils.disableClickTemporarily(okBtn))
                return

            // When the presenter reports the permission as permanently disabled, asking again
            // would not help, so the app details settings screen opens instead. No result returns
            // here from that screen.
            if (presenter?.getDisabledPermanently() == true) {
                val intent = Intent()
                intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", activity?.packageName, null)
                intent.data = uri
                context?.startActivity(intent)
            } else {
                // 118 is the request code checked in onRequestPermissionsResult
                PermissionRequester().request(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 118)
            }
        }


    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 118 is handled, and only the first permission and first grant result
        // are checked.
        if (requestCode == 118) {
            permissions.getOrNull(0)?.let {
                // A denial only logs, leaving the screen open so the user can tap again.
                if (it == Manifest.permission.ACCESS_FINE_LOCATION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    completeAfterDelay()

                } else {
                    DebugLog.logInfo("----------------------> onPermissionDenied")
                }

            }
        }
    }

    private fun completeAfterDelay() {
        val mainActivity = activity
        // Location updates start only when the host is a MainActivityRoot that is not finishing.
        if (mainActivity != null && mainActivity is MainActivityRoot && !mainActivity.isFinishing) {
            mainActivity.startLocationUpdates()
        }

        val okBtn = view?.findViewById<CButtonLoading>(ViewIds.okBtn)
        if (okBtn != null) {
            // The loading state covers the five-second wait below.
            okBtn.setLoading(true)
        }

        // After 5000 ms the screen pops only if it is still added, visible and not being removed.
        // The observer is notified of the grant even when the pop is skipped. Any exception is
        // printed and swallowed.
        Handler().postDelayed({
            try {
                if (isAdded && !isHidden && !isRemoving) {
                    popBackStackIfAny()
                }
                listener?.onPermissionGranted()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, 5000)

    }

    override fun onSetup() {
        // When the restored route flag is true, the toolbar title is replaced with a fixed text.
        if (presenter?.route == true) {
            val toolbarTitle = requireView().findViewById<TextView>(ViewIds.toolbarTitleTV)
            toolbarTitle.text = "برای استفاده بهتر از مسیرها، نیاز دارم به لوکیشنت دسترسی داشته باشم."
        }
    }

}
