/*
 * Shows a rating string with a caption, over a background whose opacity follows the rating.
 */
package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.core.component.ConstraintLayoutMaster

class CRateBlueRectangle : ConstraintLayoutMaster {

    private val viewCache = HashMap<Int, View>()

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        inflateLayout(R.layout.c_rate_blue_rectangle)
    }

    /**
     * A null caption falls back to a fixed default label, and the rate text is shown exactly as
     * passed.
     */
    fun setRate(rate: String?,text:String?) {
        (findCachedView(R.id.rateTv) as TextView).text = rate
        (findCachedView(R.id.rateBaseTv) as TextView).text = text ?:"امتیاز کل"

        // The background alpha works out to 0.2 + rate/7, so a null rate gives 0.2 and a rate of
        // 5.6 gives 1.0.
        val totalRate = rate?.toFloat() ?: 0f

        (findCachedView(ViewIds.backgroundRateView)).alpha = 1.2f - ((7f - totalRate) / 7f)
    }

    fun findCachedView(id: Int): View{
        var v = viewCache[id]
        if (null == v) {
            v = findViewById(id)
            viewCache[id] = v
        }
        return v!!
    }
}
