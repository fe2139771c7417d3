/*
 * Shows a price level as a row of five dollar signs, rendered from HTML with the leading signs in
 * an accent color and the rest in grey.
 */
package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import app.control.util.HtmlUtils
import com.ixlevel.core.component.ConstraintLayoutMaster

class CPriceDollars : ConstraintLayoutMaster {

    private val viewCache = HashMap<Int, View>()

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        inflateLayout(R.layout.c_price_dollars)
    }

    fun setPriceLevel(priceLevel: Number?) {

        (findCachedView(ViewIds.labelTv) as TextView).text = HtmlUtils.fromHtml(
            (priceLevel?.let {
                // The level is rounded, and that many leading signs are colored. Example: 2.6
                // rounds to 3, which gives three accent signs and two grey ones. A null level
                // makes all five grey.
                HtmlUtils.toColorHtml("${"$\$\$\$\$"}".substring(0..Math.round(it.toFloat()) - 1), "#ea8b76") +
                        HtmlUtils.toColorHtml(
                            "${"$\$\$\$\$"}".substring(
                                Math.round(
                                    it.toFloat()
                                )..4
                            ), "#B9B9B9"
                        )
            } ?: HtmlUtils.toColorHtml("${"$\$\$\$\$"}".substring(0..4), "#B9B9B9"))
        )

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
