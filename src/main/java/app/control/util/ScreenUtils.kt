package app.control.util

import android.content.Context
import app.control.AppControlCore

/**
 * Screen sizes in pixels. Like the other utils, the first argument is the caller and is not read.
 */
object ScreenUtils {

    fun getScreenWidth(caller: Any?): Int = AppControlCore.instance.resources.displayMetrics.widthPixels

    fun getScreenHeight(caller: Any?): Int = AppControlCore.instance.resources.displayMetrics.heightPixels

    fun screenWidth(caller: Any?): Int = getScreenWidth(caller)

    fun getHeight(caller: Any?): Int = getScreenHeight(caller)

    fun getStatusBarHeight(caller: Any?, context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
