/*
 * Drives the login screen's phone and Google sign-in flows and reports the results to a LoginView.
 * Each login method builds a one-entry request map and sends it through MasterCallHandler. It then
 * answers the call's lifecycle callbacks (start, success, failure, no connection, finish) by
 * updating the view. The view sits in a mutable nullable field that onResult replaces. Every call
 * on it is null-safe, so once the view is cleared the callbacks still run but update nothing.
 */
package com.ixlevel.app.ui.login

import android.os.Bundle
import android.view.View
import app.control.AppConfig
import app.control.util.NumberUtils
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.DeviceInfoReporter
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.LoginModel
import com.ixlevel.app.repository.model.RegisterPhoneNumberModel

class LoginPresenterImpl(var view: LoginView?) : LoginPresenter {
    override fun onResult(view: LoginView?) {
        this.view = view
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Shows any notification passed under the "notification" key, then reports device info on
     * every call, whether or not a notification was present.
     */
    fun handleIntentExtras(bundle: Bundle?) {
        val notification = bundle?.getParcelable<Notification>("notification")
        notification?.let { view?.showNotification(it) }

        val deviceInfoReporter = DeviceInfoReporter()
        deviceInfoReporter.reportDeviceInfo()
    }

    /**
     * The phone-login event is tracked first, so it is recorded even when the checks below reject
     * the input; the checks stop at the first one that fails.
     */
    fun loginWithPhone(countryCode: String, phone: String) {
        AnalyticsTracker.trackEvent(
                AnalyticsConstants.AnalyticsKeys.phoneLoginEvent(),
                AnalyticsConstants.AnalyticsKeys.loginScreen(),
                AnalyticsConstants.AnalyticsKeys.loginSource(),
                null,
                null,
                null,
                null,
                AnalyticsConstants.AnalyticsKeys.eventValue()
        )
        if (countryCode.isEmpty()) {

            view?.showCountryCodeError("لطفا کد کشور رو وارد کن!")
            return
        }

        if (phone.isEmpty()) {
            view?.showPhoneError("لطفا شماره موبایل خود را وارد نمایید!")
            return
        }

        // Country code 98 needs at least 10 phone characters: "98" with "912345678" (9 characters)
        // gets a phone error and no request is sent.
        if (NumberUtils.toEnglishDigits(countryCode) == "98" && phone.length < 10) {
            view?.showPhoneError("با پیش شماره\u200cی ۹۸+ فقط ۱۰ رقم شماره تلفن قابل قبوله!")
            return
        }

        val map = hashMapOf<String, String?>()
        // Country code and phone are joined with no separator, so "98" and "9123456789" give
        // "989123456789".
        map["phone"] = NumberUtils.toEnglishDigits(countryCode) + NumberUtils.toEnglishDigits(phone)

        val callHandler = MasterCallHandler<RegisterPhoneNumberModel>()
        callHandler.request(ApiServiceFactory.createNetworkInterface().registerPhoneNumber(map),
                object : MasterListener<RegisterPhoneNumberModel> {
                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                    override fun onStart() {
                        // Loading is switched on when the request starts and switched off in
                        // onFinish.
                        view?.setLoading4(true)
                    }

                    override fun onSuccess(model: RegisterPhoneNumberModel?, notification: Notification?, gamifications: ArrayList<GamificationModel>?, view: MessageDisplay?) {
                        // The base handling gets the presenter's view, not the view parameter of
                        // this callback.
                        super.onSuccess(model, notification, gamifications, this@LoginPresenterImpl.view)

                        // A null model still goes through the base handling but does not trigger
                        // onRegisterSuccess.
                        model?.let {
                            this@LoginPresenterImpl.view?.onRegisterSuccess(it)
                        }
                    }

                    override fun onFailure(message: String?, code: Int, messageType: MessageTypeServerEnum?, notification: Notification?, view: MessageDisplay?) {
                        super.onFailure(message, code, messageType, notification, this@LoginPresenterImpl.view)

                        // COMPONENT-type failures are shown inline on the phone field; every other
                        // type becomes a bottom snackbar error.
                        if (messageType == MessageTypeServerEnum.COMPONENT) {
                            this@LoginPresenterImpl.view?.showPhoneError(message)
                        } else {
                            this@LoginPresenterImpl.view?.showStyledMessage(message, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)
                        }
                    }

                    override fun onFinish() {
                        view?.setLoading4(false)
                    }
                })
    }

    /**
     * Sends a Google access token to the server; on success it stores the user session and opens
     * the redirect the server returned.
     */
    fun loginWithGoogle(accessToken: String) {
        val map = hashMapOf<String, String?>()
        map["accessToken"] = accessToken

        val callHandler = MasterCallHandler<LoginModel>()
        callHandler.request(ApiServiceFactory.createNetworkInterface().loginByGoogle(map),
                object : MasterListener<LoginModel> {
                    // onFinish adds nothing here; the Google progress indicator is hidden in
                    // onSuccess and onFailure instead.
                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                    override fun onStart() {
                        view?.setGoogleProgress(View.VISIBLE)
                    }

                    override fun onSuccess(model: LoginModel?, notification: Notification?, gamifications: ArrayList<GamificationModel>?, view: MessageDisplay?) {
                        super.onSuccess(model, notification, gamifications, this@LoginPresenterImpl.view)

                        model?.let {
                            AnalyticsTracker.trackEvent(
                                    AnalyticsConstants.AnalyticsKeys.googleLoginEvent(),
                                    AnalyticsConstants.AnalyticsKeys.loginScreen(),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    AnalyticsConstants.AnalyticsKeys.googleEventValue()
                            )
                            // Before navigating, the user is bound through bindToConfigApp, oAuth2
                            // is copied onto the user held by AppConfigCenter, and isOnceLogin is
                            // set. If AppConfigCenter holds no user or no app config, that
                            // assignment is skipped.
                            it.user?.bindToConfigApp()
                            AppConfigCenter.getInstance().user()?.oAuth2 = it.oAuth2
                            AppConfigCenter.getInstance().appConfig()?.isOnceLogin = true
                            this@LoginPresenterImpl.view?.setGoogleProgress(View.GONE)
                            // A missing redirectURL is passed on as an empty string.
                            this@LoginPresenterImpl.view?.openRedirect(it.redirectURL ?: "")
                        }
                        // Without a model, the only visible effect is that the progress indicator
                        // is hidden.
                        if (model == null) this@LoginPresenterImpl.view?.setGoogleProgress(View.GONE)
                    }

                    override fun onFailure(message: String?, code: Int, messageType: MessageTypeServerEnum?, notification: Notification?, view: MessageDisplay?) {
                        super.onFailure(message, code, messageType, notification, this@LoginPresenterImpl.view)

                        // Every Google failure is shown as a bottom snackbar error, whatever its
                        // message type.
                        this@LoginPresenterImpl.view?.showStyledMessage(message, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)
                        this@LoginPresenterImpl.view?.setGoogleProgress(View.GONE)
                    }
                })
    }

}
