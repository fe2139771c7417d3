/*
 * Pages the post detail tabs, keeping one FragmentRequest per PostTab. addTab builds a tab's
 * fragment only the first time and returns its page index, and the pager reads fragments and
 * titles back by position.
 */
package com.ixlevel.app.post.detail.contract.page.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.control.common.collection.IndexedMap
import app.control.util.DebugLog
import com.ixlevel.app.repository.model.post.PostQueryType

internal class PostTabAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {


    private val tabs = IndexedMap<PostTab, FragmentRequest>()
    /**
     * The callback is captured when a tab is created, so setCallback must run before addTab; later
     * calls do not reach fragments that already exist.
     */
    private var callback: ItemCallback? = null


    fun setCallback(callback: ItemCallback?) {
        this.callback = callback
    }


    override fun getCount(): Int = tabs.size()

    override fun getItem(i: Int): Fragment {
        return tabs[i]?.fragment!!
    }


    override fun getPageTitle(i: Int): CharSequence? = tabs[i]?.tag

    fun getFragment(tab: PostTab): Fragment? = tabs[tab]?.fragment

    fun addTab(tab: PostTab, bundle: Bundle?, queryType: PostQueryType?): Int {

        return if (hasTab(tab)) {
            DebugLog.logInfo(" Fragment added in last $tab")
            indexOfTab(tab)
        } else {
            tabs[tab] = tab.fragmentKeep(bundle, callback, queryType)
            DebugLog.logInfo(" Fragment add now $tab Size -> ${tabs.size()}")
            notifyDataSetChanged()
            // Returns the position of the new tab. For example, adding to two tabs makes the size
            // 3, so index 2 is returned.
            tabs.size() - 1
        }
    }

    private fun hasTab(tab: PostTab): Boolean {
        for (k in 0 until tabs.size()) {
            if (tabs[k]?.listener == tab) {
                return true
            }
        }
        return false

    }

    /**
     * addTab calls this only after hasTab returned true, so it never reaches the fallback 0.
     */
    private fun indexOfTab(tab: PostTab): Int {
        for (k in 0 until tabs.size()) {
            if (tabs[k]?.listener == tab) {
                return k
            }
        }
        return 0
    }
}
