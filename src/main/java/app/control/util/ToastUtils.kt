/*
 * Shows a long toast through the application context, so no activity is needed; the caller
 * argument is never read.
 */
package app.control.util

import android.widget.Toast
import app.control.AppControlCore

object ToastUtils {

    fun showToast(caller: Any?, message: String?) {
        Toast.makeText(AppControlCore.instance, message ?: "", Toast.LENGTH_LONG).show()
    }
}
