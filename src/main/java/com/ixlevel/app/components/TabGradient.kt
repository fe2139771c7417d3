/*
 * A custom View that draws a three-step progress bar. It has a dark rounded track along the
 * bottom, three fixed labels, and a small dot under each label. A gradient line runs from a
 * movable start point to the right-hand dot. onMeasure picks the size, onDraw lays everything out
 * from width and height on every frame, and moveIndicator is how callers change the display.
 * moveIndicator writes selectedTab and indicatorX, which onDraw reads, then calls invalidate to
 * schedule a redraw.
 */
package com.ixlevel.app.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixlevel.app.R
import app.control.util.FontProvider
import app.control.util.FloatDimensionUtils
import app.control.util.DebugLog
import kotlin.math.min

class TabGradient: View {
    var state:Int? = 1
    companion object {

    }
    private var measuredWidth = 0f
    private var measuredHeight = 0f
    private val paint = Paint()
    private val textPaint = TextPaint()
    private val backgroundColor: Int
    private val gradientStartColor: Int
    private val gradientEndColor: Int
    private val activeColor: Int
    private val inactiveColor: Int
    private val lightTextColor : Int
    private val darkTextColor: Int
    private val leftLabel = "موقعیت مکان"
    private val centerLabel = "آپلود عکس"
    private val rightLabel = "نام مکان"
    private val roundRectPath = Path()
    private val bounds = RectF()

    /**
     * Tab index set by moveIndicator; onDraw compares it with 0 and with greater than 1 to choose
     * the label and dot colors.
     */
    private var selectedTab = 0

    /**
     * X coordinate where the gradient line starts; it stays 0, so the line begins at the view's
     * left edge, until moveIndicator first runs.
     */
    private var indicatorX = 0f


