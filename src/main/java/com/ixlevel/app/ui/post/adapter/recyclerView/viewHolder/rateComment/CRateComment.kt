/*
 * Draws one rating card in three modes, question pager, loading and answered summary, and switches
 * between them by toggling three child layouts. bindItem picks the mode from the item's state, and
 * each show method records that state and rebuilds only its own views. Listeners for the pager,
 * buttons and menu are wired on every bind and receive this view plus the adapter position. A
 * popup and a delayed hide task are held as fields so they can be dismissed or replaced later.
 */
package com.ixlevel.app.ui.post.adapter.recyclerView.viewHolder.rateComment

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixlevel.core.component.ConstraintLayoutMaster
import app.control.util.DimensionUtils
import com.google.android.material.tabs.TabLayout
import com.ixlevel.app.R
import com.ixlevel.app.components.ViewPagerDisableSwipingByTouch
import com.ixlevel.app.event.rate.adapter.listener.RateCommentListener
import com.ixlevel.app.ui.post.adapter.recyclerView.viewHolder.rateComment.adapter.RateCommentAdapter
import com.ixlevel.app.ui.post.adapter.recyclerView.viewHolder.rateComment.model.RateCommentItem
import com.ixlevel.app.ui.post.adapter.recyclerView.viewHolder.rateComment.model.RateCommentState

class CRateComment(context: Context, attrs: AttributeSet) : ConstraintLayoutMaster(context, attrs) {

    var onRateCommentListener: RateCommentListener? = null

    /**
     * Mirrors whichever layout is visible; each show method sets it before or while switching
     * layouts.
     */
    private var state: RateCommentState? = null
    var commentAdapter: RateCommentAdapter? = null

    /**
     * Set on every bind; a null item id is stored as an empty string, so later reads never hit an
     * uninitialized lateinit.
     */
    private lateinit var idCommentRate: String

    private var handler: Handler? = null
    private var hideRunnable: Runnable? = null
    var popupWindow: ListPopupWindow? = null
    /**
     * Kept across binds so the same instance can be removed and re-added instead of stacking a new
     * listener each time.
     */
    private var pageChangeListener: PageChangeListener? = null

    private fun showLoading() {
        findViewById<ConstraintLayout>(R.id.questionLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.answerLayout).visibility = View.GONE
        state = RateCommentState.LOADING
    }

