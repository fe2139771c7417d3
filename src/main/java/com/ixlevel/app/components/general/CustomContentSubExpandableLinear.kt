/*
 * Shows a titled body of text whose header opens and shuts it with a 325 ms height animation. bind
 * copies the title and text into the views, measures the full body height with a StaticLayout and
 * stores it on the ContentSub. The header's click handler later reads that height as the
 * animation's end point. bind therefore has to run before any header tap, because the handler
 * reads the lateinit contentSub. The expand flag lives on the ContentSub rather than on the view,
 * so binding the same ContentSub again restores its open or shut state.
 */
package com.ixlevel.app.components.general

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.repository.model.post.ContentSub
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentSubExpandable.VHContentSubExpandableModel

import androidx.core.graphics.ColorUtils
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import app.control.util.DimensionUtils
import app.control.util.FloatDimensionUtils
import app.control.util.ScreenUtils

class CustomContentSubExpandableLinear : RelativeLayout {

    /**
     * False only between onAnimationStart and onAnimationEnd of a toggle animation; the header
     * click handler checks it before doing anything.
     */
    private var canToggle = true
    /**
     * Sent as the post identifier in the analytics event fired on expand; it may be null.
     */
    private var postId: String? = null
    /**
     * Holds isExpand and the measured full body height, shared with the bound model; it is
     * assigned in bind.
     */
    private lateinit var contentSub: ContentSub

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        // The inflated layout becomes the only child, with width -1 (MATCH_PARENT) and height -2
        // (WRAP_CONTENT).
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        addView(
            inflater.inflate(R.layout.custom_content_sub_expandable_linear, null),
            ConstraintLayout.LayoutParams(-1, -2))


        findViewById<RelativeLayout>(ViewIds.headerRly).setOnClickListener {
            // Ignore taps while an animation is running
            if (!canToggle) return@setOnClickListener
            // The flag is flipped before the animation starts, so the model already holds the
            // target state while the heights are still moving.
            if (contentSub.isExpand) {
                contentSub.isExpand = false
                // Collapse runs the body height from the stored full height down to 0 (e.g. 400 px
                // at fraction 0 to 0 px at fraction 1). Meanwhile the arrow turns from 0 to 180
                // degrees and the text blends from dark gray to white.
                val va = ValueAnimator.ofInt(contentSub.heightBodyTextViewFull, 0)
                va.duration = 325
                va.interpolator = FastOutSlowInInterpolator()
                va.addUpdateListener {
                    findViewById<TextView>(ViewIds.bodyTv).height = (it.animatedValue as Int)
                    findViewById<AppCompatImageView>(ViewIds.arrowImgV).rotation =
                        (180 * it.animatedFraction)
                    findViewById<TextView>(ViewIds.bodyTv).setTextColor(
                        ColorUtils.blendARGB(
                            ContextCompat.getColor(context, R.color.darkGray),
                            ContextCompat.getColor(context, R.color.white),
                            it.animatedFraction
                        )
                    )
                }
                // Only start and end are handled, and they bracket the run for the canToggle
                // guard.
                va.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        canToggle = true
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationStart(p0: Animator?) {
                        canToggle = false
                    }

                })
                va.start()


            } else {
                contentSub.isExpand = true
                // Expand mirrors the collapse: height goes from 0 up to the stored full height,
                // the arrow turns from 180 back to 0 degrees, and the text blends from white to
                // dark gray. bind's rotations (0 when open, 180 when shut) match where each
                // animation ends.
                val va = ValueAnimator.ofInt(0, contentSub.heightBodyTextViewFull)
                va.duration = 325
                va.interpolator = FastOutSlowInInterpolator()
                va.addUpdateListener {
                    findViewById<TextView>(ViewIds.bodyTv).height = (it.animatedValue as Int)
                    findViewById<AppCompatImageView>(ViewIds.arrowImgV).rotation =
                        180 * (1f - it.animatedFraction)

                    findViewById<TextView>(ViewIds.bodyTv).setTextColor(
                        ColorUtils.blendARGB(
                            ContextCompat.getColor(context, R.color.white),
                            ContextCompat.getColor(context, R.color.darkGray),
                            it.animatedFraction
                        )
                    )
                }
                va.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        canToggle = true
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationStart(p0: Animator?) {
                        canToggle = false
                    }

                })
                va.start()

                // An analytics event tagged with postId is sent only on expand; collapsing sends
                // nothing.
                AnalyticsTracker.trackEvent(
                    AnalyticsConstants.AnalyticsKeys.moreReadEvent(),
                    AnalyticsConstants.AnalyticsKeys.eventAction(), AnalyticsConstants.AnalyticsKeys.eventLabel(),
                    null,
                    null, AnalyticsConstants.AnalyticsKeys.screenName(), postId,
                    AnalyticsConstants.AnalyticsKeys.source()
                )
            }
        }
    }

    /**
     * A null model.contentSub throws a NullPointerException at the !! below, before any view is
     * touched.
     */
    fun bind(model: VHContentSubExpandableModel) {
        this.postId = model.postId
        this.contentSub = model.contentSub!!
        findViewById<AppCompatTextView>(ViewIds.titleTv).text = contentSub.title?.name
        findViewById<TextView>(ViewIds.bodyTv).text = contentSub.text
        // Measure the full body height used by the expand/collapse animation
        val staticLayout = StaticLayout(
            findViewById<TextView>(ViewIds.bodyTv).text,
            findViewById<TextView>(ViewIds.bodyTv).paint,
            ScreenUtils.screenWidth(this) - DimensionUtils.dpToPx(32),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            FloatDimensionUtils.dpToPx(5f),
            true
        )
        // The text is measured at screen width minus dpToPx(32), with 5 dp of extra line spacing
        // and a multiplier of 1, and dpToPx(16) is added on top. For example, if dpToPx(16)
        // returns 32 and the layout is 300 px tall, 332 is stored and used as the end point of
        // both animations.
        contentSub.heightBodyTextViewFull = DimensionUtils.dpToPx(16) + staticLayout.height
        // Without animating, the body is set straight to the end state of the matching toggle:
        // full height with the arrow at 0, or height 0 with the arrow at 180. The text color is
        // left as it was.
        if (contentSub.isExpand) {
            findViewById<TextView>(ViewIds.bodyTv).height =
                contentSub.heightBodyTextViewFull


            findViewById<AppCompatImageView>(ViewIds.arrowImgV).rotation = 0f
        } else {
            findViewById<TextView>(ViewIds.bodyTv).height = 0
            findViewById<AppCompatImageView>(ViewIds.arrowImgV).rotation = 180f
        }
    }
}