    /**
     * The colors are vals, so they are resolved here once; initPaints must come after them because
     * it reads backgroundColor and lightTextColor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        backgroundColor = ContextCompat.getColor(context, R.color.blackDarker)
        gradientStartColor = ContextCompat.getColor(context, R.color.green)
        gradientEndColor = ContextCompat.getColor(context, R.color.blue)
        activeColor = ContextCompat.getColor(context, R.color.green)
        inactiveColor = ContextCompat.getColor(context, R.color.black)
        lightTextColor = ContextCompat.getColor(context, R.color.white)
        darkTextColor = ContextCompat.getColor(context, R.color.darkGray)

        initPaints()
    }

    private fun initPaints() {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = backgroundColor

        textPaint.color = lightTextColor
        textPaint.isAntiAlias = true
        textPaint.typeface = FontProvider.getTypeface(R.font.iran_sans)
        textPaint.textSize = resources.getDimensionPixelSize(R.dimen.font_over_line).toFloat()
        textPaint.isFakeBoldText = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Track rectangle: inset 16 dp on the left and right, 24 dp tall, and flush with the
        // bottom edge.
        bounds.set(
            FloatDimensionUtils.dpToPx(16f).toFloat(),
            height - FloatDimensionUtils.dpToPx(24f).toFloat(),
            width - FloatDimensionUtils.dpToPx(16f).toFloat(),
            height.toFloat()
        )
        roundRectPath.reset()
        roundRectPath.addRoundRect(bounds, FloatDimensionUtils.dpToPx(12f).toFloat(), FloatDimensionUtils.dpToPx(12f).toFloat(), Path.Direction.CW)

        paint.style = Paint.Style.FILL
        paint.color = backgroundColor
        canvas.drawPath(roundRectPath, paint)

        // The same paint is used for both fills and this stroke, so every later fill sets its
        // style back to FILL.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = FloatDimensionUtils.dpToPx(2f).toFloat()
        paint.strokeMiter = FloatDimensionUtils.dpToPx(1f).toFloat()
        // The gradient spans the whole view's diagonal, so each point of the line takes its color
        // from its position in the view, not from the line's length.
        val gradient = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(),
                gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR)
        paint.shader = gradient
        // The line sits 12 dp above the bottom and ends at width minus 28 dp minus half the right
        // label's width, which is the right dot's center: its bounds span width-32-w/2 to
        // width-24-w/2.
        canvas.drawLine(
                indicatorX, height - FloatDimensionUtils.dpToPx(12f).toFloat(),
                width - FloatDimensionUtils.dpToPx(28f).toFloat() - textPaint.measureText(rightLabel) / 2, height - FloatDimensionUtils.dpToPx(12f).toFloat(), paint)
        // The shader is cleared so the dot fills below use their plain colors.
        paint.shader = null
        textPaint.color = if (selectedTab == 0) lightTextColor else darkTextColor
        canvas.drawText(leftLabel, FloatDimensionUtils.dpToPx(16f) + FloatDimensionUtils.dpToPx(12f).toFloat(), height / 2f, textPaint)

        // An 8 dp circle running from 8 to 16 dp above the bottom, so its center lines up with the
        // line at 12 dp.
        bounds.set(FloatDimensionUtils.dpToPx(24f).toFloat() + textPaint.measureText(leftLabel) / 2,
            height - FloatDimensionUtils.dpToPx(16f).toFloat(),
            FloatDimensionUtils.dpToPx(24f).toFloat() + FloatDimensionUtils.dpToPx(8f).toFloat() + textPaint.measureText(leftLabel) / 2,
            height - FloatDimensionUtils.dpToPx(8f).toFloat())
        paint.style = Paint.Style.FILL
        paint.color = if (selectedTab == 0) activeColor else inactiveColor
        canvas.drawOval(bounds, paint)

        // The center label and dot show as active for tabs 0 and 1, and as dark or inactive from
        // tab 2 on.
        textPaint.color = if (selectedTab > 1) darkTextColor else lightTextColor
        canvas.drawText(centerLabel, width / 2f - textPaint.measureText(centerLabel) / 2, height / 2f, textPaint)

        bounds.set(width / 2f - FloatDimensionUtils.dpToPx(4f).toFloat(),
            height - FloatDimensionUtils.dpToPx(16f).toFloat(),
            width / 2f + FloatDimensionUtils.dpToPx(4f).toFloat(), height - FloatDimensionUtils.dpToPx(8f).toFloat())
        paint.style = Paint.Style.FILL
        paint.color = if (selectedTab > 1) inactiveColor else activeColor
        canvas.drawOval(bounds, paint)

        // The right label and dot ignore selectedTab and are always drawn in the light and active
        // colors.
        textPaint.color = lightTextColor
        // The label is right-aligned so that its text ends 28 dp from the right edge.
        canvas.drawText(
                rightLabel, width - FloatDimensionUtils.dpToPx(16f).toFloat() - FloatDimensionUtils.dpToPx(12f).toFloat() - textPaint.measureText(rightLabel), height / 2f, textPaint)

        bounds.set(width - FloatDimensionUtils.dpToPx(24f).toFloat() - FloatDimensionUtils.dpToPx(8f).toFloat() - textPaint.measureText(rightLabel) / 2,
            height - FloatDimensionUtils.dpToPx(16f).toFloat(),
            width - FloatDimensionUtils.dpToPx(24f).toFloat() - textPaint.measureText(rightLabel) / 2,
            height - FloatDimensionUtils.dpToPx(8f).toFloat())
        paint.style = Paint.Style.FILL
        paint.color = activeColor
        canvas.drawOval(bounds, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Defaults are 100×52 dp; EXACTLY takes the parent's size, AT_MOST caps the default, and
        // UNSPECIFIED keeps it.
        var width = FloatDimensionUtils.dpToPx(100f).toInt()
        var height = FloatDimensionUtils.dpToPx(52f).toInt()

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthAllowed = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightAllowed = MeasureSpec.getSize(heightMeasureSpec)

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthAllowed
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = min(width, widthAllowed)
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightAllowed
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = min(height, heightAllowed)
        }

        measuredWidth = width.toFloat()
        measuredHeight = height.toFloat()
        setMeasuredDimension(width, height)
    }

    /**
     * Turns a tab index and a 0–1 offset into the line's start point. m is the span the offset
     * scales.
     */
    fun moveIndicator(status: Int, positionOffset: Float) {
        val c: Float
        val u: Float
        val offset = positionOffset
        // With width 400 px at 1 px per dp: status 0 gives m = 400 − 48 = 352, and any other
        // status gives m = 176 − R/2, where R is the right label's width.
        if (status == 0) {
            c = width.toFloat()
            u = FloatDimensionUtils.dpToPx(48f).toFloat()
        } else {
            c = (width - FloatDimensionUtils.dpToPx(48f)) / 2
            u = textPaint.measureText(rightLabel) / 2
        }
        val m = c - u
        when (status) {
            1 -> {
                run {
                    // At offset 0 this gives 176 + 24 = 200, the center dot's center; offset 1
                    // adds the full m.
                    indicatorX = offset * m + FloatDimensionUtils.dpToPx(24f).toFloat() + (width - FloatDimensionUtils.dpToPx(48f)) / 2f
                }
            }
            0 -> {
                run {
                    // At offset 0 this is the left dot's center, 28 dp + L/2, plus 0.5 px. Only
                    // half of m is applied, so offset 1 moves the start 176 px right.
                    indicatorX = offset / 2f * m + 0.5f + FloatDimensionUtils.dpToPx(28f).toFloat() + textPaint.measureText(leftLabel) / 2
                }
            }
            else -> {
                run {
                    // Offset is ignored here. With 400 px this gives 176 − R/2 + 16 + 176 = 368 −
                    // R/2, which is 4 dp left of the right dot's center at 372 − R/2.
                    indicatorX = 1f * m + FloatDimensionUtils.dpToPx(16f).toFloat() + (width - FloatDimensionUtils.dpToPx(48f)) / 2f
                }
            }
        }
        // selectedTab is written only after indicatorX, and both are then read by the onDraw that
        // invalidate schedules.
        selectedTab = status
        DebugLog.logInfo("(((((((((*(*(*(*(  -> $status     $offset     $indicatorX       $m ")
        invalidate()
    }
}
