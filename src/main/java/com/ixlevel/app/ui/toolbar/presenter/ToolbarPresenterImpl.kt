package com.ixlevel.app.ui.toolbar.presenter

import android.os.Bundle

/**
 * Presenter of the web page screen: reads the title and the address from the screen's arguments
 * ("titleToolbar", "url") and hands them to the view.
 */
class ToolbarPresenterImpl(private var view: WebViewView?) : WebViewPresenter {

    fun readArguments(bundle: Bundle?) {
        view?.setToolbarTitle(bundle?.getString("titleToolbar") ?: "")
        view?.setupWebView(bundle?.getString("url") ?: "")
    }
}
