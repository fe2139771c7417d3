/*
 * Supplies one CGalleryImageAndVideoView page per media entry to a ViewPager. Each page binds its
 * media with center-crop scaling and reports taps to the click listener. The page view itself is
 * the key object that ViewPager tracks, removes and matches.
 */
package com.ixlevel.app.components.imageSlider.adapter

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.ixlevel.app.components.CGalleryImageAndVideoView
import com.ixlevel.app.components.collectionView.adapter.ItemClickListener
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.repository.model.post.Media
import java.util.ArrayList

class ImageSliderAdapter(private val context: Context, private val postId: String?,
                         private val mediaList: ArrayList<Media>, private val singleItem: Boolean,
                         private val itemClickListener: ItemClickListener?) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mediaList.size
    }
    /**
     * The page is built fresh on every call and inserted at child index 0 of the container.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view= CGalleryImageAndVideoView(context, null)
        // If the position is outside the list, an empty page with no click handler is still added.
        if (mediaList.getOrNull(position) != null) {
            view.bindMedia(postId, mediaList[position],
                    ImageView.ScaleType.CENTER_CROP, singleItem, false,
                    null, AnalyticsKeys.placeholderImage())
            view.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is sent as both arguments, so the listener receives the page
                    // index as its item.
                    itemClickListener?.onItemClick(position, position)
                }

            })
        }
        container.addView(view, 0)
        return view
    }

    /**
     * Pages are matched by equality with the view returned from instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Returns no state, so the pager saves nothing for this adapter.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }



}
