/*
 * Rewrites an image path to point at a size- and density-specific variant. The density suffix is
 * worked out once from the screen density and cached in the companion object. A path is returned
 * unchanged when its file name has none of the three recognised markers, or when the device
 * density is not one of the matched values.
 */
package com.ixlevel.app.image

import android.util.Log
import com.ixlevel.app.AppControl

class ImagePathResolver {

    companion object {
        private var densitySuffix: String? = null

        fun resolvePath(path: String?, size: String?): String {
            if (path == null) return ""
            if (path.trim().isEmpty()) return path
            if (detectDensitySuffix() == null) return path

            // The path is split at the last '/' and the last '.', so it must have a '.' after its
            // last '/'; otherwise these substring calls throw.
            val pathArray = path.substring(0, path.lastIndexOf("/") + 1)
            var fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))
            val fileExtension = path.substring(path.lastIndexOf("."))
            // The markers are tested in this order, and only the text before the marker's last
            // occurrence is kept. Example: with size "large" and density 320,
            // "img/photo_card__x.jpg" becomes "img/photolarge2x_.jpg".
            val endPoint: String = when {
                fileName.contains("_original__") -> {
                    fileName.substringBeforeLast("_original__")
                }
                fileName.contains("_avatar__") -> {
                    fileName.substringBeforeLast("_avatar__")
                }
                fileName.contains("_card__") -> {
                    fileName.substringBeforeLast("_card__")
                }
                else -> {
                    return path
                }
            }
            val resPathStr = pathArray + endPoint + size + densitySuffix + "_" + fileExtension

            Log.i(
                "---------------->",
                "$path  |  $pathArray  |  $fileName  |  $fileExtension  |  $endPoint  |  ${detectDensitySuffix()}   |  $resPathStr"
            )
            return resPathStr
        }

        /**
         * Null means both "not yet computed" and "unsupported density", so an unmatched density is
         * looked up again on every call.
         */
        private fun detectDensitySuffix(): String? {
            if (densitySuffix == null) {
                val appAssets = AppControl.getInstance().resources

                val density: Int = appAssets.displayMetrics.densityDpi

                densitySuffix = when (density) {
                    120, 160 ->                        // .LDPI and .MDPI
                        "1x"

                    240, 320, 480, 640 ->                        // .HDPI, .XHDPI, .XXHDPI and .XXXHDPI
                        "2x"
                    else -> null
                }
            }
            return densitySuffix
        }
    }
}
