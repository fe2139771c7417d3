/*
 * Draws a circular progress ring with a centred label and can animate it as a timer. Styled
 * attributes read during construction set the label text, its colours and its size. setProgress
 * and the animators then write sweepAngle and text. onDraw paints the label, a full background
 * ring, and a gradient arc of sweepAngle degrees running clockwise from 12 o'clock. The ring
 * bounds come from the sizes stored by onMeasure, so measuring must happen before any meaningful
 * draw.
 */
package com.ixlevel.app.components

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import app.control.util.FontProvider
import app.control.util.FloatDimensionUtils
import com.ixlevel.app.ComponentAttrs
import com.ixlevel.app.R

class CProgressCircle(context: Context, attrs: AttributeSet) : View(
    context,
    attrs
) {


    interface FinishListener {
        fun onFinish()
    }

    /**
     * Holds at most one listener; a new call replaces it and null clears it.
     */
    private var finishListener: FinishListener? = null
    fun setListenerForFinish(listener: FinishListener?) {
        finishListener = listener
    }


    init {
        // Evaluated without using the results
        Color.parseColor("#ededed")
        FloatDimensionUtils.dpToPx(0f)
    }

    var colorCircleBackground = Color.parseColor("#343741")

    /**
     * These are public and read on every onDraw, which builds a new gradient from them, so a
     * change shows at the next redraw.
     */
    var colorProgressStart = Color.parseColor("#38C5ED")
    var colorProgressEnd = Color.parseColor("#29E8D1")

    private var enabled = false
    /**
     * setupAttributes always sets this, using a fallback when the attribute is missing. Each
     * animation frame then replaces it with an mm:ss label.
     */
    private lateinit var text: String
    /**
     * These are null only until setupAttributes fills them, because onDraw dereferences them with
     * !!.
     */
    private var enabledColor: Int? = null
    private var disabledColor: Int? = null
    private var textSize: Float? = null


    /**
     * These stay 0 until onMeasure stores the spec sizes, so the ring bounds are empty before
     * measuring.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f
    /**
     * Arc length in degrees, clockwise from the top; 360 is a full ring.
     */
    private var sweepAngle = 0f

    /**
     * Timer length in whole seconds, read by startAnimation, so set it before starting.
     */
    var time = 0

    var state = 1


    /**
     * This single Paint is reset and reconfigured for each element in onDraw instead of being
     * allocated per frame.
     */
    private val paint = Paint()
    private val arcPath = Path()
    private val arcBounds = RectF()


    private lateinit var progressAnimator: ValueAnimator

    private lateinit var shader: LinearGradient

    fun setEnable(isEnable: Boolean) {
        enabled = isEnable
        invalidate()
    }

    /**
     * progress is a fraction of a full turn: 0.25 gives 90 degrees. Values are not clamped to
     * 0..1.
     */
    fun setProgress(progress: Double) {
        sweepAngle = (360 * progress).toFloat()
        invalidate()
    }

    /**
     * Attributes are read by position from ComponentAttrs.generalAttrs, so each index must match
     * that array's order. Each missing attribute takes the default given beside it.
     */
    private fun setupAttributes(attrs: AttributeSet) {

        // Obtain a typed array of attributes
        val typedArray = context.obtainStyledAttributes(attrs, ComponentAttrs.generalAttrs)

        // Extract custom attributes into member variables
        this.enabled = typedArray.getBoolean(0, true)
        val enabledBackgroundColor: Int =
            typedArray.getResourceId(6, ContextCompat.getColor(context, R.color.colorPrimary))
        this.text = typedArray.getString(8) ?: "ورود"
        val elevation: Int = typedArray.getInt(5, 0)
        this.enabledColor =
            typedArray.getColor(3, ContextCompat.getColor(context, R.color.white))
        this.textSize =
            typedArray.getDimension(1, context.resources.getDimension(R.dimen.font_headline))
        val disabledBackgroundColor: Int =
            typedArray.getColor(15, ContextCompat.getColor(context, R.color.mediumGray))
        this.disabledColor =
            typedArray.getColor(37, ContextCompat.getColor(context, R.color.white))
        this.state = typedArray.getInt(30, 1)


        // Recycle the array to free up resources
        typedArray.recycle()
    }

    /**
     * Kotlin runs initializers and init blocks in source order, so this block must stay below the
     * paint field that initShader touches.
     */
    init {
        initShader()
        setupAttributes(attrs)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The reset stops shader and stroke settings from the previous ring pass leaking into the
        // text.
        paint.reset()
        paint.isAntiAlias = true
        paint.color = if (enabled) enabledColor!! else disabledColor!!
        paint.textSize = textSize!!
        paint.style = Paint.Style.FILL
        paint.color = (if (enabled) enabledColor else disabledColor) ?: ContextCompat.getColor(context, R.color.black)

        paint.typeface = FontProvider.getTypeface(R.font.iran_sans)
        // Centres the label. x subtracts half the measured width from the middle. y shifts the
        // baseline by the midpoint of ascent and descent: with height 200, ascent -30 and descent
        // 10, y is 100 - (-10) = 110.
        canvas.drawText(
            text,
            (canvas.width / 2 - (paint.measureText(text).toInt() / 2)).toFloat(),
            (canvas.height / 2 - ((paint.descent() + paint.ascent()) / 2)).toInt().toFloat(),
            paint
        )


        paint.reset()
        paint.isAntiAlias = true
        // The stroke is centred on the path, so half of the 5dp width falls outside arcBounds
        // unless padding leaves room.
        paint.strokeWidth = FloatDimensionUtils.dpToPx(5f)
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeMiter = FloatDimensionUtils.dpToPx(10f)
        paint.style = Paint.Style.STROKE
        arcBounds.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            viewWidth - paddingRight,
            viewHeight - paddingBottom
        )
        // A start angle of -90 degrees puts the arc's origin at 12 o'clock.
        arcPath.addArc(arcBounds, -90f, 360f)
        paint.color = colorCircleBackground
        canvas.drawPath(arcPath, paint)

        arcPath.reset()
        arcPath.addArc(arcBounds, -90f, sweepAngle)
        // The gradient runs from the top centre to the left middle and is clamped beyond those two
        // points.
        shader = LinearGradient(
            viewWidth / 2, 0f, 0f, viewHeight / 2, colorProgressStart, colorProgressEnd,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        canvas.drawPath(arcPath, paint)

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec sizes are stored as they are, whatever the mode. The superclass call runs last,
        // so its measured size is the one that stands.
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        this.viewWidth = viewWidth.toFloat()
        this.viewHeight = viewHeight.toFloat()
        setMeasuredDimension(viewWidth, viewHeight)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    private fun initShader() {
        paint.isAntiAlias = true
        shader = LinearGradient(
            viewWidth / 2, 0f, 0f, viewHeight / 2, Color.parseColor("#ea8b76"), Color.parseColor(
                "#fad961"
            ), Shader.TileMode.CLAMP
        )
    }


    /**
     * With isUnLimited true, a fixed 1.5 s sweep fills the ring while counting up, and then the
     * countdown starts. With false, the countdown starts directly. The running animator is stopped
     * first so only one animator drives sweepAngle and text.
     */
    fun startAnimation(isUnLimited: Boolean) {

        state = defaultState
        stopAnimator()

        if (!isUnLimited) {
            progressAnimator = ValueAnimator.ofFloat(360f, 0f)
            // time is in seconds, so 30 gives 30000 ms.
            progressAnimator.duration = (time * 1000f).toLong()  // Animation duration in milliseconds
            progressAnimator.interpolator = LinearInterpolator()
            progressAnimator.addUpdateListener { animation: ValueAnimator ->
                sweepAngle = animation.animatedValue as Float

                // Seconds left: with time 90 at the halfway point, fraction 0.5 leaves 45.0.
                val progress = time * (1 - animation.animatedFraction)


                // Minutes are taken within the hour and seconds within the minute. 125 s gives 2
                // and 5, shown as 02:05, and whole hours are dropped.
                val minute = (progress % 3600) / 60
                val seconds = (progress % 60)

                text = String.format("%02d:%02d", minute.toInt(), seconds.toInt())
                invalidate()
            }

            // Listeners are removed before any cancel(), so the finish listener runs only at the end.
            progressAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // The animation has completed its cycle
                    finishListener?.onFinish()

                }
            })

            progressAnimator.start()


        } else {
            // This sweep lasts a fixed 1500 ms whatever time is.
            progressAnimator = ValueAnimator.ofFloat(0f, 360f)
            progressAnimator.duration = (1500).toLong()  // Animation duration in milliseconds
            progressAnimator.interpolator = LinearInterpolator()
            progressAnimator.addUpdateListener { animation: ValueAnimator ->
                sweepAngle = animation.animatedValue as Float

                // Counts up from 0 to time, so the label shows the full duration just as the
                // countdown takes over.
                val progress = time * (animation.animatedFraction)

                val minute = (progress % 3600) / 60
                val seconds = (progress % 60)

                text = String.format("%02d:%02d", minute.toInt(), seconds.toInt())
                invalidate() // Trigger onDraw to redraw the view
            }

            // When this sweep ends, startAnimation(false) switches to the countdown, which first
            // stops this animator.
            progressAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // The animation has completed its cycle
                    startAnimation(false)
                }
            })

            progressAnimator.start()

        }

    }


    /**
     * Stopping here ends the update callbacks, so they no longer change a detached view.
     */
    override fun onDetachedFromWindow() {
        stopAnimator()
        super.onDetachedFromWindow()
    }

    private fun stopAnimator() {
        // This guard covers calls made before any animation has started, while the lateinit
        // animator is still unset.
        if (::progressAnimator.isInitialized) {
            progressAnimator.removeAllListeners()
            progressAnimator.removeAllUpdateListeners()
            progressAnimator.cancel()
        }
    }

    companion object {
        /**
         * The value state takes at the start of each startAnimation.
         */
        private var defaultState = 6
    }
}
