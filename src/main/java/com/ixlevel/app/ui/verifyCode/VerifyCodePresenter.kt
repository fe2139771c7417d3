/*
 * Drives the phone verification-code screen: restoreState loads the registration result and phone
 * number from a Bundle and sets the resend cooldown and code length on the view, verifyCode2
 * checks the entered code and submits it, and resendCode asks the server for a new code. Both
 * requests run through MasterCallHandler with anonymous MasterListener callbacks, which read the
 * presenter's view field when they fire, so after setView(null) their UI updates are dropped. Call
 * restoreState first, because the phone value and the required code length come from the state it
 * stores.
 */
package com.ixlevel.app.ui.verifyCode

import android.os.Bundle
import app.control.AppConfig
import app.control.util.NumberUtils
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.repository.model.LoginModel
import com.ixlevel.app.repository.model.RegisterPhoneNumberModel
import com.ixlevel.app.ui.login.NavigationPresenter
import com.ixlevel.app.ui.login.NavigationView
import com.ixlevel.app.utils.deeplink.DeepLinkParser

class VerifyCodePresenter(private var view: NavigationView?) : NavigationPresenter{

    /**
     * Set only by restoreState; verifyCode2 reads its required code length from here and uses 10
     * when this or its charCount is null.
     */
    private var registerModel: RegisterPhoneNumberModel? = null
    /**
     * Phone number from the Bundle; verifyCode2 sends it as stored, while resendCode first
     * converts its digits with toEnglishDigits.
     */
    private var mobile: String? = null

    fun getView(): NavigationView? = view

