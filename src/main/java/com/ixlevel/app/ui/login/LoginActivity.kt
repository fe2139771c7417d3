/*
 * Runs a login screen where the user either types a country code and mobile number or signs in
 * with Google, and hands both routes to the presenter. onCreate creates the presenter, wires the
 * buttons, passes the launching intent's extras to the presenter, then initViews attaches the text
 * watchers, the editor action listener, the focus mask toggle and the GoogleApiClient. Phone login
 * calls loginWithPhone from the button or the keyboard action, and onRegisterSuccess opens the
 * code screen for a result. Google login starts the sign-in intent for a result, and
 * onActivityResult routes both results back by request code.
 */
package com.ixlevel.app.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.ixlevel.app.BuildConfig
import com.ixlevel.app.R
import com.ixlevel.app.components.cEditText.setMask
import com.ixlevel.app.components.cEditText.text
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.RegisterPhoneNumberModel
import com.ixlevel.app.ui.base.BaseActivity
import com.ixlevel.app.message.MessageDisplay.MessageDisplayHelper
import com.ixlevel.app.ui.privacy.PrivacyActivity
import com.ixlevel.app.ui.verifyCode.VerifyCodeActivity
import com.ixlevel.app.utils.deeplink.DeepLinkParser
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.ClickUtils
import app.control.util.EditTextUtils
import app.control.util.KeyboardUtils
import app.control.util.NetworkUtils
import app.control.util.NumberUtils
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.c_edit_text.view.*

