/*
 * Runs the code-entry screen of a phone verification flow. It forwards user actions to a
 * VerifyCodePresenter and exposes the NavigationView callbacks that the presenter drives. onCreate
 * builds the presenter, wires the three buttons, restores the presenter's state from the intent
 * extras and then attaches the code field's listeners. The presenter reports the expected code
 * length through setProgressVisible, starts the resend countdown through setButtonState and closes
 * the screen through navigateToOtherPage. A code is submitted from the send button, from the
 * keyboard action, or automatically once the typed length reaches codeLength.
 */
package com.ixlevel.app.ui.verifyCode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.control.util.ClickUtils
import app.control.util.KeyboardUtils
import app.control.util.NumberUtils
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.ui.base.BaseActivity
import com.ixlevel.app.components.CProgressCircle
import com.ixlevel.app.components.cButtonLoading.CButtonLoading
import com.ixlevel.app.components.cEditText.CEditText
import com.ixlevel.app.components.cEditText.CEditTextProperties
import com.ixlevel.app.components.cEditText.text
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.ui.login.LoginActivity
import com.ixlevel.app.ui.login.NavigationView
import com.ixlevel.app.utils.deeplink.DeepLinkParser

/**
 * A VerifyCode screen that offers verify code via phone number.
 */
class VerifyCodeActivity : BaseActivity<VerifyCodePresenter>(), NavigationView,
    TextView.OnEditorActionListener {

    /**
     * Expected code length, set by setProgressVisible. It stays 0 until then, and the text watcher
     * submits whenever the field length equals it.
     */
    var codeLength: Int = 0
        private set

    /**
     * Assigned in addCodeTextWatcher and kept as a field so that afterTextChanged can detach and
     * reattach itself.
     */
    lateinit var textWatcher: TextWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_code)
        // The presenter must exist before restoreState runs, because the null-safe call would
        // otherwise skip restoring without any error.
        presenter = VerifyCodePresenter(this)
        val cSendCode = findViewById<CButtonLoading>(ViewIds.sendCodeBtn)
        val changeMobileBtn = findViewById<Button>(ViewIds.changeMobileBtn)
        val tvResendCodeAgain = findViewById<Button>(ViewIds.resendCodeAgainBtn)
        setClickListeners(cSendCode, changeMobileBtn, tvResendCodeAgain)
        presenter?.restoreState(intent.extras)
        setupViews()


    }

    /**
     * Both listeners go on the AppCompatEditText inside the CEditText, since that is the view that
     * receives typing and editor actions.
     */
    fun setupViews() {
        val codeEditText = findViewById<CEditText>(ViewIds.codeEdt)
            .findViewById<AppCompatEditText>(ViewIds.editText)

        addCodeTextWatcher(codeEditText = codeEditText)
        findViewById<CEditText>(ViewIds.codeEdt)
            .findViewById<AppCompatEditText>(ViewIds.editText).setOnEditorActionListener(this)
    }

    /**
     * Starts the circle's countdown for the given time, and the resend button is enabled again
     * from the circle's finish callback.
     */
    override fun setButtonState(time: Int, isActive: Boolean) {
        val circle = findViewById<CProgressCircle>(ViewIds.cProgressCircle)
        circle.time = time
        circle.startAnimation(true)
        circle.setListenerForFinish(object : CProgressCircle.FinishListener {
            override fun onFinish() {
                findViewById<Button>(ViewIds.resendCodeAgainBtn).isEnabled = true
            }
        })
    }

    /**
     * Caps the code field's input at length and stores the same value as codeLength for
     * auto-submit.
     */
    override fun setProgressVisible(length: Int) {
        CEditTextProperties.setMaxLength(findViewById(ViewIds.codeEdt), length)
        codeLength = length

    }

    /**
     * Hides the keyboard on every call, whether loading is being shown or cleared.
     */
    override fun setLoadingVisible(loadingVisible: Boolean) {
        KeyboardUtils.hideKeyboard(this@VerifyCodeActivity)
        findViewById<CButtonLoading>(ViewIds.sendCodeBtn).setLoading(loadingVisible)
    }


    override fun setEnabled(enabled: Boolean) {
        findViewById<Button>(ViewIds.resendCodeAgainBtn).isEnabled = enabled
    }

    override fun showMessage(message: String?) {
        findViewById<CEditText>(ViewIds.codeEdt).setError(message)
    }

    /**
     * Shows the message in the header text view rather than as a toast.
     */
    override fun showToast(message: String) {
        findViewById<TextView>(ViewIds.headerTv).text = message
    }

    /**
     * A login link returns to the caller with result RESULT_FIRST_USER + 1 and a banner
     * Notification carrying messageId under the "notification" extra. Any other link opens the
     * deep-link target and returns RESULT_FIRST_USER. The screen finishes in both cases.
     */
    override fun navigateToOtherPage(linkScreen: String, messageId: String?) {

        if (linkScreen == DeepLinkParser.DeepLinkScreen.DEEP_LINK_LOGIN.link()) {
            val notification =
                Notification(MessageTypeServerEnum.BANNER, message = messageId)
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("notification", notification)
            setResult(Activity.RESULT_FIRST_USER + 1, intent)

        } else {
            val intent = DeepLinkParser.getIntentForLink(linkScreen)
            startActivity(intent)
            setResult(Activity.RESULT_FIRST_USER)

        }

        finish()
    }

    /**
     * Each branch first passes the tapped view to ClickUtils.disableClickTemporarily and drops the
     * click when that call returns false.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<CButtonLoading>(ViewIds.sendCodeBtn) -> {
                if (!ClickUtils.disableClickTemporarily(findViewById<CButtonLoading>(ViewIds.sendCodeBtn))) return
                presenter?.verifyCode2(findViewById<CEditText>(ViewIds.codeEdt).text.trim())
            }
            findViewById<Button>(ViewIds.changeMobileBtn) -> {
                if (!ClickUtils.disableClickTemporarily(findViewById<Button>(ViewIds.changeMobileBtn))) return
                finish()
            }
            findViewById<Button>(ViewIds.resendCodeAgainBtn) -> {
                if (!ClickUtils.disableClickTemporarily(findViewById<Button>(ViewIds.resendCodeAgainBtn))) return
                presenter?.resendCode()


                // Resend taps are also reported as an analytics event.
                AnalyticsTracker.trackEvent(
                    AnalyticsConstants.AnalyticsKeys.getEventCategory(),
                    AnalyticsConstants.AnalyticsKeys.getEventAction(),
                    AnalyticsConstants.AnalyticsKeys.getEventLabel(),
                    null,
                    null,
                    null,
                    null,
                    AnalyticsConstants.AnalyticsKeys.getEventValue()
                )
            }
        }
    }


    /**
     * The action counts as the code field's when the acting view's text has the same hash as the
     * field's text, with null read as empty. Only then is the trimmed code submitted and the
     * action consumed.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        val isCodeFieldAction: Boolean =
            view?.text?.hashCode() == (findViewById<CEditText>(ViewIds.codeEdt).findViewById<AppCompatEditText>(
                ViewIds.editText).text ?: "").hashCode()
        if (isCodeFieldAction) {
            presenter?.verifyCode2(findViewById<CEditText>(ViewIds.codeEdt).text.trim())
        }
        return isCodeFieldAction
    }

    private fun addCodeTextWatcher(codeEditText: AppCompatEditText) {

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Non-digit input is rewritten with NumberUtils.toEnglishDigits. The watcher is
            // detached during the rewrite so that setting the text does not re-enter
            // afterTextChanged, then the cursor moves to the end and an error is set on the field.
            override fun afterTextChanged(editable: Editable?) {
                if (!NumberUtils.isDigitsOnly(
                        findViewById<CEditText>(ViewIds.codeEdt).text
                    )
                ) {
                    findViewById<CEditText>(ViewIds.codeEdt).findViewById<AppCompatEditText>(
                        ViewIds.editText).removeTextChangedListener(textWatcher)
                    findViewById<CEditText>(ViewIds.codeEdt).text = (NumberUtils.toEnglishDigits(
                        findViewById<CEditText>(ViewIds.codeEdt).text))
                    findViewById<CEditText>(ViewIds.codeEdt).findViewById<AppCompatEditText>(
                        ViewIds.editText).setSelection(
                        findViewById<CEditText>(ViewIds.codeEdt).findViewById<AppCompatEditText>(
                            ViewIds.editText).text?.toString().orEmpty().length)
                    findViewById<CEditText>(ViewIds.codeEdt).findViewById<AppCompatEditText>(
                        ViewIds.editText).addTextChangedListener(textWatcher)

                    findViewById<CEditText>(ViewIds.codeEdt).setError("فقط عدد وارد کن")
                }

                // Auto-submits once the untrimmed field length equals codeLength, for example at
                // six characters when the presenter reported 6.
                if (findViewById<CEditText>(ViewIds.codeEdt).text.length == codeLength) {
                    presenter?.verifyCode2(findViewById<CEditText>(ViewIds.codeEdt).text.trim())

                }
            }
        }
        codeEditText.addTextChangedListener(textWatcher)

    }
}
