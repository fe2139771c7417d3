package app.control.util

import android.os.Handler
import android.view.View

/**
 * Returns false if the view is already unclickable. Otherwise clicks are re-enabled 1500 ms later
 * on the calling thread's Looper.
 */
fun View.disableClickTemporarily(): Boolean {
    if (!isClickable)
        return false
    isClickable = false
    Handler().postDelayed(
        {
            isClickable = true
        },
        1500
    )
    return true
}
