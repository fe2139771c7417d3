/*
 * Screen-side contract for login: progress and loading toggles, field errors, redirect navigation
 * and the phone-registration result, plus MessageDisplay messaging.
 */
package com.ixlevel.app.ui.login

import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.repository.model.RegisterPhoneNumberModel

interface LoginView : MessageDisplay {
    fun setGoogleProgress(VISIBILITY: Int)

    fun openRedirect(redirectionUrl :String)

    fun setLoading4(setProgress: Boolean)

    fun showPhoneError(message: String?)

    fun showCountryCodeError(message: String)

    fun onRegisterSuccess(registerModel: RegisterPhoneNumberModel)
}
