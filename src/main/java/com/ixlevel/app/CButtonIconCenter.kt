/*
 * A button that draws up to four tinted compound icons and can center its icons and text together.
 * The constructors read attributes into icons and iconTint; refreshIcons tints the icons and
 * installs them as compound drawables. When the alignment flag is set, onLayout measures the text
 * and pads the button so the leftover space is split evenly on both sides. The two setters only
 * store values, so a new tint or alignment shows only after a later refreshIcons or layout pass.
 */
package com.ixlevel.app

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.control.util.TextMeasure

class CButtonIconCenter : AppCompatButton {

    private var iconAndTextCenterAlignment = false

    /**
     * Filled only on the pre-Lollipop path, where -1 marks a slot with no icon resource.
     */
    private var iconResIds = IntArray(4)
    private var icons = arrayOfNulls<Drawable>(4)
    private var iconTint = Color.WHITE

    constructor(context: Context) : super(context) {
        // No attributes are read here, so alignment stays off, the tint stays white and all four
        // slots stay empty.
        refreshIcons()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
        refreshIcons()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs)
        refreshIcons()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CButtonIconCenter)
        try {
            iconAndTextCenterAlignment = ta.getBoolean(0, false)
            iconTint = ta.getColor(4, Color.WHITE)

            // icons are kept in start, top, end, bottom order
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the typed array resolves each drawable directly.
                icons[0] = ta.getDrawable(3)
                icons[1] = ta.getDrawable(5)
                icons[2] = ta.getDrawable(2)
                icons[3] = ta.getDrawable(1)
            } else {
                // Below Lollipop, only resource ids are read, and each one is inflated through
                // AppCompatResources, which can load vector drawables on these versions.
                iconResIds[0] = ta.getResourceId(3, -1)
                iconResIds[1] = ta.getResourceId(5, -1)
                iconResIds[2] = ta.getResourceId(2, -1)
                iconResIds[3] = ta.getResourceId(1, -1)

                if (iconResIds[0] != -1) icons[0] = AppCompatResources.getDrawable(context, iconResIds[0])
                if (iconResIds[1] != -1) icons[1] = AppCompatResources.getDrawable(context, iconResIds[1])
                if (iconResIds[2] != -1) icons[2] = AppCompatResources.getDrawable(context, iconResIds[2])
                if (iconResIds[3] != -1) icons[3] = AppCompatResources.getDrawable(context, iconResIds[3])
            }

        } finally {
            // Runs in finally, so the typed array is returned even if a lookup throws.
            ta.recycle()
        }
    }

    private fun tintIcons() {
        for (d in icons) {
            if (d != null) {
                // mutate gives this drawable its own state, so the tint does not reach other users
                // of the same resource.
                d.mutate()
                DrawableCompat.setTint(d, iconTint)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Padding is recomputed only on layout passes where the bounds changed.
        if (!changed) {
            return
        }

        if (iconAndTextCenterAlignment) {
            val textWidthHeight = TextMeasure.measureWidthAndHeight(
                text.toString(),
                textSize,
                typeface
            )

            // pad both sides so that the icons and the text are centered together
            if (icons[0] != null || icons[2] != null) {

                // Start and end icons take precedence, so when both a horizontal and a vertical
                // icon are set, only horizontal centering is applied. Sizes come from the
                // installed compound drawables' bounds, which refreshIcons sets to their intrinsic
                // size.
                var iconsWidth = 0

                if (compoundDrawables[0] != null) {
                    iconsWidth += compoundDrawables[0].bounds.width()
                }

                if (compoundDrawables[2] != null) {
                    iconsWidth += compoundDrawables[2].bounds.width()
                }

                // Example: width 300, text 100, one 24 px start icon and drawable padding 8 give
                // 300 - 100 - 24 - 16 = 160, so 80 px goes on each side and the vertical padding
                // is 0.
                val freeSpace = width - textWidthHeight.first - iconsWidth - compoundDrawablePadding * 2
                setPadding(freeSpace / 2, 0, freeSpace / 2, 0)
            } else if (icons[1] != null || icons[3] != null) {

                var iconsHeight = 0

                if (compoundDrawables[1] != null) {
                    iconsHeight += compoundDrawables[1].bounds.height()
                }

                if (compoundDrawables[3] != null) {
                    iconsHeight += compoundDrawables[3].bounds.height()
                }

                val freeSpace = height - textWidthHeight.second - iconsHeight - compoundDrawablePadding * 2
                setPadding(0, freeSpace / 2, 0, freeSpace / 2)
            }
        }
    }

    fun setIconAndTextCenterAlignment(iconAndTextCenterAlignment: Boolean) {
        this.iconAndTextCenterAlignment = iconAndTextCenterAlignment
    }

    fun setIconTint(iconTint: Int) {
        this.iconTint = iconTint
    }

    fun setRightIcon(resId: Int) {
        icons[2] = ContextCompat.getDrawable(context, resId)
        refreshIcons()
        // Asks for a new layout so onLayout can recenter for the new icon.
        requestLayout()
    }

    private fun refreshIcons() {

        // Forces a single line, which keeps the one measured text width valid for centering.
        setSingleLine()

        // Every refresh re-tints all four slots with the current iconTint before they are
        // installed.
        tintIcons()
        setCompoundDrawablesWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3])
    }
}
