/*
 * Draws a bottom-aligned rounded-rectangle bubble that animates between a collapsed 80×40dp pill
 * and a size taken from a bound conversation item's text, then fades that text in. bind turns the
 * old targets into start values, computes new targets, requests layout and either starts the
 * expand animators or jumps straight to the end state. collapse retargets to the pill and animates
 * from wherever the bubble currently is. The animators' update listeners write animatedWidth,
 * animatedHeight, radius and the text alpha through the companion setters and invalidate, and
 * onDraw rebuilds the path and text layout from those fields each frame. Text is drawn only while
 * state is 2.
 */
package com.ixlevel.app.components.conversion

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import com.ixlevel.app.R
import com.ixlevel.app.ui.conversation.model.ConversationItem
import app.control.util.FontProvider
import app.control.util.FloatDimensionUtils
import app.control.util.DimensionUtils
import kotlin.math.max
import kotlin.math.min

class BackgroundConversion(context: Context, attr: AttributeSet?): View(context, attr) {

    companion object {
        /**
         * The listener classes write animation values through these setters; each only assigns the
         * field, and the caller invalidates to redraw.
         */
        @JvmStatic
        fun setAlphaValue(backgroundBubble: BackgroundConversion, value: Float) {
            backgroundBubble.alpha = value
        }

        @JvmStatic
        fun setAnimatedHeight(backgroundBubble: BackgroundConversion, value: Float) {
            backgroundBubble.animatedHeight = value
        }

        @JvmStatic
        fun setAnimatedWidth(backgroundBubble: BackgroundConversion, value: Float) {
            backgroundBubble.animatedWidth = value
        }

        @JvmStatic
        fun setRadius(backgroundBubble: BackgroundConversion, value: Float) {
            backgroundBubble.radius = value
        }
    }

    // text config
    private var lineSpacingAdd = 0f
    private var lineMultiplier = 1f
    private var alignment: Layout.Alignment
    private var includePadding = false
    private val baseDuration = 325L
    /**
     * Expand and collapse animators run this long; the text fade uses half of it, 325/2 = 162ms,
     * as both its delay and its length.
     */
    private val duration =baseDuration
    /**
     * Cubic Bezier easing with a fast start and a long settle, shared by the width and height
     * animators; the alpha and radius animators keep the ValueAnimator default.
     */
    private val interpolator = PathInterpolatorCompat.create(0.165f, 0.84f, 0.44f, 1f)

    // Default values for attributes
    private var backgroundColor: Int? = null
    private var textColor: Int? = null
    private var textSize: Float? = null
    private var singleLine = true
    /**
     * initPaints assigns this in init, so drawBubble has a value before any bind.
     */
    lateinit var text:String

    // initial and final dimensions and radius
    private var height = 0f
    private var width = 0f
    /**
     * Target size in pixels of the current animation; bind and collapse set it, and onMeasure
     * sizes the view from it.
     */
    private var heightFinal = 0f
    private var widthFinal = 0f
    /**
     * Pixel width the item's text needs; it sizes the StaticLayout and, plus 32dp, becomes
     * widthFinal.
     */
    private var textWidth = 0f
    /**
     * Corner radius in dp that a multi-line expansion animates to.
     */
    private var radiusNext = 0f

    // animators and animation values
    private lateinit var widthAnimator: ValueAnimator
    private lateinit var heightAnimator: ValueAnimator
    private lateinit var alphaAnimator: ValueAnimator
    private lateinit var radiusAnimator: ValueAnimator
    /**
     * Text opacity from 0 to 1, turned into a 0–255 paint alpha in drawBubble.
     */
    private var alpha = 0f
    private var animatedHeight = 0f
    private var animatedWidth = 0f
    /**
     * Corner radius in dp; drawBubble converts it to pixels and clamps it.
     */
    private var radius = 0f

    // drawing utilities
    private var cornerRadius = 0f

    //states
    var state: Int? = 1
    /* State values are:
        1 = IDLE
        2 = EXPANDING
     */

    //outside configurations
    private var baseRadius = 20f
    /**
     * Holds the animation flag of the most recent bind; each bind overwrites it.
     */
    private var animate = true

