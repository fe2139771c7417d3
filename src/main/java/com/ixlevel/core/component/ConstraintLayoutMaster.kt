package com.ixlevel.core.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Base of the app's compound views: a ConstraintLayout that inflates its own layout into itself.
 */
open class ConstraintLayoutMaster(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Inflates the layout into this view, which takes the full width and the given height
     * (wrap content unless told otherwise).
     */
    fun inflateLayout(layoutRes: Int, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
    }
}
