/*
 * A custom View that draws a pill-shaped button with centred text and, on request, animates into a
 * circular loading spinner and back. At construction, setupAttributes reads the colours, text,
 * text size and starting state from XML. setLoading runs a ValueAnimator whose updates write
 * animatedWidth and animationFraction; onDraw reads them to narrow the pill into a circle while
 * fading the text out, or to widen it back while fading the text in. When the narrowing ends,
 * startSpinner replaces the animator with an endless rotation that feeds startAngle and
 * sweepAngle. The state field picks which branch onDraw draws, and attaching to or detaching from
 * the window resumes or pauses whichever animator is current.
 */
package com.ixlevel.app.components.cButtonLoading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import app.control.util.FontProvider
import app.control.util.FloatDimensionUtils
import com.ixlevel.app.ComponentAttrs
import com.ixlevel.app.R
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * Takes a non-null AttributeSet, so it is built by layout inflation; the init block at the end of
 * the class reads the attributes.
 */
class CButtonLoading(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Both values are copied from the MeasureSpec sizes in onMeasure. They give the NORMAL_STATE
     * outline and the start and end values of the morph animations.
     */
    private var measuredWidth = 0f
    private var measuredHeight = 0f
    /**
     * Spinner arc start and length in degrees. Each spinner frame sets startAngle and lengthens
     * sweepAngle.
     */
    private var startAngle = 0f
    private var sweepAngle = 10f
    private var animator: ValueAnimator? = null
    /**
     * Current pill width in pixels, padding included, during the morph and spinner states; onDraw
     * subtracts the horizontal padding.
     */
    private var animatedWidth = 0
    /**
     * Progress of the current morph animation, from 0 to 1, used only to fade the text.
     */
    private var animationFraction = 0f
    private var primaryColor = 0
    private var fillColor = 0
    private var strokeColor = 0
    private var fillStrokeColor = 0
    private var spinnerColor = 0
    private lateinit var text: String
    private var textColor = 0
    private var fillTextColor = 0
    private var textSize = 0f
    /**
     * Holds one of the companion's *_STATE codes. A value that matches no branch makes onDraw draw
     * nothing.
     */
    var state = NORMAL_STATE
    private val path = Path()
    private var paint = Paint()
    private var rect = RectF()
    private var shadowColor = Color.parseColor("#ededed")
    private var shadowRadius = FloatDimensionUtils.dpToPx(0f)

    /**
     * Every branch reuses the one paint object, so each step sets colour, style, stroke and shadow
     * again before drawing. The corner radius is always half the view height, so a rect whose
     * width equals its height draws as a circle.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (state) {
            NORMAL_STATE -> {
                // fillColor
                paint.color = if (isEnabled) {
                    primaryColor
                } else {
                    fillColor
                }
                paint.style = Paint.Style.FILL
                // RectF's indexed set assigns left, top, right and bottom, here the measured area
                // inside the padding.
                rect[paddingLeft.toFloat(), paddingTop.toFloat(), measuredWidth - paddingRight] =
                    measuredHeight - paddingBottom
                paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)

                // strokeColor
                paint.color = if (isEnabled) {
                    strokeColor
                } else {
                    fillStrokeColor
                }
                paint.style = Paint.Style.STROKE
                paint.setStrokeWidth(FloatDimensionUtils.dpToPx(1f))
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
                paint.color = if (isEnabled) {
                    textColor
                } else {
                    fillTextColor
                }
                paint.style = Paint.Style.FILL
                paint.textSize = textSize
                paint.typeface = FontProvider.getTypeface(R.font.iran_sans)
                // Half the measured text width left of centre centres the text horizontally.
                // Ascent is negative, so with ascent -20 and descent 6 on a 100 px height y = 50 -
                // (-14)/2 = 57, and the glyphs sit centred vertically.
                val x = width / 2 - paint.measureText(text).toInt() / 2
                val y = (height / 2 - (paint.descent() + paint.ascent()) / 2).toInt()
                // Radius 0 clears the shadow layer so the text is drawn without the shape's
                // shadow.
                paint.setShadowLayer(0f, 0f, 0f, shadowColor)
                canvas.drawText(text, x.toFloat(), y.toFloat(), paint)
            }
            MORPH_TO_CIRCLE_STATE -> {
                paint.color = primaryColor
                paint.style = Paint.Style.FILL
                val center = Point(canvas.width / 2, canvas.height / 2)
                // Local copy of the animated width, minus the horizontal padding; it shadows the
                // field.
                val animatedWidth =
                    animatedWidth - paddingLeft - paddingRight
                val animatedHeight =
                    measuredHeight.toInt() - paddingTop - paddingBottom
                // Rect centred in the view with the animated width and padded height. With no
                // padding, once animatedWidth reaches a 100 px height the rect is 100 x 100, and
                // radius 50 makes it a circle.
                rect[(center.x - animatedWidth / 2).toFloat(), (center.y - animatedHeight / 2).toFloat(), (center.x + animatedWidth / 2).toFloat()] =
                    (center.y + animatedHeight / 2).toFloat()
                paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
                paint.color = if (isEnabled) {
                    strokeColor
                } else {
                    fillStrokeColor
                }
                paint.style = Paint.Style.STROKE
                paint.setStrokeWidth(FloatDimensionUtils.dpToPx(1f))
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
                paint.color = textColor
                paint.style = Paint.Style.FILL
                paint.textSize = textSize
                paint.typeface = FontProvider.getTypeface(R.font.iran_sans)
                // Set after paint.color because assigning a colour also replaces alpha. The text
                // goes from opaque at fraction 0 to invisible at fraction 1.
                paint.alpha = ((1f - animationFraction) * 255).toInt()
                val x = canvas.width / 2 - paint.measureText(text).toInt() / 2
                val y = (canvas.height / 2 - (paint.descent() + paint.ascent()) / 2).toInt()
                paint.setShadowLayer(0f, 0f, 0f, shadowColor)
                canvas.drawText(text, x.toFloat(), y.toFloat(), paint)
            }
            MORPH_TO_RECT_STATE -> {
                paint.color = primaryColor
                paint.style = Paint.Style.FILL
                val center1 = Point(canvas.width / 2, canvas.height / 2)
                val animatedWidth1 =
                    animatedWidth - paddingLeft - paddingRight
                val animatedHeight1 =
                    measuredHeight.toInt() - paddingTop - paddingBottom
                rect[(center1.x - animatedWidth1 / 2).toFloat(), (center1.y - animatedHeight1 / 2).toFloat(), (center1.x + animatedWidth1 / 2).toFloat()] =
                    (center1.y + animatedHeight1 / 2).toFloat()
                paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
                paint.color = if (isEnabled) {
                    strokeColor
                } else {
                    fillStrokeColor
                }
                paint.style = Paint.Style.STROKE
                paint.setStrokeWidth(FloatDimensionUtils.dpToPx(1f))
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
                paint.color = textColor
                paint.style = Paint.Style.FILL
                paint.textSize = textSize
                paint.typeface = FontProvider.getTypeface(R.font.iran_sans)
                // The reverse of the shrinking fade, so the text reappears as the pill widens.
                paint.alpha = (animationFraction * 255).toInt()
                val x1 = canvas.width / 2 - paint.measureText(text).toInt() / 2
                val y1 = (canvas.height / 2 - (paint.descent() + paint.ascent()) / 2).toInt()
                paint.setShadowLayer(0f, 0f, 0f, shadowColor)
                canvas.drawText(text, x1.toFloat(), y1.toFloat(), paint)
            }
            SPINNER_STATE -> {
                paint.color = primaryColor
                paint.style = Paint.Style.FILL
                val center2 = Point(canvas.width / 2, canvas.height / 2)
                val animatedWidth2 =
                    animatedWidth - paddingLeft - paddingRight
                val animatedHeight2 =
                    measuredHeight.toInt() - paddingTop - paddingBottom
                rect[(center2.x - animatedWidth2 / 2).toFloat(), (center2.y - animatedHeight2 / 2).toFloat(), (center2.x + animatedWidth2 / 2).toFloat()] =
                    (center2.y + animatedHeight2 / 2).toFloat()
                paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
                paint.color = if (isEnabled) {
                    strokeColor
                } else {
                    fillStrokeColor
                }
                paint.style = Paint.Style.STROKE
                paint.setStrokeWidth(FloatDimensionUtils.dpToPx(1f))
                canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
                // Insets the arc's bounds by 10 raw pixels on each side so the spinner sits inside
                // the circle's outline.
                rect[(center2.x - animatedWidth2 / 2 + 10).toFloat(), (center2.y - animatedHeight2 / 2 + 10).toFloat(), (center2.x + animatedWidth2 / 2 - 10).toFloat()] =
                    (center2.y + animatedHeight2 / 2 - 10).toFloat()
                paint.style = Paint.Style.STROKE
                paint.setStrokeWidth(FloatDimensionUtils.dpToPx(2f))
                paint.color = spinnerColor
                // Butt caps end the arc flat at its start and sweep angles.
                paint.strokeCap = Paint.Cap.BUTT
                paint.setShadowLayer(0f, 0f, 0f, shadowColor)
                // With useCenter false only the curved stroke is drawn, not a pie wedge.
                canvas.drawArc(rect, startAngle, sweepAngle, false, paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        // Stores the sizes for onDraw and setLoading, whatever the spec mode, so wrap_content
        // takes the full size the parent offers.
        width.toFloat().also { measuredWidth = it }
        height.toFloat().also { measuredHeight = it }
        setMeasuredDimension(width, height)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setEnabled(isEnable: Boolean) {
        super.setEnabled(isEnable)
        // Redraws at once, since onDraw picks its fill, outline and text colours from isEnabled.
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Continues an animator that onDetachedFromWindow paused.
        animator?.resume()
    }

    override fun onDetachedFromWindow() {
        animator?.pause()
        super.onDetachedFromWindow()
    }

    /**
     * Each attribute is read by its index into ComponentAttrs.generalAttrs, with a colour resource
     * as fallback. This must run before the first draw, because text is lateinit.
     */
    private fun setupAttributes(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, ComponentAttrs.generalAttrs)
        val isEnabled = a.getBoolean(CButton_isEnabled, true)
        setEnabled(isEnabled)
        primaryColor = a.getColor(
            CButton_primaryColor,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )
        spinnerColor = a.getColor(
            CButton_spinnerColor,
            ContextCompat.getColor(context, R.color.white)
        )
        strokeColor = a.getColor(
            CButton_strokeColor,
            ContextCompat.getColor(context, R.color.colorPrimary)
        )
        fillStrokeColor = a.getColor(
            CButton_fillStrokeColor,
            ContextCompat.getColor(context, R.color.mediumGray)
        )
        // Falls back to a fixed label when the layout sets no text.
        text = a.getString(CButton_text) ?: "ورود"
        a.getInt(CButton_icon, 0)
        textColor = a.getColor(
            CButton_textColor,
            ContextCompat.getColor(context, R.color.white)
        )
        // Sets the 18 dp default first, because the next line uses textSize as the fallback for
        // the attribute.
        setDefaultValues()
        textSize = a.getDimension(CButton_textSize, textSize)
        fillColor = a.getColor(
            CButton_fillColor,
            ContextCompat.getColor(context, R.color.mediumGray)
        )
        fillTextColor = a.getColor(
            CButton_fillTextColor,
            ContextCompat.getColor(context, R.color.white)
        )
        // Defaults to 1, NORMAL_STATE.
        state = a.getInt(CButton_state, 1)
        a.recycle()
    }

    private fun setDefaultValues() {
        textSize = FloatDimensionUtils.dpToPx(18f)
    }

    /**
     * Redraws so the new label shows in the current state.
     */
    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    /**
     * Does nothing while disabled. Listeners are removed before cancel() because cancelling also
     * ends the animator, and the old end listener would otherwise start the spinner or reset the
     * state to normal.
     */
    fun setLoading(isLoading: Boolean) {
        if (!isEnabled) return

        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        if (isLoading) {
            state = MORPH_TO_CIRCLE_STATE
            // Narrows from the full width to the height, e.g. 300 px to 100 px over 325 ms, eased
            // by a cubic Bezier curve.
            animator = ValueAnimator.ofInt(
                measuredWidth.toInt(),
                measuredHeight.toInt()
            )
            animator!!.interpolator = PathInterpolatorCompat.create(0.645f, 0.045f, 0.355f, 1f)
            animator!!.duration = 325L
            animator!!.addUpdateListener { animation ->
                animatedWidth = animation.animatedValue as Int
                animationFraction = animation.animatedFraction
                invalidate()
            }
            animator!!.start()
            // When the narrowing finishes, control passes to the spinner, which keeps the circle
            // at the height-sized width.
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    startSpinner()
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
        } else {
            state = MORPH_TO_RECT_STATE
            // Grows back from the height to the full width. When it ends, the state returns to
            // NORMAL_STATE.
            animator = ValueAnimator.ofInt(
                measuredHeight.toInt(),
                measuredWidth.toInt()
            )
            animator!!.interpolator = PathInterpolatorCompat.create(0.645f, 0.045f, 0.355f, 1f)
            animator!!.duration = 325L
            animator!!.addUpdateListener { animation ->
                animatedWidth = animation.animatedValue as Int
                animationFraction = animation.animatedFraction
                invalidate()
            }
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The pill is back at full width, so drawing returns to the plain button with
                    // its enabled or disabled colours.
                    state = NORMAL_STATE
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
            animator!!.start()
        }
    }

    private fun initPaint() {
        // Smooths the rounded edges, arc and text.
        paint.isAntiAlias = true
    }

    /**
     * Stores its animator in the same field, so a later setLoading call cancels the spinner before
     * morphing back. startAngle runs from 0 to 1440 degrees every 3600 ms, about 400 degrees a
     * second, and repeats forever.
     */
    fun startSpinner() {
        state = SPINNER_STATE
        animator = ValueAnimator.ofFloat(0f, 360f * 4)
        animator!!.duration = 360L * 10
        animator!!.repeatMode = ValueAnimator.RESTART
        animator!!.repeatCount = ValueAnimator.INFINITE
        animator!!.interpolator = LinearInterpolator()
        animator!!.addUpdateListener { animation ->
            startAngle = animation.animatedValue as Float
            // sweepAngle grows 2 degrees per frame, not per unit of time, and goes back to 10 once
            // it passes 360, so the arc lengthens and snaps short over and over.
            sweepAngle += 2
            if (sweepAngle > 360) {
                sweepAngle = 10f
            }
            invalidate()
        }
        animator!!.start()
    }

    fun setCustomListener(customListener: CustomListener) {}

    interface CustomListener {

    }

    /**
     * State codes match the integer read from the state attribute, where 1 is NORMAL_STATE.
     */
    companion object {
        private const val NORMAL_STATE = 1
        private const val MORPH_TO_CIRCLE_STATE = 4
        private const val MORPH_TO_RECT_STATE = 5
        private const val SPINNER_STATE = 6

        // Indices into ComponentAttrs.generalAttrs
        private const val CButton_isEnabled = 0
        private const val CButton_textSize = 1
        private const val CButton_textColor = 3
        private const val CButton_icon = 5
        private const val CButton_text = 8
        private const val CButton_primaryColor = 14
        private const val CButton_fillColor = 15
        private const val CButton_strokeColor = 20
        private const val CButton_fillStrokeColor = 21
        private const val CButton_spinnerColor = 26
        private const val CButton_state = 30
        private const val CButton_fillTextColor = 37
    }

    /**
     * Placed after every property initializer, so paint, rect and the default fields exist before
     * the attributes are applied.
     */
    init {
        initPaint()
        setupAttributes(attrs)
    }

}
