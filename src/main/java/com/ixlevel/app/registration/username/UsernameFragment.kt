/*
 * Shows a username entry screen and hands the trimmed input to UsernamePresenterImpl. The fragment
 * inflates the layout, routes close and save clicks to its own onClick, builds the presenter,
 * passes the fragment arguments to its init, then sets the title and the input typeface. The
 * presenter reports back through showLoading, which toggles the save button spinner, and through
 * showSaveResult, which passes any notification to messageListener and closes the screen.
 */
package com.ixlevel.app.registration.username

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.control.util.FontProvider
import app.control.util.ClickUtils
import app.control.util.KeyboardUtils
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.cButtonLoading.CButtonLoading
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification

class UsernameFragment : BaseFragment<UsernamePresenterImpl>(), UsernameView, View.OnClickListener {

    init {
        screenName = "EnterUsernameFragment"
    }

    /**
     * The host sets this. While it is null, server notifications are dropped, but the screen still
     * closes after a save.
     */
    var messageListener: MessageListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enter_username, container, false)
    }

    override fun onClick(v: View) {
        // Each click looks up the close and save buttons by id again and compares the clicked view
        // against them.
        if (v == requireView().findViewById<AppCompatImageButton>(ViewIds.closeBtn)) {
            val view = requireView().findViewById<AppCompatImageButton>(ViewIds.closeBtn)
            // When ClickUtils.disableClickTemporarily returns false, the click is ignored.
            if (!ClickUtils.disableClickTemporarily(view))
                return
            popBackStackIfAny()
        } else if (v == requireView().findViewById<CButtonLoading>(ViewIds.saveBtn)) {
            val view = requireView().findViewById<CButtonLoading>(ViewIds.saveBtn)
            if (!ClickUtils.disableClickTemporarily(view))
                return
            // The presenter is only assigned in onViewCreated, so a save click before then does
            // nothing.
            if (presenter != null) {
                val username =
                    requireView().findViewById<EditText>(ViewIds.usernameEdt).text.toString()
                // Trimming first means input of only spaces, such as "   ", arrives as "" and is
                // rejected by the presenter's empty check.
                presenter?.submitUsername(username.trim())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before init runs; otherwise the safe call silently
        // skips it.
        presenter = UsernamePresenterImpl(this)
        val closeBtn = requireView().findViewById<AppCompatImageButton>(ViewIds.closeBtn)
        val saveBtn = requireView().findViewById<CButtonLoading>(ViewIds.saveBtn)
        setClickListeners(closeBtn, saveBtn)
        presenter?.init(arguments)
        onSetup()
    }

    override fun onSetup() {
        val titleTv = requireView().findViewById<TextView>(ViewIds.titleTv)
        titleTv.text = "ثبت\u200cنام کاربری"

        val usernameEditText = requireView().findViewById<EditText>(ViewIds.usernameEdt)
        usernameEditText.typeface =
            FontProvider.getTypeface(R.font.iran_sans_mobile_en_number)
    }

    override fun showLoading(loading: Boolean) {
        // This uses the nullable view rather than requireView, which throws, so a network callback
        // that arrives after the view is destroyed does nothing.
        view?.findViewById<CButtonLoading>(ViewIds.saveBtn)?.setLoading(loading)
    }

    override fun showSaveResult(
        notification: Notification?,
        list: java.util.ArrayList<GamificationModel>?,
    ) {
        // A null notification shows no message but still closes the screen. A null list is passed
        // on as an empty list.
        notification?.let { messageListener?.onShowMessage(it, list ?: arrayListOf()) }
        popBackStackIfAny()
    }
}
