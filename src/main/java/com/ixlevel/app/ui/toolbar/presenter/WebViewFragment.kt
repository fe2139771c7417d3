/*
 * Shows a URL in a WebView under a toolbar with a close button. In onViewCreated it creates a
 * ToolbarPresenterImpl around itself, registers the close button's click, and hands the fragment
 * arguments to the presenter. setToolbarTitle and setupWebView are the WebViewView callbacks. Both
 * find their views through requireView(), so they work only while the fragment's view exists. The
 * close button pops the back stack.
 */
package com.ixlevel.app.ui.toolbar.presenter

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.control.util.ClickUtils
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.ui.base.BaseFragment

class WebViewFragment: BaseFragment<ToolbarPresenterImpl>(), WebViewView
{
    init
    {
        screenName = "WebViewFragment"
    }

    override fun setToolbarTitle(title: String) {
        val titleView: TextView = requireView().findViewById(ViewIds.toolbarTitleTv)
        titleView.text = title

        val closeIcon = requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)
        closeIcon.setImageResource(R.drawable.ic_close)
    }

    override fun setupWebView(url : String) {

        // The progress bar is hidden once loading reaches 100; nothing here makes it visible again
        // for later loads.
        requireView().findViewById<WebView>(ViewIds.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val progress = newProgress
                if (progress == 100) {
                    // the fragment's view may already be gone when loading finishes
                    val progressBar = this@WebViewFragment.view?.findViewById<ProgressBar>(ViewIds.progressBarView)

                    if (progressBar != null) {
                        progressBar.visibility = View.GONE
                    }

                }
            }
        }


        requireView().findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.cacheMode = WebSettings.LOAD_DEFAULT
        // A fully transparent background lets the layout behind show until the page draws.
        requireView().findViewById<WebView>(ViewIds.webView).setBackgroundColor(0x00000000)
        // API 19 and later use a hardware layer; older versions fall back to software rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requireView().findViewById<WebView>(ViewIds.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            requireView().findViewById<WebView>(ViewIds.webView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // With a WebViewClient set, link navigation stays inside this WebView instead of going to
        // another app. Its onPageFinished does nothing.
        requireView().findViewById<WebView>(ViewIds.webView).webViewClient = WebViewFragmentClient()
        // Settings and clients are applied before loadUrl so the first load already uses them.
        requireView().findViewById<WebView>(ViewIds.webView).loadUrl(url)
    }

    override fun onClick(view: View)
    {
        // The clicked view is compared with the close button found again in the view; any other
        // view is ignored.
        when(view)
        {
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)->{
                // The back stack is popped only when disableClickTemporarily returns true for the
                // button.
                if (ClickUtils.disableClickTemporarily(requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)))
                    popBackStackIfAny()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
         // The presenter and click listener are set up before readArguments, because reading the
         // arguments may lead to the view callbacks.
         presenter = ToolbarPresenterImpl(this)
        setClickListeners(requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn))
        presenter?.readArguments(arguments)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal class WebViewFragmentClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {

        }


    }

}
