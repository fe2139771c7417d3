package com.ixlevel.core.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Base of the app's compound views: a ConstraintLayout that inflates its own layout into itself
 * and looks its children up once.
 */
open class ConstraintLayoutMaster(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * findViewById results keyed by id.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * Inflates the layout into this view, which takes the full width and the given height
     * (wrap content unless told otherwise).
     */
    fun inflateLayout(layoutRes: Int, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
    }

    /**
     * The child with this id, looked up once and then kept; throws if the inflated layout has no
     * such view.
     */
    fun findCachedView(id: Int): View {
        return viewCache.getOrPut(id) {
            findViewById(id) ?: throw IllegalArgumentException("No view with id $id in the inflated layout")
        }
    }
}