    //variable initializations
    private var path = Path()
    private var backgroundPaint = Paint()
    private var rect = RectF()
    private var textPaint = TextPaint()

    init {
        alignment = Layout.Alignment.ALIGN_NORMAL
        lineMultiplier = 1f
        // 20dp is half the 40dp one-line height, so the collapsed bubble has fully round ends.
        radius = baseRadius
        singleLine = true
        // A new bubble starts at the one-line height collapse() gives, which the single-line bind keeps.
        heightFinal = FloatDimensionUtils.dpToPx(40f)
        initPaints()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBubble(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A bubble that bind sized to its text, wider than the default or taller than one line, sets the size
        // instead; drawBubble starts such a text 48dp down, 16dp inside the bubble's top.
        val defaultWidth = max(FloatDimensionUtils.dpToPx(100f), widthFinal).toInt()
        // Example: heightFinal of exactly 40dp is not above 40dp, so the default is 52dp; 120dp
        // gives 152dp.
        val defaultHeight = (if (heightFinal > FloatDimensionUtils.dpToPx(40f)) heightFinal + FloatDimensionUtils.dpToPx(32f) else FloatDimensionUtils.dpToPx(52f)).toInt()

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val finalWidth: Int
        val finalHeight: Int

        // EXACTLY takes the parent's size, AT_MOST caps the default at it, and UNSPECIFIED uses
        // the default.
        finalWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> min(defaultWidth, widthSize)
            else -> defaultWidth
        }

        finalHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(defaultHeight, heightSize)
            else -> defaultHeight
        }

