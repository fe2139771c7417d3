/*
 * Commands a presenter issues to the web screen, on top of MessageDisplay's.
 */
package com.ixlevel.app.ui.toolbar.presenter

import com.ixlevel.app.message.MessageDisplay

interface WebViewView: MessageDisplay
{
    fun setToolbarTitle(title: String)

    fun setupWebView(url: String)
}
