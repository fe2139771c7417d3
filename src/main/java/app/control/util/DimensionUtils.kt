package app.control.util

import android.util.TypedValue
import app.control.AppControlCore

object DimensionUtils {

/**
 * This method converts dp unit to equivalent pixels, depending on device density.
 *
 * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
 * @return An int value to represent px equivalent to dp depending on device density
 */
@JvmStatic
fun dpToPx(dp: Int): Int {
    // toInt truncates: 10dp at density 1.5 gives 15, and 3dp at 1.5 gives 4.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        AppControlCore.instance.applicationContext.resources.displayMetrics
    ).toInt()
}
}
