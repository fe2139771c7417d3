/*
 * Declares no members of its own; its contract comes from ResultCallback typed with WebViewView.
 */
package com.ixlevel.app.ui.toolbar.presenter

import com.ixlevel.app.message.ResultCallback

interface WebViewPresenter: ResultCallback<WebViewView>
