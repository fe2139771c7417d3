package app.control.common.permission.request

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Checks and asks for runtime permissions. A request made with a listener is asked through a
 * small invisible fragment on the calling activity, which reports the answer to the listener and
 * then removes itself.
 */
class PermissionRequester {

    /**
     * Reports the current state without asking: granted, or denied.
     */
    fun check(context: Context, permission: String, listener: PermissionListener) {
        if (isGranted(context, permission)) {
            listener.onPermissionGranted()
        } else {
            listener.onPermissionDenied(REQUEST_CODE)
        }
    }

    /**
     * Asks for the permission unless it is already granted, and reports the answer. The context
     * must be a FragmentActivity; otherwise the request fails.
     */
    fun request(context: Context, permission: String, listener: PermissionListener) {
        if (isGranted(context, permission)) {
            listener.onPermissionGranted()
            return
        }
        val activity = context as? FragmentActivity
        if (activity == null) {
            listener.onPermissionError(REQUEST_CODE)
            return
        }
        val fragment = RequestFragment()
        fragment.permission = permission
        fragment.listener = listener
        activity.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNow()
    }

    /**
     * Asks through the fragment; the answer arrives in its onRequestPermissionsResult with the
     * given request code.
     */
    fun request(fragment: Fragment, permissions: Array<String>, requestCode: Int) {
        fragment.requestPermissions(permissions, requestCode)
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Holds one request: asks once it is created and reports the answer once.
     */
    class RequestFragment : Fragment() {
        var permission: String? = null
        var listener: PermissionListener? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val permission = this.permission
            if (permission == null) {
                // Recreated by the system after the request was lost: nothing left to report to.
                finish()
            } else if (savedInstanceState == null) {
                requestPermissions(arrayOf(permission), REQUEST_CODE)
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val listener = this.listener
            val permission = this.permission
            finish()
            if (listener == null || permission == null || requestCode != REQUEST_CODE) return
            when {
                grantResults.isEmpty() -> listener.onPermissionCancelled()
                grantResults[0] == PackageManager.PERMISSION_GRANTED -> listener.onPermissionGranted()
                shouldShowRequestPermissionRationale(permission) -> listener.onPermissionDenied(requestCode)
                else -> listener.onPermissionDeniedPermanently(requestCode)
            }
        }

        private fun finish() {
            if (isAdded) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }

        companion object {
            const val TAG = "PermissionRequester"
        }
    }

    companion object {
        /** The code used for requests made with a listener. */
        const val REQUEST_CODE = 0x5051
    }
}
