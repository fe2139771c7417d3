/*
 * Hosts a feedback form with one text field, whose save button is enabled only while the trimmed
 * input is non-empty; tapping save hands that trimmed text to FeedbackPresenterImpl. The presenter
 * is created in onViewCreated before onSetup wires the text watcher. It reports back through
 * showLoading, which toggles the save button's loading state, and showResult, which forwards any
 * notification to the registered MessageListener and closes the screen. The toolbar close button
 * pops the back stack without sending anything.
 */
package com.ixlevel.app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.components.cButtonLoading.CButtonLoading
import com.ixlevel.app.components.cEditText.CEditText
import com.ixlevel.app.components.cEditText.CEditTextProperties.getInputText
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import app.control.util.ClickUtils
import app.control.util.KeyboardUtils
import app.control.util.EditTextUtils
import androidx.appcompat.widget.AppCompatEditText

class FeedbackFragment : BaseFragment<FeedbackPresenterImpl>(), FeedbackView {

    /**
     * Set by the host through setMessageListener. When it is null, showResult still closes the
     * screen but shows no message.
     */
    private var messageListener: MessageListener? = null

    init {
        // Set in init, so it is in place before any lifecycle callback runs.
        screenName = "FeedbackFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the soft keyboard from staying open once the form is gone.
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is created on every view creation and bound to this fragment as its
        // FeedbackView.
        presenter = FeedbackPresenterImpl(this)

        // Routes taps on the close and save buttons to onClick; the array is spread into the
        // vararg.
        setClickListeners(
            *arrayOf(
                requireView().findViewById(ViewIds.toolbarCloseBtn),
                requireView().findViewById(ViewIds.saveBtn)
            )
        )

        onSetup()
    }

    override fun onSetup() {
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text = "بازخورد"
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)
            .setImageResource(R.drawable.ic_close)
        // Re-checks the save button on every text change. For example, "   " trims to empty and
        // disables it, while " hi " trims to "hi" and enables it.
        EditTextUtils.setOnTextChanged(requireView().findViewById<CEditText>(ViewIds.textEdt).findViewById<AppCompatEditText>(
            ViewIds.editText
        )) {
            requireView().findViewById<CButtonLoading>(ViewIds.saveBtn).isEnabled = getInputText(
                requireView().findViewById<CEditText>(ViewIds.textEdt)
            ).trim().isNotEmpty()
        }
    }

    override fun onClick(v: View) {
        if (v == requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)) {
            // When disableClickTemporarily returns false, the tap is dropped, so close and save
            // act only on taps it accepts.
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn))
            ) {
                return
            }
            popBackStackIfAny()
        } else if (v == requireView().findViewById<CButtonLoading>(ViewIds.saveBtn)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById<CButtonLoading>(ViewIds.saveBtn))) {
                return
            }
            // Sends the same trimmed text the enable check used. Because presenter is nullable, a
            // null presenter leaves the tap doing nothing except hiding the keyboard.
            presenter?.sendFeedback(
                getInputText(
                    requireView().findViewById<CEditText>(ViewIds.textEdt)
                ).trim()
            )
            KeyboardUtils.hideKeyboard(this)
        }
    }

    fun setMessageListener(listener: MessageListener?) {
        messageListener = listener
    }

    override fun showLoading(loading: Boolean) {
        // Uses the nullable view rather than requireView, so a presenter callback that arrives
        // after the view is gone does nothing instead of throwing.
        view?.findViewById<CButtonLoading>(ViewIds.saveBtn)?.setLoading(loading)
    }

    override fun showResult(
        notification: Notification?,
        gamification: ArrayList<GamificationModel>?,
        data: Any?
    ) {
        // A message is shown only when both a notification and a listener exist, and a null
        // gamification list becomes an empty one; data is ignored.
        notification?.let { messageListener?.onShowMessage(it, gamification ?: arrayListOf()) }
        // Closes the screen on every result, whether or not a message was shown.
        popBackStackIfAny()
    }
}
