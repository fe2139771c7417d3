package app.control.util

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface

object TextMeasure {

    /**
     * Width and height in pixels of the text drawn at this size (px) and typeface, optionally
     * with fake bold.
     */
    fun measureWidthAndHeight(text: String, textSize: Float, typeface: Typeface?, fakeBold: Boolean = false): Pair<Int, Int> {
        val paint = Paint()
        paint.textSize = textSize
        paint.typeface = typeface
        paint.isFakeBoldText = fakeBold
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        return Pair(paint.measureText(text).toInt(), bounds.height())
    }
}
