/*
 * Draws a loading indicator of three 12dp black dots, each sized by its own scale field. startLoop
 * cancels any earlier animators and then starts three endless 300 ms pulses between 1 and 0.7,
 * staggered by 100 ms. It also starts a one-second linear pulse that writes all three scales at
 * once. fadeOut shrinks all three scales to 0 over 200 ms; when it ends, it cancels the loop and
 * leaves the scales at 0. Update listeners only write scales and invalidate, and onDraw reads the
 * scales.
 */
package com.ixlevel.app.components.conversion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import androidx.core.view.animation.PathInterpolatorCompat

import com.ixlevel.app.R

import java.util.Stack

import app.control.util.FloatDimensionUtils
import app.control.util.DimensionUtils

class Points3(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    private var dot1Animator: ValueAnimator? = null
    private var dot2Animator: ValueAnimator? = null
    private var dot3Animator: ValueAnimator? = null
    private var pulseAnimator: ValueAnimator? = null

    /**
     * The scales start at 0, so the view draws nothing until startLoop runs.
     */
    private var scale1 = 0f
    private var scale2 = 0f
    private var scale3 = 0f

    /**
     * onMeasure sets viewHeight, which onDraw uses to centre the dots vertically.
     */
    private var viewHeight = 0f
    private var viewWidth = 0f

    /**
     * One 12dp square at the origin. Each dot draws this oval after the canvas is moved and
     * scaled, so the rect itself never changes.
     */
    private var dotRect = RectF(0f, 0f, FloatDimensionUtils.dpToPx(12f), FloatDimensionUtils.dpToPx(12f))
    private var dotPath = Path()
    private var dotPaint = Paint()

    /**
     * initPaint pushes its only Matrix. onDraw calls peek, which throws EmptyStackException on an
     * empty Stack, so that push must happen before the first draw.
     */
    private val matrixStack = Stack<Matrix>()

    private val pulseDuration = 300L
    private val fadeDuration = 200L

    /**
     * The last control point's y of 1.275 lets the curve pass 1. At about 65% of the time the
     * fraction is near 1.087, so a pulse from 1 to 0.7 reaches about 0.674 before it settles at
     * 0.7.
     */
    private val pulseInterpolator =
        PathInterpolatorCompat.create(0.175f, 0.885f, 0.32f, 1.275f)

    private val fadeInterpolator =
        PathInterpolatorCompat.create(0.165f, 0.84f, 0.44f, 1.0f)

    /**
     * The nested listener classes use these to write the scale fields and to stop the animators.
     */
    companion object {

        fun applyScale1(points: Points3, scale1: Float) {
            points.scale1 = scale1
        }

        fun applyScale2(points: Points3, scale2: Float) {
            points.scale2 = scale2
        }

        fun applyScale3(points: Points3, scale3: Float) {
            points.scale3 = scale3
        }

        fun releaseAnimators(points: Points3) {
            points.removeListeners()
        }
    }

    init {
        initPaint()
    }

    /**
     * Stops the loop animators when the view leaves the window, so their listeners no longer
     * invalidate it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        // Puts the dot's top-left 8dp across and half the height minus 6dp down, which centres the
        // 12dp dot vertically. The other dots use 18dp and 28dp, so they are 10dp apart.
        canvas.translate(FloatDimensionUtils.dpToPx(8f), viewHeight / 2f - DimensionUtils.dpToPx(6))
        matrixStack.peek().postTranslate(FloatDimensionUtils.dpToPx(0f), FloatDimensionUtils.dpToPx(0f))
        // Scales about (8dp, 8dp) of the moved canvas. Since the dot spans 0 to 12dp, a scale of
        // 0.7 draws it from 2.4dp to 10.8dp, and a scale of 0 draws nothing.
        canvas.scale(scale1, scale1, FloatDimensionUtils.dpToPx(8f), FloatDimensionUtils.dpToPx(8f))
        matrixStack.peek().postScale(scale1, scale1)
        // The path is rebuilt for each dot, and save and restore keep one dot's translate and
        // scale from reaching the next.
        dotPath.reset()
        dotPath.addOval(dotRect, Path.Direction.CW)
        canvas.drawPath(dotPath, dotPaint)
        canvas.restore()

        canvas.save()
        canvas.translate(FloatDimensionUtils.dpToPx(18f), viewHeight / 2f - DimensionUtils.dpToPx(6))
        matrixStack.peek().postTranslate(FloatDimensionUtils.dpToPx(0f), FloatDimensionUtils.dpToPx(0f))
        canvas.scale(scale2, scale2, FloatDimensionUtils.dpToPx(8f), FloatDimensionUtils.dpToPx(8f))
        matrixStack.peek().postScale(scale2, scale2)
        dotPath.reset()
        dotPath.addOval(dotRect, Path.Direction.CW)
        canvas.drawPath(dotPath, dotPaint)
        canvas.restore()

        canvas.save()
        canvas.translate(FloatDimensionUtils.dpToPx(28f), viewHeight / 2f - DimensionUtils.dpToPx(6))
        matrixStack.peek().postTranslate(FloatDimensionUtils.dpToPx(0f), FloatDimensionUtils.dpToPx(0f))
        canvas.scale(scale3, scale3, FloatDimensionUtils.dpToPx(8f), FloatDimensionUtils.dpToPx(8f))
        matrixStack.peek().postScale(scale3, scale3)
        dotPath.reset()
        dotPath.addOval(dotRect, Path.Direction.CW)
        canvas.drawPath(dotPath, dotPaint)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Takes the spec sizes in any mode. viewHeight keeps the spec height for centring, and
        // super.onMeasure, called last, sets the final measured size.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        viewWidth = width.toFloat()
        viewHeight = height.toFloat()

        setMeasuredDimension(width, height)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun initPaint() {
        dotPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.black)
        }
        matrixStack.push(Matrix())
    }

    /**
     * Listeners are removed before cancel, because cancel would otherwise call their
     * onAnimationEnd. Null animators, as before the first startLoop, are skipped.
     */
    private fun removeListeners() {
        dot1Animator?.removeAllUpdateListeners()
        dot1Animator?.removeAllListeners()
        dot1Animator?.cancel()

        dot2Animator?.removeAllUpdateListeners()
        dot2Animator?.removeAllListeners()
        dot2Animator?.cancel()

        dot3Animator?.removeAllUpdateListeners()
        dot3Animator?.removeAllListeners()
        dot3Animator?.cancel()

        pulseAnimator?.removeAllUpdateListeners()
        pulseAnimator?.removeAllListeners()
        pulseAnimator?.cancel()
    }

    fun startLoop() {
        // Clearing first keeps a second call from leaving the earlier endless animators running
        // alongside the new ones.
        removeListeners()

        // Three pulsing dots, each started 100ms after the previous one.
        dot1Animator = ValueAnimator.ofFloat(1f, 0.7f)
        dot1Animator?.apply {
            duration = pulseDuration
            // REVERSE with INFINITE repeats takes each dot from 1 to 0.7 and back every 600 ms,
            // with no end.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = pulseInterpolator
            addUpdateListener(Dot1UpdateListener(this@Points3))
            start()
        }

        dot2Animator = ValueAnimator.ofFloat(1f, 0.7f)
        dot2Animator?.apply {
            duration = pulseDuration
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = pulseInterpolator
            addUpdateListener(Dot2UpdateListener(this@Points3))
            startDelay = 100L
            start()
        }

        dot3Animator = ValueAnimator.ofFloat(1f, 0.7f)
        dot3Animator?.apply {
            duration = pulseDuration
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = pulseInterpolator
            addUpdateListener(Dot3UpdateListener(this@Points3))
            startDelay = 200L
            start()
        }

        // One-shot 1000ms run; kept so that removeListeners stops it too, once the dots fade out.
        pulseAnimator = ValueAnimator.ofFloat(1f, 0.7f).apply {
            // Linear over 1000 ms, so at 500 ms all three scales read 0.85.
            duration = 1000L
            interpolator = LinearInterpolator()
            addUpdateListener(PulseUpdateListener(this@Points3))
            addListener(PulseEndListener(this@Points3))
            start()
        }
    }

    /**
     * Only the end listener stops the loop, about 200 ms after this call. fadeInterpolator's
     * control points all have y within 0..1, so the shrink from 1 to 0 does not overshoot.
     */
    fun fadeOut() {
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = fadeDuration
            interpolator = fadeInterpolator
            addUpdateListener(FadeUpdateListener(this@Points3))
            addListener(FadeEndListener(this@Points3))
            start()
        }
    }

    /**
     * Each dot listener writes only its own scale, so the staggered start delays keep the three
     * dots out of phase.
     */
    private class Dot1UpdateListener(val points: Points3) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            applyScale1(points, animation.animatedValue as Float)
            points.invalidate()
        }
    }

    private class Dot2UpdateListener(val points: Points3) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            applyScale2(points, animation.animatedValue as Float)
            points.invalidate()
        }
    }

    private class Dot3UpdateListener(val points: Points3) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            applyScale3(points, animation.animatedValue as Float)
            points.invalidate()
        }
    }

    /**
     * For the first second all three dots pulse together; this animator was started after the dot
     * animators, so its value is the one drawn until it ends.
     */
    private open class PulseUpdateListener(val points: Points3) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val scale = animation.animatedValue as Float
            applyScale1(points, scale)
            applyScale2(points, scale)
            applyScale3(points, scale)
            points.invalidate()
        }
    }

    /**
     * After the pulse the staggered dot animators alone drive the scales.
     */
    private class PulseEndListener(val points: Points3) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            points.invalidate()
        }
    }

    /**
     * Shrinks the three dots together to nothing: the pulse's update, driven by the fade animator.
     */
    private class FadeUpdateListener(points: Points3) : PulseUpdateListener(points)

    /**
     * Stops the dot loop once faded, so that it no longer writes the scales, and leaves the dots
     * hidden.
     */
    private class FadeEndListener(val points: Points3) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            releaseAnimators(points)
            applyScale1(points, 0f)
            applyScale2(points, 0f)
            applyScale3(points, 0f)
            points.invalidate()
        }
    }
}
