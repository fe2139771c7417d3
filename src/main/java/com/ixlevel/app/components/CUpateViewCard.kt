/*
 * Inflates the update card layout once and attaches the click handler to the main content child
 * only, so taps elsewhere on the card are not routed to it. setName writes the name text.
 */
package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.core.component.ConstraintLayoutMaster

/**
 * Card showing a name, with clicks on the main content routed to UpdateClickListener.
 */
class CUpateViewCard : ConstraintLayoutMaster {

    private val viewCache = HashMap<Int, View>()

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        inflateLayout(R.layout.c_update_card_view,-1)

        (findCachedView(ViewIds.mainContent) as ConstraintLayout).setOnClickListener(UpdateClickListener(context))

    }


    /**
     * Can be called any time after construction, since the constructor has already inflated the
     * layout.
     */
    fun setName(name: String) {
        (findCachedView(ViewIds.nameTv) as TextView).text = name
    }

    /**
     * Cached child lookup, where the !! throws for an id missing from the layout.
     */
    fun findCachedView(id: Int): View {
        var v = viewCache[id]
        if (null == v) {
            v = findViewById(id)
            viewCache[id] = v
        }
        return v!!
    }
}
