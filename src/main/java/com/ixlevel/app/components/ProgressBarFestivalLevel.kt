/*
 * Draws a rounded bar with a faint white track, overlapping white level segments and a purple
 * fill, and animates the fill's width. animateToValue starts a ValueAnimator whose listener writes
 * fractionAnimation and invalidates the view. onDraw then reads that fraction, the level and the
 * size stored by onMeasure. value keeps the last target, so the next animation starts from it.
 */
package com.ixlevel.app.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import com.ixlevel.app.R
import app.control.util.FloatDimensionUtils
import java.util.Stack

class ProgressBarFestivalLevel : View {

    private var viewHeight = 0f
    private var viewWidth = 0f

    /**
     * Its starting size is replaced on every draw.
     */
    private var rectangle = RectF(
        0f, 0f,
        FloatDimensionUtils.dpToPx(12f), FloatDimensionUtils.dpToPx(12f)
    )

    private var path = Path()
    private var paint = Paint()

    private val matrixStack: Stack<Matrix> = Stack()
    private var animator: ValueAnimator? = null
    private val duration = 300L

    /**
     * Cubic-bezier easing whose second control point has a y above 1, so the fill briefly
     * overshoots its target before settling.
     */
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.175f, 0.885f, 0.320f, 1.275f)
    val rectangleCornerRadius = FloatDimensionUtils.dpToPx(10f)

    /**
     * The fill's share of the width, where 1 fills the whole bar.
     */
    var fractionAnimation : Float = 0f
    var value: Float = 0f
    var level: Int = 5

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        initPaint()
    }

    private fun initPaint() {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, R.color.white)

        matrixStack.push(Matrix())
    }

    /**
     * Removes the listeners so an earlier animator no longer writes fractionAnimation or
     * invalidates this view.
     */
    private fun releaseAnimator() {
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimator()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = ContextCompat.getColor(context, R.color.white)
        path.reset()
        rectangle.set(0f, 0f, (viewWidth), (viewHeight))

        // Integer division, so level 5 gives a track alpha of 51.
        paint.alpha = (256 / level)
        path.addRoundRect(rectangle, FloatDimensionUtils.dpToPx(10f), FloatDimensionUtils.dpToPx(10f), Path.Direction.CW)
        canvas.drawPath(path, paint)

        // level segments, more opaque towards the end
        for (i in level downTo 0) {
            // Each pass covers everything from segment i's left edge to the right end, so areas
            // further right are painted by more passes. On a 100 px bar at level 5, i = 3 spans 60
            // to 100 at alpha 153, and i = 5 starts at 100 and has no width.
            path.reset()
            paint.alpha = ((256 / level) * (i))
            rectangle.set(
                (((viewWidth / level) * (i))), 0f, (viewWidth), (viewHeight)
            )
            // The radii run top-left, top-right, bottom-right, bottom-left, so only the right
            // corners are rounded.
            val radiusFloatArray =
                floatArrayOf(0f, 0f, rectangleCornerRadius, rectangleCornerRadius, rectangleCornerRadius, rectangleCornerRadius, 0f, 0f)
            path.addRoundRect(rectangle, radiusFloatArray, Path.Direction.CW)
            canvas.drawPath(path, paint)
        }

        path.reset()
        paint.color = ContextCompat.getColor(context, R.color.purpleGamification)
        rectangle.set(0f, 0f, (viewWidth * fractionAnimation), (viewHeight))
        path.addRoundRect(rectangle, FloatDimensionUtils.dpToPx(10f), FloatDimensionUtils.dpToPx(10f), Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Stores the spec sizes as given, whatever the mode, and onDraw uses these values.
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
        setMeasuredDimension(width, height)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    fun animateToValue(endValue:Float,levelValue : Int){
        level = levelValue
        releaseAnimator()
        // Starts from the previous target rather than from a running animation's current point.
        // value is set right away, so a quick second call begins from this target.
        animator = ValueAnimator.ofFloat(value, endValue)
        animator?.duration = duration
        animator?.interpolator = interpolator
        animator?.addUpdateListener(LevelProgressUpdateListener(this))
        animator?.start()
        value = endValue
    }

    /**
     * Writes the animated fraction of the width that the purple fill covers, then redraws.
     */
    private class LevelProgressUpdateListener(val bar: ProgressBarFestivalLevel) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            bar.fractionAnimation = animation.animatedValue as Float
            bar.invalidate()
        }
    }
}
