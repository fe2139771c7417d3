/*
 * Draws an animated rounded-rectangle background behind an EditText's text and morphs it between
 * two layouts. setInputMode and expand each set target values and then call startAnimations,
 * setInputMode after a 200 ms delay. startAnimations runs four animators whose update listeners
 * write the background's left edge, its bottom edge, its corner radius and a 0..1 blend factor,
 * and then invalidate. onDraw rebuilds the path from those fields on every frame. As the factor
 * rises it blends the fill and stroke toward colorPrimary and the text toward white, and it draws
 * the text last so that it sits on top.
 */
package com.ixlevel.app.components.conversion

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.EditText

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.content.ContextCompat

import androidx.core.graphics.ColorUtils
import androidx.core.view.animation.PathInterpolatorCompat

import com.ixlevel.app.R
import com.ixlevel.app.repository.model.conversatin.ElementModel

import app.control.util.FontProvider
import app.control.util.FloatDimensionUtils
import app.control.util.DimensionUtils
import app.control.util.DebugLog
import app.control.util.ScreenUtils
import app.control.util.TextMeasure

import kotlin.math.min

@SuppressLint("AppCompatCustomView")
class BackgroundEditText constructor(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    /**
     * Only assigned, by setInputMode; like any lateinit, reading it before that call throws.
     */
    lateinit var elementModel: ElementModel

    /**
     * Start values for the height and width animators: onMeasure stores the resolved size here,
     * and expand overwrites them (height to heightFinal, width to 0) before animating.
     */
    @Px
    private var measuredHeight = 0F

    @Px
    private var measuredWidth = 0F

    /**
     * End values for those animators. Only setInputMode sets heightFinal, so if expand runs before
     * it, the bottom edge animates from 0 to 0.
     */
    @Px
    private var heightFinal = 0F

    @Px
    private var widthFinal = 0F

    /**
     * Corner radii in dp, which onDraw converts with dpToPx. radiusAnimator runs from radius to
     * radiusNext, and radiusNext stays 0 until expand sets it to 20.
     */
    private var radius = 0F

    private var radiusNext = 0F

    private var textSize: Float? = null

    @ColorInt
    private var fillColor: Int? = null

    @ColorInt
    private var strokeColor: Int? = null

    @ColorInt
    private var textColor: Int? = null
    /**
     * 1 after setInputMode and 2 after expand. Only state 2 makes onDraw add start padding of 24dp
     * times the blend factor.
     */
    var state: Int? = 1
    private var visible = true

    private val defaultDuration = 325L
    /**
     * Read when startAnimations builds the animators, so it must be set before them. setInputMode
     * sets 0, so each animator applies its end value at once. expand sets 825 ms, which holds for
     * later starts until setInputMode runs again.
     */
    private var duration = defaultDuration

    private lateinit var widthAnimator: ValueAnimator
    private lateinit var heightAnimator: ValueAnimator
    private lateinit var alphaAnimator: ValueAnimator
    private lateinit var radiusAnimator: ValueAnimator

    /**
     * Blend factor from 0 to 1. At 0 the base colours are used; at 1 the fill and stroke are
     * colorPrimary, the text is white and the right edge is pulled in by 16dp.
     */
    private var alpha: Float = 0F

    /**
     * Starts at 0, so the box has no height until setInputMode sets it to 40dp.
     */
    @Px
    private var right: Float = 0F

    @Px
    private var left: Float = 0F

    /**
     * Radius currently drawn, in dp; it starts equal to radius, and after that only the radius
     * animator writes it.
     */
    private var cornerRadius: Float = radius

    private var path = Path()

    private var fillPaint = Paint()

    private var rect = RectF()

    private var textPaint = TextPaint()

    @Px
    private var clipRadius = 0F

    companion object {

        // Setters for the values driven by the animator update listeners.
        fun applyAlpha(text: BackgroundEditText, alpha: Float) {
            text.alpha = alpha
        }

        fun applyRight(text: BackgroundEditText, right: Float) {
            text.right = right
        }

        fun applyRadius(text: BackgroundEditText, radius: Float) {
            text.cornerRadius = radius
        }

        fun applyLeft(text: BackgroundEditText, left: Float) {
            text.left = left
        }

    }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below fillPaint and
     * textPaint, which initPaints configures.
     */
    init {
        initPaints()
    }

    private val interpolator = PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1f)

    override fun onDraw(canvas: Canvas) {
        // The box spans horizontally from left to the screen width minus 16dp times the blend, and
        // vertically from 0 to the bottom edge. Take 3x density, a 1080 px screen, a clip left of
        // 0 and 150 px of text after expand: left animates to 1080 - (150 + 144) = 786 and the
        // right edge ends at 1032, so the box is 246 px wide.
        rect.set(
            canvas.clipBounds.left + left,
            0f,
            canvas.clipBounds.left + ScreenUtils.screenWidth(this) - DimensionUtils.dpToPx(16) * alpha,
            right
        )
        // Caps the radius at half the shorter side so that opposite corners cannot overlap. A 120
        // px tall box with cornerRadius 20 at 3x density gives min(60, 60) = 60, which makes a
        // full pill.
        clipRadius = min(min(rect.width(), rect.height()) / 2.0f, FloatDimensionUtils.dpToPx(cornerRadius))
        // rewind clears the previous frame's shape but keeps the path's storage for reuse.
        path.rewind()

        path.addRoundRect(
            rect,
            floatArrayOf(clipRadius, clipRadius, clipRadius, clipRadius, clipRadius, clipRadius, clipRadius, clipRadius),
            Path.Direction.CW
        )

        // Fill and stroke share one Paint, so style, width and colour are set before each draw.
        // The stroke is drawn after the fill, which keeps its 1dp outline on top.
        fillPaint.color =
            ColorUtils.blendARGB(fillColor!!, ContextCompat.getColor(context, R.color.colorPrimary), alpha)
        fillPaint.style = Paint.Style.FILL
        canvas.drawPath(path, fillPaint)

        fillPaint.style = Paint.Style.STROKE
        fillPaint.strokeWidth = FloatDimensionUtils.dpToPx(1f)
        fillPaint.color =
            ColorUtils.blendARGB(strokeColor!!, ContextCompat.getColor(context, R.color.colorPrimary), alpha)
        canvas.drawPath(path, fillPaint)

        // The text colour is derived again each frame from the same blend factor, before
        // super.onDraw draws the text.
        setTextColor(
            ColorUtils.blendARGB(
                textColor!!,
                ContextCompat.getColor(context, R.color.white),
                alpha
            )
        )

        if (state == 2) {
            setPaddingRelative((FloatDimensionUtils.dpToPx(24f) * alpha).toInt(), 0, 0, 0)
        }
        // Because the background is drawn first, the text from super.onDraw lands above it.
        super.onDraw(canvas)

    }

    /**
     * Resolves a 100dp by 52dp default against the specs. EXACTLY takes the spec size, AT_MOST the
     * smaller of default and spec (at 3x density an AT_MOST width of 200 px gives min(300, 200) =
     * 200), and UNSPECIFIED the default.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var width = FloatDimensionUtils.dpToPx(100f).toInt()
        var height = FloatDimensionUtils.dpToPx(52f).toInt()

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        width = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> min(width, widthSize)
            else -> width
        }

        height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(height, heightSize)
            else -> height
        }

        measuredWidth = width.toFloat()
        measuredHeight = height.toFloat()

        setMeasuredDimension(width, height)

    }

    /**
     * Puts the field in its first layout: the hint comes from the model's label, the bottom edge
     * jumps to 40dp and the width target becomes the full screen width.
     */
    fun setInputMode(elementModel: ElementModel) {
        this.elementModel = elementModel

        hint = elementModel.label
        state = 1
        heightFinal = FloatDimensionUtils.dpToPx(40f)
        widthFinal = ScreenUtils.screenWidth(this).toFloat()

        right = FloatDimensionUtils.dpToPx(40f)
        duration = 0L
        invalidate()
        DebugLog.logInfo("BBBBBB")
        Handler().postDelayed(DelayedStartRunnable(this),200L)
    }

    /**
     * Fixes the base colours that onDraw blends from. onDraw reads fillColor, strokeColor and
     * textColor with !!, so they must be set here before the first draw.
     */
    private fun initPaints() {
        this.typeface = FontProvider.getTypeface(R.font.iran_sans)
        fillColor = ContextCompat.getColor(context, R.color.white)
        strokeColor = ContextCompat.getColor(context, R.color.lightGray)
        textColor = ContextCompat.getColor(context, R.color.black)
        textSize = FloatDimensionUtils.spToPx(14f)

        fillPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = fillColor!!
        }

        textPaint.apply {
            color = textColor!!
            isAntiAlias = true
            typeface = FontProvider.getTypeface(R.font.iran_sans)
            textSize = this@BackgroundEditText.textSize!!
            isFakeBoldText = true
        }
    }

    /**
     * Each call builds four new animators from the current fields and duration and starts them at
     * once. Width and height share the path interpolator; alpha and radius use ValueAnimator's
     * default.
     */
    private fun startAnimations() {

        widthAnimator = ValueAnimator.ofFloat(measuredWidth, widthFinal)
        widthAnimator.apply {
            this.duration = this@BackgroundEditText.duration
            this.interpolator = this@BackgroundEditText.interpolator
            this.addUpdateListener(WidthUpdateListener(this@BackgroundEditText))
            start()
        }

        heightAnimator = ValueAnimator.ofFloat(measuredHeight, heightFinal)
        heightAnimator.apply {
            this.duration = this@BackgroundEditText.duration
            this.interpolator = this@BackgroundEditText.interpolator
            this.addUpdateListener(HeightUpdateListener(this@BackgroundEditText))
            start()
        }

        alphaAnimator = ValueAnimator.ofFloat(measuredWidth, widthFinal)
        alphaAnimator.apply {
            this.duration = this@BackgroundEditText.duration
            this.addUpdateListener(AlphaUpdateListener(this@BackgroundEditText))
            // Inside apply this alpha is the view's blend factor, not a property of the animator,
            // so every start blends again from the base colours.
            alpha = 0f
            start()
        }

        radiusAnimator = ValueAnimator.ofFloat(radius, radiusNext)
        radiusAnimator.apply {
            this.duration = this@BackgroundEditText.duration
            this.addUpdateListener(RadiusUpdateListener(this@BackgroundEditText))
            start()
        }
    }

    /**
     * Moves the background's left edge so that the box at the right fits the current text,
     * measured in the same 14sp font as the paints. The width target is the screen width minus
     * (text width + 48dp), and because the start width is forced to 0, left slides in from the
     * clip's left edge. The bottom edge stays at heightFinal.
     */
    fun expand() {

        duration = 825

        state = 2

        measuredHeight = heightFinal
        measuredWidth = 0f

        radiusNext = 20f

        val tw = TextMeasure.measureWidthAndHeight(
            text.toString(),
            FloatDimensionUtils.spToPx(14f),
            FontProvider.getTypeface(R.font.iran_sans),
            true
        ).first
        // Leave room for the text width plus 48dp.
        widthFinal = ScreenUtils.screenWidth(this) - (tw + FloatDimensionUtils.dpToPx(48f))

        startAnimations()
        DebugLog.logInfo("-------------------------------------------><><><" + ScreenUtils.screenWidth(this) + "          " + tw + "          " + widthFinal)

    }

    /**
     * Starts the animators 200 ms after setInputMode, with the duration that it set.
     */
    private class DelayedStartRunnable(val text: BackgroundEditText) : Runnable {
        override fun run() {
            text.startAnimations()
        }
    }

    /**
     * The width animator moves the background's left edge (left), leaving the background on the
     * right-hand side.
     */
    private class WidthUpdateListener(val text: BackgroundEditText) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            applyLeft(text, animation.animatedValue as Float)
            text.invalidate()
        }
    }

    /**
     * The height animator moves the bottom edge, which is kept in the field named right.
     */
    private class HeightUpdateListener(val text: BackgroundEditText) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            applyRight(text, animation.animatedValue as Float)
            text.invalidate()
        }
    }

    /**
     * Writes the fraction rather than the animated value, so alpha stays within 0..1.
     */
    private class AlphaUpdateListener(val text: BackgroundEditText) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            applyAlpha(text, animation.animatedFraction)
            text.invalidate()
        }
    }

    private class RadiusUpdateListener(val text: BackgroundEditText) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            applyRadius(text, animation.animatedValue as Float)
            text.invalidate()
        }
    }
}
