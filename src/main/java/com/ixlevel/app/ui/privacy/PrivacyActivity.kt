/*
 * Shows a privacy page inside the activity. onCreate sets the layout, wires the close button and
 * calls setupWebView. setupWebView loads AppLocationStore.privacyLazy and hides the progress bar
 * when loading finishes. onClick closes the activity from that button.
 */
package com.ixlevel.app.ui.privacy

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixlevel.app.R
import com.ixlevel.app.ui.base.BaseActivity
import com.ixlevel.app.AppLocationStore
import com.ixlevel.app.ui.login.NotificationView
import app.control.util.ClickUtils
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity : BaseActivity<Nothing>(), NotificationView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the synthetic closeBtn and webView references are used, or
        // they resolve to null.
        setContentView(R.layout.activity_privacy)

        setClickListeners(closeBtn)
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        // -1 equals WebSettings.LOAD_DEFAULT, so cached responses are used by normal HTTP cache
        // rules and the network otherwise.
        webView.settings.cacheMode = -1
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress runs 0 to 100 and only the final value hides the bar; the ?. call does
                // nothing if the view is missing.
                if (newProgress == 100) {
                    progressBarView?.visibility = View.GONE
                }
            }
        }
        webView.loadUrl(
            AppLocationStore.privacyLazy
        )
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {

            }
        }
    }

    override fun onClick(v: View) {
        when (v) {
            // finish() runs only when disableClickTemporarily returns true, so a rejected tap
            // leaves the page open.
            closeBtn -> if (ClickUtils.disableClickTemporarily(closeBtn)) {
                finish()
            }
        }
    }

}