        // The measured size is stored in this class's own fields. height is the bottom edge used
        // by drawBubble and, with width, the start of the next expand animation.
        this@BackgroundConversion.width = finalWidth.toFloat()
        this@BackgroundConversion.height = finalHeight.toFloat()
        setMeasuredDimension(finalWidth, finalHeight)
    }

    private fun drawBubble(canvas: Canvas) {
        // bottom-aligned rect with the animated size
        rect.set(0f, height - animatedHeight, animatedWidth, height)
        // this is used to make things cant pass 50%
        cornerRadius = min(min(rect.width(), rect.height()) / 2f, FloatDimensionUtils.dpToPx(radius))
        // Create a path and add a round rectangle with specified corner radius
        path.rewind()
        // Example: if dpToPx(20) is 60px, a 264×120px rect gets 60px corners, while a 40px-tall
        // rect is capped at 20px.
        path.addRoundRect(
            rect, floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            ), Path.Direction.CW
        )
        // draw the rounded corner background
        canvas.drawPath(path, backgroundPaint)

        // draw text depending on state
        when (state) {
            //2 == Expanding
            2 -> {
                // alpha comes from AlphaListener, so the text stays invisible until the delayed
                // fade starts.
                textPaint.alpha = (255*alpha).toInt()
                if (singleLine) {
                    // A new StaticLayout is built every frame, 8dp wider than the measured text.
                    // The x offset animatedWidth − widthFinal + 8dp follows the bubble's moving
                    // right edge and settles at 8dp when the width animation ends; y sits 2dp
                    // above the view's vertical middle.
                    val staticLayout = StaticLayout(
                        text,
                        textPaint,
                        textWidth.toInt() + DimensionUtils.dpToPx(8),
                        alignment,
                        lineMultiplier,
                        lineSpacingAdd,
                        includePadding
                    )
                    // draw the static layout
                    canvas.translate(animatedWidth-widthFinal+DimensionUtils.dpToPx(8), (height/2f) - FloatDimensionUtils.dpToPx(2f))
                    staticLayout.draw(canvas)
                }
                else {
                    // Multi-line text wraps at textWidth with no extra margin, and its x settles
                    // at 16dp once animatedWidth reaches widthFinal.
                    val staticLayout = StaticLayout(
                        text,
                        textPaint,
                        textWidth.toInt(),
                        alignment,
                        lineMultiplier,
                        lineSpacingAdd,
                        includePadding
                    )
                    // draw the static layout
                    canvas.translate(animatedWidth-widthFinal+DimensionUtils.dpToPx(16), FloatDimensionUtils.dpToPx(48f))
                    staticLayout.draw(canvas)
                }
            }
        }
    }

    /**
     * Only stores the flag; drawing and the listeners read it, and the next bind overwrites it
     * from the item.
     */
    fun setSingleLine(boolean: Boolean){
        singleLine = boolean
    }

    private fun initPaints() {
        // Initilization default values
        backgroundColor = ContextCompat.getColor(context, R.color.lightGray)
        textColor = ContextCompat.getColor(context, R.color.black)
        textSize = FloatDimensionUtils.spToPx(14f)
        text = "بدون متن"

        // Create and configure the paint for the background
        backgroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            // The !! holds because the lines just above assigned these fields.
            color = backgroundColor!!
        }

        // Create and configure the paint for the text
        textPaint.apply {
            color = textColor!!
            isAntiAlias = true
            typeface = FontProvider.getTypeface(R.font.iran_sans)
            textSize = this@BackgroundConversion.textSize!!
            isFakeBoldText = true
        }
    }

    private fun cancelAnimations() {
        // The animators are lateinit and created only by the first expand or collapse, and
        // radiusAnimator only for multi-line, so each is checked before cancel. Cancelling leaves
        // the animated fields at their mid-run values.
        if (::widthAnimator.isInitialized) widthAnimator.cancel()
        if (::heightAnimator.isInitialized) heightAnimator.cancel()
        if (::alphaAnimator.isInitialized) alphaAnimator.cancel()
        if (::radiusAnimator.isInitialized) radiusAnimator.cancel()
    }

    private fun startExpandAnimations() {
        // Expand the width
        widthAnimator = ValueAnimator.ofFloat(width, widthFinal).apply {
            duration = this@BackgroundConversion.duration
            interpolator = this@BackgroundConversion.interpolator
            addUpdateListener(WidthExpandListener(this@BackgroundConversion))
            start()
        }

        // Expand the Height
        heightAnimator = ValueAnimator.ofFloat(height, heightFinal).apply {
            duration = this@BackgroundConversion.duration
            interpolator = this@BackgroundConversion.interpolator
            addUpdateListener(HeightExpandListener(this@BackgroundConversion))
            start()
        }

        // remove alpha for text
        alphaAnimator = ValueAnimator.ofFloat(width, widthFinal).apply {
            duration = this@BackgroundConversion.duration / 2
            addUpdateListener(AlphaListener(this@BackgroundConversion))
            alpha = 0f
            startDelay = this@BackgroundConversion.duration/2
            start()
        }

        //for radius change
        if(!singleLine) {
            // Only multi-line bubbles animate the corner, for example from 20dp to 10dp;
            // single-line binds set radius directly.
            radiusAnimator = ValueAnimator.ofFloat(this@BackgroundConversion.baseRadius, radiusNext).apply {
                duration = this@BackgroundConversion.duration
                addUpdateListener(RadiusListener(this@BackgroundConversion))
                start()
            }
        }
    }

    private fun startCollapseAnimations() {
        // Collapse the width
        widthAnimator = ValueAnimator.ofFloat(animatedWidth, widthFinal).apply {
            duration = this@BackgroundConversion.duration
            interpolator = this@BackgroundConversion.interpolator
            addUpdateListener(WidthCollapseListener(this@BackgroundConversion))
            start()
        }

        // Collapse the Height
        heightAnimator = ValueAnimator.ofFloat(animatedHeight, heightFinal).apply {
            duration = this@BackgroundConversion.duration
            interpolator = this@BackgroundConversion.interpolator
            addUpdateListener(HeightCollapseListener(this@BackgroundConversion))
            start()
        }
    }

    fun bind(conversionItem: ConversationItem?, animation: Boolean){
        // A null item falls back to empty text, single-line layout and, below, a 100px text width.
        text = conversionItem?.text ?: ""
        singleLine = conversionItem?.singleLine ?: true
        animate = animation

        // State 2 makes drawBubble draw the text.
        state = 2

        // The previous targets become the expand's starting size; this must happen before the
        // targets below are replaced.
        height = heightFinal
        width = widthFinal
        textWidth = conversionItem?.textWidth ?: 100f
        // Example: textWidth 200px, with 32dp as 64px, gives a widthFinal of 264px.
        widthFinal = textWidth + DimensionUtils.dpToPx(32)
        if(!singleLine) {
            // Multi-line items take their target height and radius from the item; single-line
            // items go back to the one-line height and radius.
            heightFinal = conversionItem?.textHeight ?: (DimensionUtils.dpToPx(32) + 100f)
            // 10 is in dp, because drawBubble converts radius on each frame.
            radiusNext = 10f
        } else {
            heightFinal = FloatDimensionUtils.dpToPx(40f)
            baseRadius = 20f
            radius = baseRadius
        }

        // requestLayout only schedules a pass, so the animators below still read the width and
        // height set above; onMeasure later replaces them with the measured size.
        requestLayout()

        backgroundColor = ContextCompat.getColor(context, R.color.lightGray)
        textColor = ContextCompat.getColor(context, R.color.black)
        backgroundPaint.color = backgroundColor!!
        textPaint.color = textColor!!

        // Cancel first, so old animators stop writing into the fields that the new run or the
        // direct end state sets.
        cancelAnimations()
        if(animate) {
            startExpandAnimations()
        }
        else {
            // Without animation, every animated value jumps to its end state and one redraw shows
            // fully opaque text; multi-line corners go straight to 10dp.
            if (singleLine) {
                heightFinal = FloatDimensionUtils.dpToPx(40f)
                baseRadius = 20f
                radius = baseRadius
                radiusNext = baseRadius
            } else {
                baseRadius = 10f
                radius = baseRadius
                radiusNext = baseRadius
            }
            width = widthFinal
            height = heightFinal
            animatedWidth = widthFinal
            animatedHeight = heightFinal
            alpha = 1f
            this@BackgroundConversion.invalidate()
        }
    }

    fun collapse(){
        // Setting state 1 hides the text at once; the bubble then shrinks to 80×40dp, where a 20dp
        // radius gives round ends.
        state = 1
        heightFinal = FloatDimensionUtils.dpToPx(40f)
        widthFinal = FloatDimensionUtils.dpToPx(80f)
        cancelAnimations()
        startCollapseAnimations()
    }


    private class AlphaListener(val backgroundBubble: BackgroundConversion): ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // animatedFraction is the interpolated 0–1 progress, used directly as the text
            // opacity.
            setAlphaValue(backgroundBubble, animation.animatedFraction)
            backgroundBubble.invalidate()
        }
    }

    private class HeightExpandListener(val backgroundBubble: BackgroundConversion): ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Each frame stores the new height and redraws.
            setAnimatedHeight(backgroundBubble, animation.animatedValue as Float)
            backgroundBubble.invalidate()

            // animatedFraction is exactly 1 on the final frame, so this runs once per single-line expansion.
            if(animation.animatedFraction == 1.0f && backgroundBubble.singleLine)
                backgroundBubble.setSingleLine(true)
        }
    }

    private class WidthExpandListener(val backgroundBubble: BackgroundConversion): ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Each frame stores the new width and redraws.
            setAnimatedWidth(backgroundBubble, animation.animatedValue as Float)
            backgroundBubble.invalidate()
        }
    }

    private class RadiusListener(val backgroundBubble: BackgroundConversion): ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The animated value is in dp, like every other radius value here.
            setRadius(backgroundBubble, animation.animatedValue as Float)
            backgroundBubble.invalidate()
        }
    }

    private class HeightCollapseListener(val backgroundBubble: BackgroundConversion): ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Same as the expand height listener, without the single-line check at the end.
            setAnimatedHeight(backgroundBubble, animation.animatedValue as Float)
            backgroundBubble.invalidate()
        }
    }

    private class WidthCollapseListener(val backgroundBubble: BackgroundConversion): ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Same as the expand width listener; it is kept as a separate class for the collapse.
            setAnimatedWidth(backgroundBubble, animation.animatedValue as Float)
            backgroundBubble.invalidate()

        }
    }

}
