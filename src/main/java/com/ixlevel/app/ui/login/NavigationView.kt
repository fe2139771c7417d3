/*
 * Screen contract for a page that shows progress, loading, toasts and messages, sets button state
 * and navigates to an address with an optional title.
 */
package com.ixlevel.app.ui.login

import com.ixlevel.app.message.MessageDisplay

interface NavigationView : MessageDisplay {
    fun setProgressVisible(visibility: Int)

    fun setEnabled(status: Boolean)

    fun setLoadingVisible(status: Boolean)

    fun showToast(message: String)

    fun showMessage(message: String?)

    fun navigateToOtherPage(address: String, title: String? = null)

    fun setButtonState(buttonState: Int, isEnabled: Boolean)
}
