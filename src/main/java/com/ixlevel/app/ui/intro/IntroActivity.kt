/*
 * Shows three intro slides in a ViewPager over a wide background image that slides with the pager,
 * with dot indicators and an enter button. onCreate sets the layout, creates the presenter and
 * registers the enter button before setupViews runs, because setupViews looks up views in the
 * inflated layout. setupViews builds the slides and wires the adapter, the tab dots and the page
 * listener. The listener moves the background and records the furthest slide reached in
 * currentPage. A click on the enter button sends currentPage to analytics, opens LoginActivity and
 * finishes this screen.
 */
package com.ixlevel.app.ui.intro

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.ui.base.BaseActivity
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.ui.intro.adapter.IntroModel
import com.ixlevel.app.ui.intro.adapter.IntroPagerAdapter
import com.ixlevel.app.ui.login.LoginActivity

class IntroActivity : BaseActivity<IntroPresenter2>(), IntroView {

    /**
     * One-based number of the furthest slide shown. It starts at 1 because the first slide is
     * visible at launch, and it never decreases.
     */
    var currentPage = 1

    fun setupViews() {
        // The background spans all three slides and scrolls along with the pager
        findViewById<AppCompatImageView>(ViewIds.background).layoutParams.width =
            ScreenUtils.getScreenWidth(this) * 3
        // Changing the layout params alone does not resize the view, so a new layout pass is
        // requested.
        findViewById<AppCompatImageView>(ViewIds.background).requestLayout()

        // Each slide pairs a text with a path string, in display order.
        val items: ArrayList<IntroModel> = ArrayList()
        items.add(
            IntroModel(
                "\u0627\u0632 \u06a9\u0627\u0631\u0647\u0627\u06cc \u062a\u06a9\u0631\u0627\u0631\u06cc \u0648 \u062a\u0641\u0631\u06cc\u062d\u0627\u062a \u0645\u062d\u062f\u0648\u062f \u062e\u0633\u062a\u0647 \u0634\u062f\u06cc\u061f",
                "intro/slide1"
            )
        )
        items.add(
            IntroModel("\u0647\u0645\u0647\u200c\u06cc \u062a\u062c\u0631\u0628\u0647\u200c\u0647\u0627\u06cc \u0645\u062a\u0646\u0648\u0639 \u0634\u0647\u0631 \u0627\u06cc\u0646\u062c\u0627 \u0622\u0645\u0627\u062f\u0647\u200c\u0633\u062a.", "intro/slide2")
        )
        items.add(
            IntroModel(
                "\u0628\u0627 \u06cc\u0647 \u062a\u0641\u0631\u06cc\u062d \u062c\u062f\u06cc\u062f \u0628\u0647 \u0632\u0646\u062f\u06af\u06cc\u062a \u0631\u0646\u06af\u200c \u0648 \u0631\u0648\u06cc \u062a\u0627\u0632\u0647 \u0628\u062f\u0647.",
                "intro/slide3"
            )
        )

        // A limit equal to the slide count (3) keeps every page alive, so pages are not rebuilt
        // while swiping.
        findViewById<ViewPager>(ViewIds.viewPager).offscreenPageLimit = items.size
        val IntroPagerAdapter = IntroPagerAdapter(this, items)


        findViewById<ViewPager>(ViewIds.viewPager).adapter = IntroPagerAdapter
        // Creates one tab per pager page; passing true rebuilds the tabs if the adapter's data
        // changes.
        findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(
            findViewById<ViewPager>(
                ViewIds.viewPager
            ), true
        )

        findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
            override fun onPageSelected(position: Int) {

                // Remember the furthest slide the user has reached
                if (currentPage < position + 1) {
                    currentPage = position + 1
                }


            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                Log.i("---->,:","${position}      ${positionOffset}      ${positionOffsetPixels}")

                // The offset is the pager's scroll distance in pixels. With a 1080 px screen at
                // position 1 and 540 px offset, x is -1620. This only lines up while the
                // background width multiplier matches the slide count.
                findViewById<AppCompatImageView>(ViewIds.background).x =
                    -((position * ScreenUtils.getScreenWidth(this@IntroActivity)) + positionOffsetPixels).toFloat()

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onAdapterChanged(
                viewPager: ViewPager,
                oldAdapter: PagerAdapter?,
                newAdapter: PagerAdapter?
            ) {
            }
        })


        // Shrink the tab indicators to small fixed-size dots
        (findViewById<TabLayout>(ViewIds.tabLayout)?.getChildAt(0) as? ViewGroup)?.apply {
            childCount
            // Child 0 of the TabLayout holds one view per tab. A failed safe cast skips the
            // resizing silently.
            for (i in 0 until childCount) {
                val tabChild = getChildAt(i)

                val params = tabChild.layoutParams as? LinearLayout.LayoutParams
                // Zero weight stops the tabs stretching to fill the row, so the fixed 6 dp width
                // applies.
                params?.weight = 0f
                params?.marginEnd = DimensionUtils.dpToPx(12)
                params?.marginStart = DimensionUtils.dpToPx(12)
                params?.width = DimensionUtils.dpToPx(6)
                tabChild.layoutParams = params
            }
        }




    }


    override fun onClick(view: View) {
        // Acts only when the clicked view is the enter button and the ClickUtils call on it
        // returns true; any other click is ignored.
        if (
            view == findViewById<Button>(ViewIds.enterBtn) &&
            (ClickUtils.disableClickTemporarily(findViewById<Button>(ViewIds.enterBtn)))
        ) {
            AnalyticsTracker.trackEvent(
                AnalyticsConstants.eventCategory,
                AnalyticsConstants.eventAction,
                null,
                null,
                currentPage.toString(),
                null,
                null,
                AnalyticsConstants.screenName()
            )
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing removes the intro from the back stack, so pressing back in the login
            // screen does not return here.
            this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        presenter = IntroPresenter2(this)

        setClickListeners(
            findViewById<Button>(ViewIds.enterBtn)
        )
        setupViews()
    }

}
