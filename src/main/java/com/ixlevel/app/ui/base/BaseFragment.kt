/*
 * Base fragment that adds screen tracking, custom transition animations, presenter cleanup and
 * shared click handling. trackScreen reports screenName to Firebase Analytics when the view is
 * created and whenever the fragment becomes user-visible. onCreateAnimation picks the page or
 * popup enter or exit animation with a fast-out-slow-in curve. When animationDisabled is set or
 * animateOnTransition is off, it returns a zero-length animation instead. When a real animation
 * ends, the fragment may restore the previous fragment through FragmentStackUtils, and it calls
 * onAnimationFinished on enter. onHiddenChanged switches transitions off while the fragment is
 * hidden, and onDestroyView cancels viewTimer timers and dismisses and drops the presenter.
 */
package com.ixlevel.app.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.control.AppControlCore
import app.control.util.DebugLog
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixlevel.app.R
import com.ixlevel.app.message.ResultCallback
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import java.util.Timer

/**
 * all fragments should extends from this class for general purpose of BaseFragment
 */
open class BaseFragment<P : ResultCallback<*>?> : Fragment(), View.OnClickListener {

    var animationDisabled: Boolean = false
    var animateOnTransition: Boolean = true
    var visibleOnResume: Boolean = true
    var presenter: P? = null
    open var screenName = "FragmentMaster"

    fun trackScreen(v : String){
         // Tracking only runs when the context is an Activity, so a detached fragment with a null
         // context is not reported; v appears only in the log line.
         val activity = context as? Activity
         activity?.let{
             DebugLog.logInfo("fragmentName $v ${screenName}")
             val  mFirebase = FirebaseAnalytics.getInstance(activity)
             mFirebase.setCurrentScreen(activity, screenName, null)

         }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        trackScreen("onViewCreated")
        super.onViewCreated(v, savedInstanceState)
    }

    fun popBackStackIfAny() {
        val manager = activity?.supportFragmentManager
        if (manager != null) {
            // FragmentStackUtils is told to return to the previous fragment first, and one back
            // stack entry is then popped only if any exist; without an activity neither step runs.
            FragmentStackUtils.returnToPreviousFragment(manager)
        }
        if ((manager?.backStackEntryCount ?: 0) > 0) {
            manager?.popBackStack()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (!animationDisabled) {
            if (animateOnTransition) {
                val animation: Animation
                var animatorLayoutId = if (enter) {
                    R.anim.transition_page_enter
                } else {
                    R.anim.transition_page_exit
                }

                // A popup nextAnim switches both directions to popup animations; for example, a
                // transaction using transition_popup_exit gives transition_popup_enter to the
                // entering fragment.
                if (nextAnim == R.anim.transition_popup_enter || nextAnim == R.anim.transition_popup_exit) {
                    animatorLayoutId =
                            if (enter)
                                R.anim.transition_popup_enter
                            else
                                R.anim.transition_popup_exit
                }

                animation = AnimationUtils.loadAnimation(activity, animatorLayoutId)

                val mInterpolator = FastOutSlowInInterpolator()
                animation.interpolator = mInterpolator

                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {

                        // The previous fragment is restored only if this fragment is not hidden
                        // and visibleOnResume is set, and this check runs after both enter and
                        // exit animations.
                        if (!isHidden && visibleOnResume) {
                            val manager = (context as? AppCompatActivity)?.supportFragmentManager

                            if (manager != null) {
                                FragmentStackUtils.restorePreviousFragment(manager)
                            }
                        }

                        if (enter) {
                            onAnimationFinished()

                        }

                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
                return animation
            } else {
                // A zero-duration animation is returned instead of null, which would let the
                // transaction's own nextAnim play.
                val anim = NoOpAnimation()
                anim.duration = 0
                return anim
            }
        } else {
            val anim = NoOpAnimation()
            anim.duration = 0
            return anim
        }
    }
    private class NoOpAnimation internal constructor() : Animation()

    /** A Timer for this view's delayed work; it is cancelled with the view. */
    protected fun viewTimer(): Timer = Timer().also { viewTimers.add(it) }
    /**
     * Holds the timers handed out by viewTimer until onDestroyView cancels and forgets them, so
     * each new view starts with an empty list.
     */
    private val viewTimers = ArrayList<Timer>()

    open override fun onDestroyView() {
        // Timers are cancelled before the presenter is dismissed and before the superclass
        // destroys the view.
        viewTimers.forEach { it.cancel() }
        viewTimers.clear()
        presenter?.onDismiss()
        presenter = null
        super.onDestroyView()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        // Reads isHidden rather than the hidden argument: hiding turns transitions off, and
        // showing the fragment turns them back on.
        animateOnTransition = !isHidden

        super.onHiddenChanged(hidden)
    }

    open override fun onClick(v: View) {}

    /**
     * Every view shares this fragment's onClick.
     */
    fun setClickListeners(vararg clickListeners: View) {
        for (listener in clickListeners) {
            listener.setOnClickListener(this)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            trackScreen("setUserVisibleHint")
        }
    }



    open fun onAnimationFinished() {}

    /**
     * Wires the screen's views and listeners; subclasses call it once their presenter exists.
     */
    open fun onSetup() {}

    open fun onCustomBackAction() {}

    open fun hasCustomBackAction(): Boolean {
        return false
    }

    /**
     * The fragment's context, or the application while detached, so messages always have one.
     */
    fun getContext2(): Context {
        return getContext() ?: AppControlCore.instance
    }
}
