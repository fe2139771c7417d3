/*
 * Shows a post's media in two linked pagers: a top ExtendedViewPager and a padded bottom pager
 * whose neighbouring pages stay visible at the sides. onViewCreated creates the presenter, wires
 * the listeners in onSetup and then has the presenter restore state from the fragment arguments.
 * showTitle and showMedia are the GalleryView callbacks that fill the toolbar and both pagers.
 * Selecting a page in either pager moves the other to the same index. selectItem marks the current
 * bottom page with full opacity and drops the previous one to 0.3.
 */
package com.ixlevel.app.ui.gallery

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager.widget.ViewPager
import app.control.util.ClickUtils
import app.control.util.DebugLog
import app.control.util.DimensionUtils
import app.control.util.ScreenUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemClickListener
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.repository.model.post.Media
import com.ixlevel.app.ui.gallery.pager.GalleryPagerAdapter
import com.ixlevel.app.ui.gallery.pager.GalleryPosition

class GalleryNormalFragment : BaseFragment<GalleryPresenter2>(), GalleryView {
    /**
     * Kept as fields so each listener can detach and reattach the other; both are assigned in
     * onSetup, and reading them earlier throws because they are lateinit.
     */
    private lateinit var  topPageListener: ViewPager.OnPageChangeListener
   private lateinit var  bottomPageListener: ViewPager.OnPageChangeListener

    private lateinit var bottomAdapter:GalleryPagerAdapter

    /**
     * Index of the bottom page that currently has full opacity; null until selectItem first runs.
     */
    private var selectedIndex: Int? = null

    init {
        screenName = "GalleryNormalFragment"
    }

    /**
     * Only the toolbar close button is handled, and the back stack is popped only when
     * disableClickTemporarily returns true, so repeated taps do not pop twice.
     */
    open override fun onClick(view: View) {
        view?.let {
            if (view == requireView().findViewById<AppCompatImageButton>(R.id.toolbarCloseBtn)) {
                if (ClickUtils.disableClickTemporarily(view)) {
                    popBackStackIfAny()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_gallery_normal, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is set up before the state is restored, and the listeners are wired in
        // between.
        presenter = GalleryPresenter2(this)
        setClickListeners(requireView().findViewById<AppCompatImageButton>(R.id.toolbarCloseBtn))
        onSetup()
        presenter?.restoreState(arguments)
    }

    override fun onSetup() {
        // Each pager detaches the other's listener while syncing it, so the two don't keep re-triggering each other
        topPageListener = (object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(p0: Int) {
                DebugLog.logInfo("onPageSelected")
                requireView().findViewById<ViewPager>(R.id.viewPagerBottom).removeOnPageChangeListener(bottomPageListener)
                selectItem(p0)
                requireView().findViewById<ViewPager>(R.id.viewPagerBottom).setCurrentItem(p0)
                requireView().findViewById<ViewPager>(R.id.viewPagerBottom).addOnPageChangeListener(bottomPageListener)
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageScrollStateChanged(p0: Int) {
                DebugLog.logInfo("onPageScrollStateChanged")
            }
        })

        requireView().findViewById<ExtendedViewPager>(R.id.viewPagerTop).addOnPageChangeListener(topPageListener)

        bottomPageListener = (object : ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {
                DebugLog.logInfo("onPageSelected")
                requireView().findViewById<ExtendedViewPager>(R.id.viewPagerTop).removeOnPageChangeListener(topPageListener)
                selectItem(position)
                requireView().findViewById<ExtendedViewPager>(R.id.viewPagerTop).setCurrentItem(position)
                requireView().findViewById<ExtendedViewPager>(R.id.viewPagerTop).addOnPageChangeListener(topPageListener)
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageScrollStateChanged(p0: Int) {
                DebugLog.logInfo("onPageScrollStateChanged")
            }
        })
        // Example: if dpToPx(104) gives 312 on a 1080-px-wide screen, 1080 / 1.6 = 675 and 675 -
        // 312 = 363 px of padding goes on each side.
        val width = ScreenUtils.getScreenWidth(this)
        val equalPadding = (width / 1.6 - DimensionUtils.dpToPx(104)).toInt()
        requireView().findViewById<ViewGroup>(R.id.viewPagerBottom).run {
            // With clipping off, the neighbouring pages are drawn inside the side padding instead
            // of being cut off.
            clipToPadding=false
        }
        requireView().findViewById<ViewPager>(R.id.viewPagerBottom).setPadding(equalPadding, 0, equalPadding, 0)

        requireView().findViewById<ViewPager>(R.id.viewPagerBottom).addOnPageChangeListener(bottomPageListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showTitle(string: String) {
        requireView().findViewById<TextView>(R.id.toolbarTitleTv).text = string
    }

    override fun showMedia(mediaList: ArrayList<Media>, position: Int) {

        // If the fragment is detached and activity is null, the application instance from
        // AppControl serves as the context.
        requireView().findViewById<ExtendedViewPager>(R.id.viewPagerTop).adapter = GalleryPagerAdapter(activity
                ?: AppControl.getInstance(), GalleryPosition.TOP, presenter?.postId, mediaList)

        bottomAdapter = GalleryPagerAdapter(activity ?: AppControl.getInstance(), GalleryPosition.BOTTOM, presenter?.postId, mediaList, object : ItemClickListener {
            override fun onItemClick(pos: Int, item: Any?) {

                // The page tagged with the old selectedIndex is dimmed first, then the tapped page
                // is lit; findViewWithTag returns null when no page with that tag exists.
                var changeView = requireView().findViewById<ViewPager>(R.id.viewPagerBottom).findViewWithTag<View>(selectedIndex)

                if (!(changeView is View)) {
                    changeView = null
                }
                changeView?.run {
                    alpha = .3f
                }

                changeView = requireView().findViewById<ViewPager>(R.id.viewPagerBottom).findViewWithTag(pos)

                if (!(changeView is View)) {
                    changeView = null
                }

                changeView?.run {
                    alpha = 1f
                }


                // Moving the top pager fires topPageListener, which runs selectItem and syncs the
                // bottom pager to pos.
                requireView().findViewById<ExtendedViewPager>(R.id.viewPagerTop).setCurrentItem(pos)

            }
        })

        requireView().findViewById<ViewPager>(R.id.viewPagerBottom).adapter = bottomAdapter
        requireView().findViewById<ViewPager>(R.id.viewPagerBottom).setCurrentItem(position)

        // The bottom pages may not be laid out yet right after setCurrentItem, so the highlight is
        // applied 200 ms later on the current thread's looper.
        Handler().postDelayed({
            selectItem(position)
        }, 200)
    }

    /**
     * Example: with selectedIndex 2 and pos 5, page 2 drops to alpha 0.3, page 5 rises to 1 and
     * selectedIndex becomes 5. Lookups go through the nullable view, so nothing happens once the
     * view is gone.
     */
    fun selectItem(pos: Int?) {
        var changeView = view?.findViewById<ViewGroup>(R.id.viewPagerBottom)?.findViewWithTag<View>(selectedIndex)

        if (!(changeView is View)) {
            changeView = null
        }

        changeView?.let { view ->
            view.alpha = 0.3f
        }

        changeView = view?.findViewById<ViewGroup>(R.id.viewPagerBottom)?.findViewWithTag<View>(pos)

        if (!(changeView is View)) {
            changeView = null
        }

        changeView?.let { view ->
            view.alpha = 1f
        }

        selectedIndex = pos
    }


}
