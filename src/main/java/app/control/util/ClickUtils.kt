/*
 * Guards against double taps by making a view unclickable for 1500 ms.
 */
package app.control.util

import android.os.Handler
import android.view.View

object ClickUtils {

fun disableClickTemporarily(view: View): Boolean = with(view) {
    if (!isClickable)
        return@with false
    isClickable = false
    Handler().postDelayed(
        {
            isClickable = true
        },
        1500
    )
    // A false result means the view was already disabled, so the caller can ignore the tap.
    true
}
}
