/*
 * Helpers that change the fragment back stack by looking fragments up by tag.
 * restorePreviousFragment and returnToPreviousFragment both find the fragment under the top entry,
 * using that entry's name as its tag. The first hides it and the second shows it again. Both do
 * nothing unless the manager holds more than one entry and the lookup finds a fragment.
 */
package com.ixlevel.app.fragment.navigation

import androidx.fragment.app.FragmentManager
import com.ixlevel.app.ui.base.BaseFragment

object FragmentStackUtils {

    @JvmStatic
    fun removeFragmentByTag(fm: FragmentManager, tag: String?) {
        // The transaction is begun even when no fragment matches, but it is committed only when
        // one does.
        val ft = fm.beginTransaction()
        val fragment = fm.findFragmentByTag(tag)
        if (fragment != null) {
            ft.remove(fragment)
            // Adding the removal to the back stack means popping that entry puts the fragment
            // back.
            ft.addToBackStack(null)
            ft.commit()
        }
    }

    @JvmStatic
    fun restorePreviousFragment(fm: FragmentManager) {
        if (fm.backStackEntryCount > 1) {
            // The entry just below the top. With three entries (indices 0 to 2), this reads index
            // 1.
            val previousEntry = fm.getBackStackEntryAt(fm.backStackEntryCount - 2)
            val importantFragment = fm.findFragmentByTag(previousEntry.name)

            if (importantFragment is BaseFragment<*>) {
                // Turned off before hiding so the fragment's own transition animation does not
                // run.
                importantFragment.animateOnTransition = false

                val ft = fm.beginTransaction()
                ft.hide(importantFragment)
                ft.commit()
            }
        }
    }

    @JvmStatic
    fun returnToPreviousFragment(fm: FragmentManager) {
        if (fm.backStackEntryCount > 1) {
            val previousEntry = fm.getBackStackEntryAt(fm.backStackEntryCount - 2)
            val importantFragment = fm.findFragmentByTag(previousEntry.name)

            if (importantFragment != null) {
                val ft = fm.beginTransaction()
                // Zero animation ids, so the fragment appears without an animation.
                ft.setCustomAnimations(0, 0)
                ft.show(importantFragment)
                ft.commit()

                if (importantFragment is BaseFragment<*>) {
                    importantFragment.trackScreen("FROM BACK")
                }
            }
        }
    }

    @JvmStatic
    fun isTopFragmentActive(fm: FragmentManager): Boolean {
        // With only one entry this returns false, whatever that fragment would report.
        if (fm.backStackEntryCount > 1) {
            val topEntry = fm.getBackStackEntryAt(fm.backStackEntryCount - 1)
            val fragment = fm.findFragmentByTag(topEntry.name)

            return if (fragment != null) {
                val handler = fragment as? BaseFragment<*>
                handler?.hasCustomBackAction() ?: false
            } else {
                false
            }
        }
        return false
    }
}

/** Pops the back-stack entry with this name and every entry above it; nothing when there is none. */
fun FragmentManager.clearBackStack(name: String) {
    popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}

/** [FragmentStackUtils.removeFragmentByTag] called on the manager. */
fun FragmentManager.removeFragmentByTag(tag: String) = FragmentStackUtils.removeFragmentByTag(this, tag)