class LoginActivity : BaseActivity<LoginPresenterImpl>(),
    LoginView,
    TextView.OnEditorActionListener,
    GoogleApiClient.OnConnectionFailedListener {

    // The two request codes tell the launched activities apart in onActivityResult, so they must
    // differ from each other.
    private val phoneRequestCode = 8
    private val googleSignInRequestCode = 7
    // Built in initViews; onClick dereferences it with !!, so the Google button depends on
    // initViews having run during onCreate.
    private var googleApiClient: GoogleApiClient? = null

    // Reassigned on every attachTextWatcher call, so after initViews it holds the second watcher
    // made, the one for the area code field; the area code branch removes and re-adds watchers
    // through this field.
    lateinit var textWatcher: TextWatcher

    // The message is ignored and the field gets an empty error text.
    override fun showCountryCodeError(message: String) {
        areaCodeEdt.setError("")
    }

    // The keyboard is hidden whether loading starts or stops.
    override fun setLoading4(loading: Boolean) {
        KeyboardUtils.hideKeyboard(this)
        sendCodeBtn.setLoading(loading)
    }

    override fun showPhoneError(message: String?) {
        mobileEdt.setError(message)
    }

    // finish runs after the start so this screen leaves the back stack once the link's activity
    // opens.
    override fun openRedirect(link: String) {
        startActivity(
            DeepLinkParser.getIntentForLink(link)
        )
        finish()
    }

    // Nothing happens when googleProgressBar is null.
    override fun setGoogleProgress(visibility: Int) {
        googleProgressBar?.let { it.visibility = visibility }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For the code screen's result, code 1 closes this screen too and code 2 shows the message
        // from the Notification extra stored under "notification". Any other code leaves the
        // screen unchanged.
        if (requestCode == phoneRequestCode) {
            if (resultCode == 1) {
                finish()
            } else if (resultCode == 2) {
                data?.extras?.getParcelable<Notification>("notification")
                    ?.let {
                        it.message?.let {
                            showStyledMessage(it, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                        }
                    }
            }
        } else if (requestCode == googleSignInRequestCode) {
            // The progress bar is hidden before any check, so it cannot stay visible after the
            // sign-in screen returns.
            googleProgressBar?.let { it.visibility = View.GONE }
            // A null data intent is treated the same as an unsuccessful sign-in.
            val result = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
            // Each of the three failure paths (no success, no account, no ID token) logs its own
            // reason. Each one shows the same error message and returns before the presenter is
            // called.
            if (result == null || !result.isSuccess) {
                Log.i("GoogleSignIn+++++++++>>", "onActivityResult => result.isSuccess = false")
                showStyledMessage(
                    "\u0627\u0644\u0627\u0646 \u0646\u0645\u06cc\u200c\u062a\u0648\u0646\u0645 \u0628\u0647 \u06af\u0648\u06af\u0644 \u0648\u0635\u0644 \u0634\u0645. \u0644\u0637\u0641\u0627 \u0628\u0627 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u067e\u06cc\u0627\u062f\u0647 \u0634\u0648.",
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
                return
            }
            val googleSignInAccount: GoogleSignInAccount? = result.signInAccount
            if (googleSignInAccount == null) {
                Log.i("GoogleSignIn+++++++++>>", "onActivityResult => googleSignInAccount is null")
                showStyledMessage(
                    "\u0627\u0644\u0627\u0646 \u0646\u0645\u06cc\u200c\u062a\u0648\u0646\u0645 \u0628\u0647 \u06af\u0648\u06af\u0644 \u0648\u0635\u0644 \u0634\u0645. \u0644\u0637\u0641\u0627 \u0628\u0627 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u067e\u06cc\u0627\u062f\u0647 \u0634\u0648.",
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
                return
            }
            // The ID token is present only because initViews asked for it with requestIdToken.
            val tokenId = googleSignInAccount.idToken
            if (tokenId == null) {
                Log.i("GoogleSignIn+++++++++>>", "onActivityResult => tokenId is null")
                showStyledMessage(
                    "\u0627\u0644\u0627\u0646 \u0646\u0645\u06cc\u200c\u062a\u0648\u0646\u0645 \u0628\u0647 \u06af\u0648\u06af\u0644 \u0648\u0635\u0644 \u0634\u0645. \u0644\u0637\u0641\u0627 \u0628\u0627 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u067e\u06cc\u0627\u062f\u0647 \u0634\u0648.",
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
                return
            }
            // Tracked only once a token has been obtained, just before the presenter login.
            AnalyticsTracker.trackEvent(
                AnalyticsConstants.AnalyticsKeys.category(),
                AnalyticsConstants.AnalyticsKeys.screenName(),
                null,
                null,
                null,
                null,
                null,
                AnalyticsConstants.AnalyticsKeys.resultSource()
            )
            presenter?.loginWithGoogle(tokenId)
        }
    }

    // Registered only on the mobile field's editor in initViews. When the hash codes of the
    // editor's text and the mobile field's text differ, false is returned and the system handles
    // the action. Otherwise phone login starts and true consumes the action.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (v?.text?.hashCode() != (mobileEdt.editText.text ?: "").hashCode()) {
            return false
        }
        // Uses the same arguments as the send button: the trimmed area code with its leading "+"
        // removed, so "+98" becomes "98", and the trimmed mobile text.
        presenter?.loginWithPhone(
            areaCodeEdt.text.trim().removePrefix("+"),
            mobileEdt.text.trim()
        )
        return true
    }

    // Each button first passes through ClickUtils.disableClickTemporarily, and a tap is dropped
    // when it returns false.
    override fun onClick(b: View) {
        if (b == sendCodeBtn) {
            if (!ClickUtils.disableClickTemporarily(sendCodeBtn)) {
                return
            }
            presenter?.loginWithPhone(
                areaCodeEdt.text.trim().removePrefix("+"),
                mobileEdt.text.trim()
            )
        } else if (b == googleBtn) {
            if (!ClickUtils.disableClickTemporarily(googleBtn)) {
                return
            }
            // Only the Google and privacy buttons check the connection here; the send button
            // leaves that to the presenter path.
            if (!NetworkUtils.isNetworkConnected(this)) {
                MessageDisplayHelper.dispatchErrorMessage(this)
                return
            }
            // Shown before launching; onActivityResult hides it again.
            googleProgressBar?.visibility = View.VISIBLE
            val intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
            startActivityForResult(intent, googleSignInRequestCode)
            AnalyticsTracker.trackEvent(
                AnalyticsConstants.AnalyticsKeys.eventType(),
                AnalyticsConstants.AnalyticsKeys.screenName(),
                AnalyticsConstants.AnalyticsKeys.eventName(),
                null,
                null,
                null,
                null,
                AnalyticsConstants.AnalyticsKeys.source()
            )
        } else if (b == privacyBtn) {
            if (!ClickUtils.disableClickTemporarily(privacyBtn)) {
                return
            }
            if (!NetworkUtils.isNetworkConnected(this)) {
                MessageDisplayHelper.dispatchErrorMessage(this)
                return
            }
            startActivity(Intent(this, PrivacyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The presenter must exist before handleIntentExtras; every presenter?. call does nothing
        // while it is null.
        presenter = LoginPresenterImpl(this)
        setClickListeners(sendCodeBtn, googleBtn, privacyBtn)

        // intent.extras is null when the screen is started without extras, and that null is passed
        // on as is.
        presenter?.handleIntentExtras(intent.extras)

        initViews()
    }

    fun initViews() {
        attachTextWatcher(mobileEdt.editText)
        attachTextWatcher(areaCodeEdt.editText)

        mobileEdt.editText.setOnEditorActionListener(this)

        // The mask is cleared while the field is focused and set back to the masked form on blur.
        // This happens whatever the area code is, although updateMobileMaxLength clears the mask
        // for codes other than "+98".
        mobileEdt.editText.onFocusChangeListener =
            View.OnFocusChangeListener { view, isFocus ->
                if (isFocus) {
                    mobileEdt.setMask("")
                } else {
                    mobileEdt.setMask("9 * * * * * * * * *")
                }
            }

        // The client ID is picked by build type, and the ID token requested below is issued for
        // that ID.
        val webClientId: String = if (BuildConfig.BUILD_TYPE == "debug") {
            "YOUR_DEBUG_WEB_CLIENT_ID.apps.googleusercontent.com"
        } else {
            "YOUR_RELEASE_WEB_CLIENT_ID.apps.googleusercontent.com"
        }
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build()
        val builder = GoogleApiClient.Builder(this)
         builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso)

        googleApiClient = builder.build()
    }

    // Runs after each text change in either field. When the area code is exactly "+98", the mobile
    // field is limited to 10 characters and masked. Any other value, including a lone "+", allows
    // 15 characters with no mask.
    fun updateMobileMaxLength() {
        if (areaCodeEdt.text == "+98") {
            EditTextUtils.setMaxLength(mobileEdt.editText, 10)
            mobileEdt.setMask("9 * * * * * * * * *")
        } else {
            EditTextUtils.setMaxLength(mobileEdt.editText, 15)
            mobileEdt.setMask("")
        }
    }

    // One watcher is made per field, and afterTextChanged branches on which field it belongs to.
    // Each rewrite removes the watcher, sets the text, moves the caret to the end and re-adds the
    // watcher, so the change made by code does not re-enter afterTextChanged.
    private fun attachTextWatcher(editText: AppCompatEditText) {
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (editText == mobileEdt.editText) {
                    // Taken from the text as typed, before digit conversion and zero stripping,
                    // and decides whether the error below is shown.
                    val digitsOnly = NumberUtils.isDigitsOnly(mobileEdt.text)
                    // Persian and Arabic digits are made plain before the checks below.
                    if (mobileEdt.text != NumberUtils.toEnglishDigits(mobileEdt.text)) {
                        val watcher = this
                        editText.removeTextChangedListener(watcher)
                        mobileEdt.text = NumberUtils.toEnglishDigits(mobileEdt.text)
                        editText.setSelection(mobileEdt.editText.text?.length ?: 0)
                        editText.addTextChangedListener(watcher)
                    }
                    // Example: with area code "+98", typing "0912" leaves "912" in the field.
                    if (areaCodeEdt.text == "+98" && mobileEdt.text.startsWith("0")) {
                        val watcher = this
                        editText.removeTextChangedListener(watcher)
                        mobileEdt.text = mobileEdt.text.removePrefix("0")
                        editText.setSelection(mobileEdt.editText.text?.length ?: 0)
                        editText.addTextChangedListener(watcher)
                    }
                    // setVerified clears the earlier state first; the error set just below then
                    // overrides it when the text was not all digits.
                    mobileEdt.setVerified()
                    updateMobileMaxLength()
                    if (!digitsOnly) {
                        mobileEdt.setError("\u0641\u0642\u0637 \u0639\u062f\u062f \u0648\u0627\u0631\u062f \u06a9\u0646")
                    }
                } else if (editText == areaCodeEdt.editText) {
                    // Examples: "98" becomes "+98" and "9+8" becomes "+98".
                    if (!areaCodeEdt.text.startsWith("+")) {
                        editText.removeTextChangedListener(textWatcher)
                        areaCodeEdt.text = ("+" + areaCodeEdt.text.replace("+", ""))
                        editText.setSelection(areaCodeEdt.text.length)
                        editText.addTextChangedListener(textWatcher)
                    } else {
                        // keep only the leading '+' of the country code
                        val countryCode = areaCodeEdt.text.substring(
                            startIndex = 1,
                            endIndex = areaCodeEdt.text.length
                        )
                        if (countryCode.contains("+")) {
                            editText.removeTextChangedListener(textWatcher)
                            areaCodeEdt.text = ("+" + countryCode.replace("+", ""))
                            editText.setSelection(areaCodeEdt.text.length)
                            editText.addTextChangedListener(textWatcher)
                        }
                    }
                    // canContainPlus lets the leading "+" pass both the digit check and the
                    // conversion.
                    val digitsOnly = NumberUtils.isDigitsOnly(areaCodeEdt.text, canContainPlus = true)
                    if (areaCodeEdt.text != NumberUtils.toEnglishDigits(areaCodeEdt.text, canContainPlus = true)) {
                        val watcher = this
                        editText.removeTextChangedListener(watcher)
                        areaCodeEdt.text = NumberUtils.toEnglishDigits(areaCodeEdt.text, canContainPlus = true)
                        editText.setSelection(areaCodeEdt.editText.text?.length ?: 0)
                        editText.addTextChangedListener(textWatcher)
                    }
                    areaCodeEdt.setVerified()
                    updateMobileMaxLength()
                    if (!digitsOnly) {
                        areaCodeEdt.setError("")
                    }
                }
                // Runs for both fields, but only the mobile text decides whether sending is
                // enabled; an empty area code does not disable it.
                sendCodeBtn.isEnabled = mobileEdt.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        editText.addTextChangedListener(textWatcher)
    }

    // A connection failure shows the same message as a failed sign-in result and logs the
    // ConnectionResult.
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        showStyledMessage(
            "\u0627\u0644\u0627\u0646 \u0646\u0645\u06cc\u200c\u062a\u0648\u0646\u0645 \u0628\u0647 \u06af\u0648\u06af\u0644 \u0648\u0635\u0644 \u0634\u0645. \u0644\u0637\u0641\u0627 \u0628\u0627 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0648\u0627\u0631\u062f \u067e\u06cc\u0627\u062f\u0647 \u0634\u0648.",
            DisplayType.SNACK_BAR_BOTTOM,
            ToastType.ERROR
        )
        Log.d(
            "GoogleSignIn+++++++++>>",
            "onConnectionFailed $connectionResult"
        )
    }

    // The "mobile" extra joins the area code without its "+" and the mobile text, so "+98" and
    // "9121234567" give "989121234567". The screen is started under phoneRequestCode, so its
    // result codes 1 and 2 are handled in onActivityResult.
    override fun onRegisterSuccess(model: RegisterPhoneNumberModel) {
        val intent = Intent(this, VerifyCodeActivity::class.java)
        startActivityForResult(
            intent.putExtra(
                "data",
                model
            )
                .putExtra("mobile", StringBuilder().apply {
                    append(areaCodeEdt.text.removePrefix("+"))
                    append(mobileEdt.text)
                }.toString()),
            phoneRequestCode
        )
    }
}
