/*
 * Builds the pages of a ViewPager gallery from a list of Media, one page per item, in one of two
 * layouts chosen by the GalleryPosition given at construction. For TOP each page shows the media
 * fitted inside the page with its description and a page counter. For BOTTOM each page shows the
 * media cropped to fill and reports taps to the optional ItemClickListener. Each inflated page
 * view is also the key the pager tracks, which isViewFromObject and destroyItem rely on. No pager
 * state is saved or restored.
 */
package com.ixlevel.app.ui.gallery.pager

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.ixlevel.app.R
import com.ixlevel.app.components.CGalleryImageAndVideoView
import com.ixlevel.app.components.collectionView.adapter.ItemClickListener
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.repository.model.post.Media

/**
 * The constructor's position is the layout variant; inside instantiateItem the parameter of the
 * same name is the page index, so the variant is read as this.position.
 */
class GalleryPagerAdapter(
    private val context: Context,
    private val position: GalleryPosition,
    private val postId: String?,
    private var media: ArrayList<Media>,
    private val listener: ItemClickListener? = null
) : PagerAdapter() {

    private val inflater = LayoutInflater.from(context)

    /**
     * instantiateItem returns the page view itself as the key, so a plain equality check matches a
     * page to its view.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
        return media.size
    }

    override fun instantiateItem(viewPager: ViewGroup, position: Int): Any {
        val view: Any
        if (this.position == GalleryPosition.TOP) {
            // Inflated with attachToRoot false, so the page must be added to the pager by hand
            // below.
            val resultView = inflater.inflate(R.layout.item_gallery_normal_top, viewPager, false)
            view = resultView
            val imageView = resultView.findViewById<View>(R.id.imageView) as? CGalleryImageAndVideoView
            val descriptionTV = resultView.findViewById<View>(R.id.descriptionTV) as? TextView
            val countTv = resultView.findViewById<View>(R.id.countTv) as? TextView
            // An index outside the list gives null; the page is then added with nothing bound.
            val gallery = media.getOrNull(position)
            if (gallery != null) {
                imageView?.bindMedia(
                    postId,
                    gallery,
                    ImageView.ScaleType.FIT_CENTER,
                    true,
                    true,
                    context as Activity,
                    AnalyticsConstants.AnalyticsKeys.galleryTopSource()
                )
                // With 5 items, the counter reads "1/5" on page 0 and "5/5" on page 4.
                descriptionTV?.text = gallery.description ?: ""
                // Current page number followed by the total count
                countTv?.text = "${position + 1}/${media.size}"
            }
            viewPager.addView(resultView, 0)
        } else if (this.position == GalleryPosition.BOTTOM) {
            val resultView = inflater.inflate(R.layout.item_gallery_normal_bottom, viewPager, false)
            view = resultView
            val imageView = resultView.findViewById<View>(R.id.imageView1) as? CGalleryImageAndVideoView
            val gallery = media.getOrNull(position)
            if (gallery != null) {
                imageView?.bindMedia(
                    postId,
                    gallery,
                    ImageView.ScaleType.CENTER_CROP,
                    false,
                    false, null,
                    AnalyticsConstants.AnalyticsKeys.galleryBottomSource()
                )
                // The click listener captures this page index, so a tap on page 2 reports
                // onItemClick(2, null).
                imageView?.tag = position
                imageView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener?.onItemClick(position, null)
                    }
                })
            }
            viewPager.addView(resultView, 0)
        } else {
            view = Any()
        }

        return view
    }

    /**
     * The cast holds because instantiateItem returns the inflated View.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

    }

    /**
     * Returning null, together with the empty restoreState, means pages are always rebuilt from
     * media.
     */
    override fun saveState(): Parcelable? {
        return null
    }

}
