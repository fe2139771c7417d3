/*
 * Builds the intro pager's pages from a list of IntroModel items, one page per item. For each
 * position it inflates item_intro, sizes the Lottie view and loads that item's animation and
 * title. The inflated view is also the page key, so isViewFromObject compares by reference and
 * destroyItem removes that same view. No page state is saved or restored.
 */
package com.ixlevel.app.ui.intro.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.control.util.ScreenUtils
import com.airbnb.lottie.LottieAnimationView
import com.ixlevel.app.R

class IntroPagerAdapter(context: Context, private val items: ArrayList<IntroModel>) : PagerAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.item_intro, container, false)!!
        val titleTv = imageLayout.findViewById<View>(R.id.titleTv) as? TextView
        val lottieAnimationView = imageLayout.findViewById<View>(R.id.lottieAnimationView) as LottieAnimationView
        lottieAnimationView.layoutParams.height= ScreenUtils.getHeight(this)
        lottieAnimationView.requestLayout()
        // A position outside the list leaves the page with no animation or title.
        items.getOrNull(position)?.let {
            // A value such as "intro1" loads "intro1/data.json", with its images read from
            // "intro1/images/".
            lottieAnimationView.setAnimation(it.lottieAnimation + "/data.json")
            lottieAnimationView.setImageAssetsFolder(it.lottieAnimation + "/images/")
            titleTv?.text = it.title
        }
        container.addView(imageLayout, 0)
        return imageLayout
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
