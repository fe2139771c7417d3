/*
 * Shows a media pager with left and right arrow buttons, built from an inflated layout whose child
 * views are looked up by id and kept in a map. bindMedia gives the pager an ImageSliderAdapter
 * over the media list and adds a page change listener that reports each selection to
 * sliderListener and hides the arrow at either end. It then uses the query type and list size to
 * decide whether the arrows show and whether paging is on. Tapping a page opens a gallery fragment
 * over the activity content at that page and sends analytics events. Arrow click handlers are set
 * only by bindMedia, and only when the list has more than one item and the query type is not
 * COLLECTION.
 */
package com.ixlevel.app.components.imageSlider

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager.widget.ViewPager
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.ViewPagerDisableSwipingByTouch
import com.ixlevel.app.components.collectionView.adapter.ItemClickListener
import com.ixlevel.app.components.imageSlider.adapter.ImageSliderAdapter
import com.ixlevel.app.components.imageSlider.listener.PageSelectionListener
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.repository.model.post.Media
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.gallery.GalleryNormalFragment
import app.control.util.DebugLog
import java.util.ArrayList
import java.util.HashMap

class CImageSlider(context: Context, attrs: AttributeSet): RelativeLayout(context, attrs) {

    /**
     * Told the pager's current item each time a page is selected; null means selections go
     * unreported.
     */
    var sliderListener: PageSelectionListener? = null
    /**
     * Id-to-view cache filled lazily by findCachedView, so repeated lookups in listeners skip
     * findViewById.
     */
    private var viewCache : HashMap<Int, View>? = null

    init {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated with no parent and then added as a child of this RelativeLayout.
        val rootView = inflater.inflate(R.layout.c_image_slider, null)
        addView(rootView)
    }