    fun setView(view: NavigationView?) {
        this.view = view
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Reads the "data" parcelable and the "mobile" string. A null Bundle or a missing cooldown
     * leaves the button state untouched. A positive cooldown goes through Double and is truncated,
     * so 45.7 becomes 45.
     */
    fun restoreState(intent: Bundle?) {
        registerModel = intent?.getParcelable("data")
        mobile = intent?.getString("mobile")
        view?.showToast("کد تایید به " + mobile + "+ ارسال شد")
        registerModel?.cooldownDuration?.let { time ->
            // A non-positive cooldown falls back to 120 seconds
            if (time.toDouble() <= 0) { view?.setButtonState(120, false) }
            else { view?.setButtonState(time.toDouble().toInt(), false) }
        }
        view?.setProgressVisible(registerModel?.charCount ?: 10)
    }


    fun verifyCode2(code: String) {
        // Tracked before any check, so empty and too-short submissions also count as submits.
        AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.verifyCodeSubmitAction(), AnalyticsConstants.AnalyticsKeys.verifyCodeCategory(), AnalyticsConstants.AnalyticsKeys.verifyCodeSubmitLabel(), null, null, null, null, AnalyticsConstants.AnalyticsKeys.defaultHitType())
        if (code.isEmpty()) { view?.showMessage("کد ارسال شده را وارد نمایید"); return }
        // Uses charCount from restoreState, or 10 when it is missing. Codes shorter than that are
        // rejected without a request; longer ones are sent.
        if (code.length < (registerModel?.charCount ?: 10)) { view?.showMessage("کد وارد شده اشتباه است"); return }
        // Only the code passes through NumberUtils.toEnglishDigits here; the phone is sent exactly
        // as restoreState stored it.
        val data = hashMapOf( Pair("phone", mobile), Pair("code", NumberUtils.toEnglishDigits(code)) )
        MasterCallHandler<LoginModel>().request(ApiServiceFactory.createNetworkInterface().verifyCode(data), object : MasterListener<LoginModel> {
            // onStart and onFinish bracket the request by showing and then hiding the loading
            // indicator.
            override fun onStart() { this@VerifyCodePresenter.view?.setLoadingVisible(true) }

            override fun onNoConnection() {
                this@VerifyCodePresenter.view?.dispatchErrorMessage()
            }

            override fun onSuccess(model: LoginModel?, notification: Notification?, badges: ArrayList<GamificationModel>?, view: MessageDisplay?) {
                // The base handler receives the presenter's current view rather than the view
                // argument.
                super.onSuccess(model, notification, badges, this@VerifyCodePresenter.view)
                // A null model skips everything below: nothing is stored and no navigation
                // happens. oAuth2 is written after bindToConfigApp onto whatever user
                // AppConfigCenter then holds, and is not stored if it holds none. A missing
                // redirectURL navigates with an empty string.
                model?.let {
                    AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.loginSuccessAction(), AnalyticsConstants.AnalyticsKeys.verifyCodeCategory(), null, null, null, null, null, AnalyticsConstants.AnalyticsKeys.successHitType())
                    it.user?.bindToConfigApp()
                    AppConfigCenter.getInstance().user()?.oAuth2 = it.oAuth2
                    AppConfigCenter.getInstance().appConfig()?.isOnceLogin = true
                    this@VerifyCodePresenter.view?.navigateToOtherPage(it.redirectURL ?: "")
                }
            }

            override fun onFailure(error: String?, statusCode: Int, msgType: MessageTypeServerEnum?, notification: Notification?, view: MessageDisplay?) {
                super.onFailure(error, statusCode, msgType, notification, this@VerifyCodePresenter.view)
                // Branches are tested in order, so a 401 goes to the login deep link with the
                // error even when msgType is COMPONENT. COMPONENT errors go to showMessage, and
                // all others to a bottom error snackbar.
                when {
                    statusCode == 401 -> this@VerifyCodePresenter.view?.navigateToOtherPage(DeepLinkParser.DeepLinkScreen.DEEP_LINK_LOGIN.link(), error)
                    msgType == MessageTypeServerEnum.COMPONENT -> this@VerifyCodePresenter.view?.showMessage(error)
                    else -> this@VerifyCodePresenter.view?.showStyledMessage( error, AppConfig.DisplayType.SNACK_BAR_BOTTOM,AppConfig.ToastType.ERROR)
                }
            }

            override fun onFinish() { this@VerifyCodePresenter.view?.setLoadingVisible(false) }
        })
    }

    /**
     * Shows no loading state because its onStart and onFinish are empty. It never updates
     * registerModel, so verifyCode2 keeps using the charCount from restoreState.
     */
    fun resendCode() {
        val data = hashMapOf(Pair("phone", mobile?.let { NumberUtils.toEnglishDigits(it) }))
        MasterCallHandler<RegisterPhoneNumberModel>().request(ApiServiceFactory.createNetworkInterface().registerPhoneNumber(data),
            object : MasterListener<RegisterPhoneNumberModel> {

                override fun onStart() {}

                override fun onNoConnection() {
                    this@VerifyCodePresenter.view?.dispatchErrorMessage()
                }

                override fun onSuccess(model: RegisterPhoneNumberModel?, notification: Notification?, badges: ArrayList<GamificationModel>?, view: MessageDisplay?) {
                    super.onSuccess(model, notification, badges, this@VerifyCodePresenter.view)
                    model?.let {
                        // Same cooldown rule as restoreState, where non-positive gives 120 and
                        // other values are truncated, but passes true as the second argument of
                        // setButtonState.
                        model.cooldownDuration?.let { time ->
                            if (time.toDouble() <= 0) { this@VerifyCodePresenter.view?.setButtonState(120, true) }
                            else { this@VerifyCodePresenter.view?.setButtonState(time.toDouble().toInt(), true) }
                        }

                        this@VerifyCodePresenter.view?.setProgressVisible(model.charCount ?: 10)
                        this@VerifyCodePresenter.view?.showStyledMessage("کد با موفقیت ارسال شد", AppConfig.DisplayType.SNACK_BAR_BOTTOM,AppConfig.ToastType.SUCCESS)
                        this@VerifyCodePresenter.view?.setEnabled(false)
                    }

                }

                // Every resend error goes to a bottom error snackbar; a 401 gets no login
                // navigation here, unlike verifyCode2.
                override fun onFailure(error: String?, statusCode: Int, msgType: MessageTypeServerEnum?, notification: Notification?, view: MessageDisplay?) {
                    super.onFailure(error, statusCode, msgType, notification, this@VerifyCodePresenter.view)
                    this@VerifyCodePresenter.view?.showStyledMessage(error, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)
                }

                override fun onFinish() {}
            })
    }
}
