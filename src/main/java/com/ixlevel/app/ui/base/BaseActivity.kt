/*
 * Gives activities a shared base. It holds an optional presenter, which is told onDismiss and
 * dropped when the activity is destroyed. Back pops the fragment back stack before it is allowed
 * to close the activity, and clicks from views registered with setClickListeners go to one
 * overridable onClick.
 */
package com.ixlevel.app.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.ixlevel.app.message.ResultCallback

/**
 * activities should be extended from this activity for general purpose
 */
@SuppressLint("Registered")
open class BaseActivity<P : ResultCallback<*>> : AppCompatActivity(), View.OnClickListener {

    var presenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onBackPressed() {
        // Back removes one fragment entry per press; only with an empty back stack does the
        // activity handle back itself.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The presenter is dismissed before the reference is cleared and before the superclass
        // teardown runs.
        presenter?.onDismiss()
        presenter = null
        super.onDestroy()
    }

    open override fun onClick(v: View) {}

    /**
     * Every view shares this activity's onClick.
     */
    fun setClickListeners(vararg clickListeners: View) {
        for (listener in clickListeners) {
            listener.setOnClickListener(this)
        }
    }

    fun getContext2(): Context = this
}