    /**
     * Replaces the pager's adapter and adds a page listener on each call. The adapter's
     * single-item flag is true only when mediaList holds exactly one entry.
     */
    fun bindMedia(queryType: PostQueryType, postId: String?, postName: String, mediaList: ArrayList<Media>) {

        (findCachedView(ViewIds.viewPagerImageSlider) as ViewPagerDisableSwipingByTouch)
                .adapter = ImageSliderAdapter(context, postId, mediaList, mediaList.size == 1,
                object : ItemClickListener {
                    // The adapter passes the tapped page index as both position and item, so item
                    // carries the index handed to the gallery.
                    override fun onItemClick(position: Int, item: Any?) {

                        // If the context is not an AppCompatActivity, no fragment is shown, but
                        // the analytics below still run.
                        val appCompatActivity = context as? AppCompatActivity

                        val fragmentManager = appCompatActivity?.supportFragmentManager

                        val transientFragment = GalleryNormalFragment()
                        val transientFragmentArguments = Bundle()

                        transientFragmentArguments.putString("postId", postId)

                        transientFragmentArguments.putString("namePost", postName)
                        transientFragmentArguments.putParcelableArrayList("data", mediaList)

                        // A non-Int item falls back to opening the gallery at the first image.
                        transientFragmentArguments.putInt("itemSelected", item as? Int ?: 0)


                        transientFragment.arguments = transientFragmentArguments

                        // The fragment is added over android.R.id.content and put on the back
                        // stack under its screenName, so Back removes it and returns to the
                        // slider.
                        if (fragmentManager != null) {
                            fragmentManager.beginTransaction()
                                    .setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit,
                                            R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                                    .addToBackStack(transientFragment.screenName)
                                    .add(android.R.id.content, transientFragment, transientFragment.screenName)
                                    .commit()
                        }

                        // For posts that are not experiences, postId goes in the post entity slot
                        // of the event.
                        if (queryType != PostQueryType.EXPERIENCE) {
                            AnalyticsTracker.trackEvent(AnalyticsKeys.category(),
                                    AnalyticsKeys.action(),
                                    null,
                                    null,
                                    null, AnalyticsKeys.postEntityType(), postId,
                                    AnalyticsKeys.source())
                        } else {
                            // For experiences, postId goes in the experience entity slot instead.
                            AnalyticsTracker.trackEvent(AnalyticsKeys.category(),
                                    AnalyticsKeys.action(),
                                    null,
                                    AnalyticsKeys.experienceEntityType(), postId,
                                    null, null,
                                    AnalyticsKeys.source())

                            // Experiences also send a second event carrying the query parameter
                            // and post name.
                            EventTracker.sendAmplitudeEvent(AnalyticsKeys.category(),
                                    AnalyticsKeys.action(),
                                    null,
                                    postId, AnalyticsKeys.source(),
                                    queryType.queryParameter(), postName)
                        }
                    }
                })

        (findCachedView(ViewIds.viewPagerImageSlider) as ViewPagerDisableSwipingByTouch)
                .addOnPageChangeListener (object: ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        DebugLog.logInfo("----------><<><><><><<>DDDDDDD   ")

                    }

                    // Arrow state follows the selected page. With 3 items, page 2 hides the right
                    // arrow and shows the left one. Page 0 hides the left arrow and shows the
                    // right one.
                    override fun onPageSelected(position: Int) {
                        // Reports the pager's currentItem rather than the position argument.
                        sliderListener?.onPageSelected((findCachedView(ViewIds.viewPagerImageSlider)
                                as ViewPagerDisableSwipingByTouch).currentItem)
                        // check if arrow right need to show
                        if(position == mediaList.size-1){
                            (findCachedView(ViewIds.arrowRightImgBtn)
                                    as AppCompatImageButton).visibility= View.GONE
                        }else{
                            (findCachedView(ViewIds.arrowRightImgBtn)
                                    as AppCompatImageButton).visibility= View.VISIBLE
                        }

                        // check if arrow left need to show
                        if(position==0){
                            (findCachedView(ViewIds.arrowLeftImgBtn)
                                    as AppCompatImageButton).visibility= View.GONE
                        }else{
                            (findCachedView(ViewIds.arrowLeftImgBtn)
                                    as AppCompatImageButton).visibility= View.VISIBLE
                        }
                    }
                })


        // Collections and lists of zero or one item get no arrows and no swiping. Every other case
        // shows both arrows, enables paging and installs the arrow click handlers.
        if((queryType == PostQueryType.COLLECTION) || (mediaList.size <=1) ){
            (findCachedView(ViewIds.arrowRightImgBtn)
                    as AppCompatImageButton).visibility = View.GONE
            (findCachedView(ViewIds.arrowLeftImgBtn)
                    as AppCompatImageButton).visibility = View.GONE
            (findCachedView(ViewIds.viewPagerImageSlider)
                    as ViewPagerDisableSwipingByTouch).setPagingEnabled(false)
        }else{
            (findCachedView(ViewIds.arrowRightImgBtn)
                    as AppCompatImageButton).visibility = View.VISIBLE
            (findCachedView(ViewIds.arrowLeftImgBtn)
                    as AppCompatImageButton).visibility = View.VISIBLE
            (findCachedView(ViewIds.viewPagerImageSlider)
                    as ViewPagerDisableSwipingByTouch).setPagingEnabled(true)
            (findCachedView(ViewIds.arrowRightImgBtn)
                    as AppCompatImageButton).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Advances only while the current page is before the last one, so clicking on
                    // the last page does nothing.
                    if ((findCachedView(ViewIds.viewPagerImageSlider)
                                    as ViewPagerDisableSwipingByTouch).currentItem <
                            mediaList.size-1) {

                        (findCachedView(ViewIds.viewPagerImageSlider)
                                as ViewPagerDisableSwipingByTouch).setCurrentItem((findCachedView(ViewIds.viewPagerImageSlider)
                                as ViewPagerDisableSwipingByTouch).currentItem + 1)
                    }
                }
            })
            (findCachedView(ViewIds.arrowLeftImgBtn)
                    as AppCompatImageButton).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Steps back only while the current page is after the first one.
                    if ((findCachedView(ViewIds.viewPagerImageSlider)
                                    as ViewPagerDisableSwipingByTouch).currentItem >
                            0) {
                        (findCachedView(ViewIds.viewPagerImageSlider)
                                as ViewPagerDisableSwipingByTouch).setCurrentItem((findCachedView(ViewIds.viewPagerImageSlider)
                                as ViewPagerDisableSwipingByTouch).currentItem - 1)
                    }
                }
            })
        }
    }

    /**
     * Jumps the pager to the given page index. The pager's own change listener then updates the
     * arrows.
     */
    fun setCurrentItem(currentItem: Int) {
        (findCachedView(ViewIds.viewPagerImageSlider)
                as ViewPagerDisableSwipingByTouch).setCurrentItem(currentItem)
    }


    /**
     * Returns the child with this id, creating the cache on first use and consulting it before
     * searching the view tree.
     */
    fun findCachedView(id: Int) : View? {
        if (null == viewCache) {
            viewCache = HashMap<Int, View>()
        }

        var view = viewCache!![id]

        // A miss searches the hierarchy with findViewById and stores the result under the id.
        if (null == view) {
            view = this.findViewById<View>(id)
            viewCache!![id] = view

            return view
        } else {
            return view
        }

    }
}
