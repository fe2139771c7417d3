/*
 * Draws one rating as a circular progress ring with a value label, a title label and an icon,
 * using the layout inflated in init. The caller either passes a model or asks for the empty state.
 * In the model case the ring's colors come from the model's kind, and a missing kind falls back to
 * red. In the empty state the ring is set to zero and the labels and icon are cleared.
 */
package com.ixlevel.app.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.repository.model.post.RateDetailModel

class CCircleRate(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    val colorCircleBackground = Color.parseColor("#464A56")

    /**
     * Inflating with a null root drops the layout attributes of the XML root, so addView attaches
     * the inflated tree with default layout params.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .also {
                it.inflate(R.layout.c_circle_rate, null).also(::addView)
            }
    }

    /**
     * When isEmptyView is true the model is ignored. The empty branch does not touch the ring
     * colors, so colors from an earlier bind stay until the next non-empty bind.
     */
    fun bind(model: RateDetailModel?, isEmptyView: Boolean) {
        if (isEmptyView) {
            findViewById<CProgressCircle>(ViewIds.cProgressCircle).setProgress(0.0)
            findViewById<TextView>(ViewIds.valueTv).text = ""
            findViewById<TextView>(ViewIds.titleTv).text = ""
            findViewById<AppCompatImageView>(ViewIds.iconImageView).setImageResource(R.drawable.ic_empty_photo_24)
        } else {
            // The model must be non-null whenever isEmptyView is false, or the !! throws.
            model!!.run rateDetailModel@{
                findViewById<CProgressCircle>(ViewIds.cProgressCircle).colorCircleBackground = colorCircleBackground
                findViewById<CProgressCircle>(ViewIds.cProgressCircle).colorProgressStart = (
                    ContextCompat.getColor(
                        context,
                        kind?.colorStart() ?: R.color.red
                    )
                )
                findViewById<CProgressCircle>(ViewIds.cProgressCircle).colorProgressEnd = (
                    ContextCompat.getColor(
                        context,
                        kind?.colorEnd() ?: R.color.red
                    )
                )
                // A null progress shows as an empty ring (0.0), and null value or name texts show
                // as blank labels.
                findViewById<CProgressCircle>(ViewIds.cProgressCircle).setProgress(progress ?: 0.0)
                findViewById<TextView>(ViewIds.valueTv).text = value ?: ""
                findViewById<TextView>(ViewIds.titleTv).text = name ?: ""
                findViewById<AppCompatImageView>(ViewIds.iconImageView).setImageResource(kind?.icon() ?: R.drawable.ic_empty_photo_24)

            }
        }
    }
}
