package app.control.util

import android.util.TypedValue
import app.control.AppControlCore

object FloatDimensionUtils {

/**
 * This method converts dp unit to equivalent pixels, depending on device density.
 *
 * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
 * @return A float value to represent px equivalent to dp depending on device density
 */
fun dpToPx(dp: Float): Float {
    // No rounding: 16dp at density 2.0 gives 32f px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        AppControlCore.instance.applicationContext.resources.displayMetrics
    )
}

/**
 * This method converts device specific pixels to sp (scale independent pixels) unit.
 * Use this to support font sizes based on cell phone's font size setting
 *
 * @param px A value in px (pixels) unit. Which we need to convert into sp
 * @return A float value to represent sp equivalent to px value
 */
fun pxToSp(px: Float): Float {
    // scaledDensity includes the user's font scale. Example: 42px at scaledDensity 3.0 gives 14sp.
    return px / AppControlCore.instance.resources.displayMetrics.scaledDensity
}

/**
 * This method converts sp unit to equivalent pixels, depending on the device density and the
 * user's font scale.
 */
fun spToPx(sp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        AppControlCore.instance.applicationContext.resources.displayMetrics
    )
}

/**
 * This method converts dp unit to the sp value of the same pixel size.
 */
fun dpToSp(dp: Float): Float {
    return pxToSp(dpToPx(dp))
}
}
