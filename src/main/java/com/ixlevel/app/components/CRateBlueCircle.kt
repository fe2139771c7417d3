/*
 * Shows a total rating as text over two background layers whose opacity grows with the rating.
 */
package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.post.Rate
import com.ixlevel.core.component.ConstraintLayoutMaster

class CRateBlueCircle : ConstraintLayoutMaster {

    private val viewCache = HashMap<Int, View>()

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        inflateLayout(R.layout.c_rate_blue_circle,-1)
    }

    fun bindRate(rate: Rate?, isTitleBigger: Boolean?) {

        // A null rate or total shows as 0.0 and leaves both layers transparent. The alpha formulas
        // reduce to total/7 and total/8, so a total of 3.5 gives alphas of 0.5 and 0.4375.
        val totalRate = rate?.total ?: 0f

        (findCachedView(R.id.rateTv) as TextView).text = totalRate.toString()

        (findCachedView(R.id.bgOneView)).alpha = 1f - ((7f - totalRate) / 7f)
        (findCachedView(R.id.bgTwoView)).alpha = 1f - ((8f - totalRate) / 8f)

        // Only ever enlarges the text, so false or null keeps whatever size the text already has.
        if (isTitleBigger == true) {
            (findCachedView(R.id.rateTv) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.font_body_2)
            )
        }
    }

    fun findCachedView(id: Int): View {
        var v = viewCache[id]
        if (null == v) {
            v = findViewById(id)
            viewCache[id] = v
        }
        return v!!
    }
}
