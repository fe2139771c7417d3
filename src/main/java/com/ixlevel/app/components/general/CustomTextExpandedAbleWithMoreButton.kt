/*
 * Builds, on each bind, a vertical container holding a text view, plus a bottom-pinned button when
 * the text runs longer than six lines; tapping the button animates this view's height open to the
 * full text. Measuring uses a StaticLayout at screen width minus 32 dp. The full text height, the
 * collapsed height and an opened flag are cached on the model, and that flag decides on each bind
 * whether the view is shown fully open or collapsed with the button. bind clears all children
 * first, so it can run repeatedly on the same view. It writes layoutParams.height directly, so the
 * view must already have layout params when bind runs.
 */
package com.ixlevel.app.components.general

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.VHTextExpandedAbleWithMoreButtonModel

import app.control.util.FontProvider
import app.control.util.DimensionUtils
import app.control.util.FloatDimensionUtils
import app.control.util.ScreenUtils

class CustomTextExpandedAbleWithMoreButton : RelativeLayout {

    /**
     * Keeps the container from the previous bind so its children can be removed before a new
     * container is built.
     */
    private var container: LinearLayout? = null
    val analyticsModel: AnalyticsModel? = null

    /**
     * Average line height, worked out as total layout height divided by line count. It stays 0
     * until the first measurement, and while it is 0 bind measures again even if the model already
     * has a height.
     */
    private var singleLineHeight: Int = 0
    private lateinit var itemStaticLayout: StaticLayout

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    /**
     * Called only on the collapsed path of bind, and returns at once for an opened model. When the
     * text is not taller than six lines, it marks the model opened so later binds skip both
     * measuring and the button.
     */
    private fun addMoreButton(model: VHTextExpandedAbleWithMoreButtonModel?) {
        if (model != null && model.isOpened) return
        // Collapse to six lines when the text is longer than that
        val maxHeight = 6 * singleLineHeight
        if (maxHeight < (model?.height ?: 0)) {
            // The collapsed height is six lines plus the 45 dp button plus 16 dp. For example,
            // with 40 px lines and dpToPx returning 90 and 32, it is 240 + 90 + 32 = 362 px.
            model?.heightFirst = maxHeight + DimensionUtils.dpToPx(45) + DimensionUtils.dpToPx(16)
            layoutParams.height = model?.heightFirst ?: 0
            model?.isMoreButtonAdded = true
            val moreButton = Button(context, null, android.R.attr.borderlessButtonStyle)
            moreButton.text = "بیشتر ببین"
            moreButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            moreButton.setTypeface(FontProvider.getTypeface(R.font.iran_sans_mobile_fa_number_bold), 1)
            moreButton.textSize = 14f
            moreButton.setBackgroundColor(Color.WHITE)
            moreButton.gravity = Gravity.CENTER
            val buttonParams = LayoutParams(-1, DimensionUtils.dpToPx(45))
            // The button is pinned to the bottom of this RelativeLayout, so it covers the last 45
            // dp of the collapsed height while the container fills from the top.
            buttonParams.addRule(ALIGN_PARENT_BOTTOM)
            addView(moreButton, buttonParams)
            moreButton.setOnClickListener {
                if (model != null && !model.isOpened) {
                    model.isOpened = true

                    // Animates from the collapsed height to the full text height plus 45 dp over
                    // 520 ms. That end value equals the height bind sets for an opened model, so a
                    // later bind keeps the same size.
                    val valueAniMator = ValueAnimator.ofInt(
                        model.heightFirst,
                        model.height + DimensionUtils.dpToPx(45)
                    )
                    valueAniMator.duration = 520
                    valueAniMator.addUpdateListener {
                        val value = it.animatedValue as Int
                        layoutParams.height = value
                        // Alpha falls twice as fast as the fraction and reaches 0 at the
                        // animation's midpoint.
                        moreButton.alpha = 1f - (2f * it.animatedFraction)
                        // Changing layoutParams.height alone does not trigger a layout pass;
                        // requestLayout applies each frame's value.
                        requestLayout()
                    }
                    valueAniMator.start()
                    AnalyticsTracker.logEvent(model.analyticsModel)
                }
            }
        } else {
            model?.isOpened = true
        }
    }


    fun bind(model: VHTextExpandedAbleWithMoreButtonModel?) {

        // The trimmed text is written back into the model, so measuring and display both use it.
        if (model?.text != null) {
            model.text = model.text?.trim()
        }
        // Drops the old container's children and every child of this view (container and any more
        // button), so repeated binds never stack views.
        container?.removeAllViews()
        removeAllViews()
        val newContainer = LinearLayout(context)
        newContainer.orientation = LinearLayout.VERTICAL
        newContainer.clipChildren = false
        newContainer.gravity = Gravity.TOP
        newContainer.setPadding(
            0,
            DimensionUtils.dpToPx(16),
            0,
            DimensionUtils.dpToPx(16)
        )

        val containerParams = LayoutParams(-1, -1)
        containerParams.addRule(ALIGN_PARENT_TOP)
        addView(newContainer, containerParams)

        container = newContainer
        val textView = TextView(context)
        textView.gravity = Gravity.NO_GRAVITY
        textView.textSize = 14f

        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.black))
        textView.typeface =
            FontProvider.getTypeface(R.font.iran_sans)
        textView.setPadding(
            0,
            0,
            0,
            DimensionUtils.dpToPx(16)
        )
        textView.text = model?.text
        // The 5 dp extra spacing matches the value passed to the StaticLayout below, keeping the
        // measured height in line with the drawn height.
        textView.setLineSpacing(FloatDimensionUtils.dpToPx(5f), textView.lineSpacingMultiplier);

        if (model != null && model.isOpened) {
            // Opened models skip measuring; the cached full height plus 45 dp is applied directly.
            layoutParams.height = model.height + DimensionUtils.dpToPx(45)
            container?.addView(textView)
        } else {
            // Measuring happens once per model, or again when this view has no line height yet.
            // The result is cached in model.height.
            if (model != null && (model.height == 0 || singleLineHeight == 0)) {
                itemStaticLayout = StaticLayout(
                    model.text,
                    textView.paint,
                    ScreenUtils.screenWidth(this) - DimensionUtils.dpToPx(32),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    FloatDimensionUtils.dpToPx(5f),
                    true
                )
                model.height = itemStaticLayout.height
                // For example, a 7-line layout 280 px tall gives 40 px per line, so maxHeight in
                // addMoreButton is 240 px and the button is added.
                singleLineHeight = itemStaticLayout.height / itemStaticLayout.lineCount
            }
            container?.addView(textView)
            // The button is added after the container, so it draws on top of the text it overlaps.
            addMoreButton(model)
        }
    }
}
