/*
 * Wires up the contact row of a list: two text views open a web page fragment over the activity,
 * and the third shows and dials a support number from the server config. Each click handler first
 * calls ClickUtils.disableClickTemporarily and returns early when it gives false. The web page
 * path runs removeFragmentByTag, builds arguments holding a toolbar title and a URL, then adds the
 * fragment with animations and a back-stack entry. All listeners are set once in init, so the
 * holder has no per-item bind step.
 */
package com.ixlevel.app.experience.adapter.holders.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.fragment.navigation.removeFragmentByTag
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment

import app.control.util.ClickUtils
import app.control.util.IntentLauncher

/**
 * context may be null; the fragment paths then do nothing, while dialing falls back to
 * AppControl.getInstance().
 */
class ContactViewHolder(val context: Context?, view: View) : RecyclerView.ViewHolder(view) {
    val cancelLawTv = view.findViewById<TextView>(ViewIds.cancelLawTv)
    val policyTv = view.findViewById<TextView>(ViewIds.policyTv)
    val telTv = view.findViewById<TextView>(ViewIds.telTv)

    init {
        cancelLawTv.apply {
            setOnClickListener {
                // ignore rapid repeated clicks
                if (!ClickUtils.disableClickTemporarily(this)) return@setOnClickListener

                // A context that is not an AppCompatActivity gives null here, and every later
                // fragment step is then skipped through safe calls.
                val fragment = (context as? AppCompatActivity)?.supportFragmentManager
                val webFragment = WebViewFragment()
                // Runs removeFragmentByTag with the same tag the new fragment is added under
                // below, before that add happens.
                fragment?.apply { removeFragmentByTag(webFragment.screenName) }

                val bundle = Bundle()
                bundle.putString("titleToolbar" ,"شرایط کنسلی")
                // When the server config or its URL is null, a fixed fallback URL is used, so the
                // fragment always receives a non-null url argument.
                bundle.putString("url" ,AppConfigCenter.getInstance().serverConfig()?.cancelationPolicyUrl?:"http://website.example")
                webFragment.arguments = bundle

                fragment?.beginTransaction()?.let {
                    it.setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                    // The screen name serves as both the back-stack entry name and the fragment
                    // tag, so the entry, the tag and the removal above all share one key.
                    it.addToBackStack(webFragment.screenName)
                    // add rather than replace keeps the current content under the web fragment,
                    // placed in the activity's root content view.
                    it.add(android.R.id.content, webFragment, webFragment.screenName)
                    it.commit()
                }
            }
        }

        policyTv.apply {
            setOnClickListener {
                // ignore rapid repeated clicks
                if (!ClickUtils.disableClickTemporarily(this)) return@setOnClickListener

                val fragment = (context as? AppCompatActivity)?.supportFragmentManager
                val webFragment = WebViewFragment()
                fragment?.apply { removeFragmentByTag(webFragment.screenName) }

                val bundle = Bundle()
                bundle.putString("titleToolbar" ,"قوانین و مقررات")
                // Same flow as the cancel view, but with a different toolbar title and the privacy
                // policy URL.
                bundle.putString("url" ,AppConfigCenter.getInstance().serverConfig()?.privacyPolicyUrl?:"http://website.example")
                webFragment.arguments = bundle

                fragment?.beginTransaction()?.let {
                    it.setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit, R.anim.transition_popup_enter, R.anim.transition_popup_exit)
                    it.addToBackStack(webFragment.screenName)
                    it.add(android.R.id.content, webFragment, webFragment.screenName)
                    it.commit()
                }
            }
        }

        telTv.apply {

            // The number is read once, when the holder is built; a missing number shows as empty
            // text.
            text = AppConfigCenter.getInstance().serverConfig()?.supportNumber?:""

            setOnClickListener {
                // ignore rapid repeated clicks
                if (!ClickUtils.disableClickTemporarily(this)) return@setOnClickListener

                // The number is read again on each click, so if the config has no number at that
                // moment nothing is dialed, even though text may show an earlier value.
                AppConfigCenter.getInstance().serverConfig()?.supportNumber?.let {
                    val intent= Intent()
                    IntentLauncher.dialNumber(intent, context ?: AppControl.getInstance(), it)
                }
            }
        }
    }
}
