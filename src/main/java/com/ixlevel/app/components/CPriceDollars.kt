package com.ixlevel.app.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import common.framework.ui.util.HtmlUtils
import common.framework.ui.view.BaseCustomView

class CPriceDollars : BaseCustomView {

    private val viewCache = HashMap<Int, View>()

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        bindSelf(R.layout.c_price_dollars)
    }

    fun setPriceLevel(priceLevel: Number?) {

        (findCachedView(ViewIds.labelTv) as TextView).text = HtmlUtils.fromHtml(
            (priceLevel?.let {
                HtmlUtils.colorize("${"$\$\$\$\$"}".substring(0..Math.round(it.toFloat()) - 1), "#ea8b76") +
                        HtmlUtils.colorize(
                            "${"$\$\$\$\$"}".substring(
                                Math.round(
                                    it.toFloat()
                                )..4
                            ), "#B9B9B9"
                        )
            } ?: HtmlUtils.colorize("${"$\$\$\$\$"}".substring(0..4), "#B9B9B9"))
        )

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