    /**
     * Dismissing here stops the popup from staying on screen after the recycled card leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        popupWindow?.dismiss()
    }

    /**
     * Fills one button per detail, found by tags rateBtn0, rateBtn1 and so on; a missing tag gives
     * a null button and that detail is skipped.
     */
    private fun showAnswer(position: Int,commentitem: RateCommentItem) {

        state = RateCommentState.ANSWER
        for (index in commentitem.details.indices) {
            val btn = findViewById<ConstraintLayout>(R.id.answerLayout).findViewWithTag<View>("rateBtn$index") as? AppCompatButton
            // A null user value counts as 0, and a value of 0.5 gives 50 before rounding; only the
            // results 0, 25, 50, 75 and 100 get a label, anything else clears the text.
            val num = ViewUtils.roundPercent(((commentitem.details[index].valueSelectedUser ?: 0F) * 100F).toInt())

            btn?.text =when (num) {
                75 -> "زیاد"
                100 -> "خیلی زیاد"
                50 -> "متوسط"
                25 -> "کم"
                0 -> "خیلی کم"
                else -> ""
            }

            // Details without a kind fall back to the alert icon; SRC_IN tints every icon the same
            // gray, and it is drawn above the text.
            val iconId = commentitem.details[index].kind?.icon() ?: R.drawable.ic_alert
            val drawable = ContextCompat.getDrawable(context, iconId)
            drawable?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.mediumGray), PorterDuff.Mode.SRC_IN)
            btn?.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null)
        }
        findViewById<AppCompatImageButton>(R.id.menuImgBtn).setOnClickListener(MenuClickListener(this,position))
        findViewById<ConstraintLayout>(R.id.questionLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.loadingLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.answerLayout).visibility = View.VISIBLE
    }

    private fun showQuestion(position: Int,commentitem: RateCommentItem) {

        state = RateCommentState.QUESTION
        // Keeping as many offscreen pages as there are details stops the pager from destroying
        // pages the user already answered.
        findViewById<ViewPagerDisableSwipingByTouch>(R.id.viewPager).offscreenPageLimit = commentitem.details.size
        findViewById<ViewPagerDisableSwipingByTouch>(R.id.viewPager).setOnTouchListener(NoSwipeTouchListener.INSTANCE)
        // A fresh adapter is built on every bind, so the pager always reflects this item's
        // details.
        commentAdapter = RateCommentAdapter(context, commentitem.details,AnswerClickListener (this))
        findViewById<ViewPagerDisableSwipingByTouch>(R.id.viewPager).adapter = commentAdapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPagerDisableSwipingByTouch>(R.id.viewPager), true)
        //For make tab width 6, so we remove weight for all children
        val tabStrip = findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as ViewGroup
        // Zero weight lets the fixed 6dp width take effect; otherwise each tab would stretch to
        // share the strip.
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i)
            val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 0f
            layoutParams.marginEnd = DimensionUtils.dpToPx(12)
            layoutParams.marginStart = DimensionUtils.dpToPx(12)
            layoutParams.width = DimensionUtils.dpToPx(6)
            tabView.layoutParams = layoutParams
        }

        val listener = pageChangeListener ?: PageChangeListener(this).also { pageChangeListener = it }
        // Removing first means repeated binds leave exactly one page-change listener attached.
        findViewById<ViewPagerDisableSwipingByTouch>(R.id.viewPager).removeOnPageChangeListener(listener)
        findViewById<ViewPagerDisableSwipingByTouch>(R.id.viewPager).addOnPageChangeListener(listener)
        findViewById<Button>(R.id.nextBtn).setOnClickListener(NextClickListener(this,position,commentitem))
        findViewById<Button>(R.id.previousBtn).setOnClickListener(PreviousClickListener(this))
        // Runs once per item: the flag is cleared here, so a later rebind keeps the current page
        // and button states. A null flag counts as false.
        if (commentitem.firstShow == true) {
            commentitem.firstShow = false
            findViewById<Button>(R.id.previousBtn).visibility = INVISIBLE
            findViewById<Button>(R.id.nextBtn).setTextColor(ContextCompat.getColor(context, R.color.mediumGray))
            findViewById<Button>(R.id.nextBtn).isEnabled = false
            findViewById<Button>(R.id.nextBtn).text = "بعدی"
            findViewById<ViewPagerDisableSwipingByTouch>(R.id.viewPager).currentItem = 0
        }
        findViewById<ConstraintLayout>(R.id.questionLayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.loadingLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.answerLayout).visibility = View.GONE
    }

    init {
        inflateLayout(R.layout.c_rate_comment, DimensionUtils.dpToPx(200))
    }

    /**
     * Must be called before the card is shown, since it sets the comment id and selects which
     * layout becomes visible.
     */
    fun bindItem(position: Int, rateCommentItem: RateCommentItem) {
        idCommentRate = rateCommentItem.id ?: ""
        when (rateCommentItem.state) {

            RateCommentState.QUESTION ->  showQuestion(position,rateCommentItem)
            RateCommentState.LOADING ->  showLoading()
            RateCommentState.ANSWER ->  showAnswer(position,rateCommentItem)
        }
    }

    private fun restartHideTimer(position:Int) {
        // Cancels the pending hide before replacing the handler, so only the newest two-second
        // timer can fire.
        handler?.removeCallbacks(hideRunnable)
        handler = Handler()
        hideRunnable = HideRunnable ( this ,position)
        handler?.postDelayed(hideRunnable, 2000)
    }

}
