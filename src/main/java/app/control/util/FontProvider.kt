package app.control.util

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.control.AppControlCore

/**
 * The app's fonts (res/font), loaded through the application context; ResourcesCompat keeps
 * each loaded font cached.
 */
object FontProvider {

    fun getTypeface(fontRes: Int): Typeface? = ResourcesCompat.getFont(AppControlCore.instance, fontRes)
}
