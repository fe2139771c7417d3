/*
 * Shows the purchase screen for one item: a fragment that implements PurchaseView, sends user
 * input to a TicketOrderPresenter, and is redrawn by the presenter through the setters below.
 * onViewCreated creates the presenter, registers click listeners and builds the discount-code
 * views. Only then does it ask the presenter to read the arguments, so the views are configured
 * before any data is pushed into them. Discount state is shared between the presenter's
 * discountApplied flag and the code button's label, which acts as the apply/remove switch. A
 * finished order opens ReceiptFragment on top of the activity content.
 */
package com.ixlevel.app.purchase

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.components.cButtonLoading.CButtonLoading
import com.ixlevel.app.components.cEditText.CEditText
import com.ixlevel.app.components.cEditText.CEditTextProperties
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.loadingView.LoadingView
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.events.AnalyticsConstants.AnalyticsKeys
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.payment.ReceiptFragment
import com.ixlevel.app.repository.model.OrderDetailModel2Result
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.chat.ChatActivity
import app.control.util.KeyboardUtils
import app.control.util.ClickUtils

class PurchaseFragment : BaseFragment<TicketOrderPresenter>(), PurchaseView {

    /**
     * Assigned at construction, so the name is already set by the time any lifecycle callback
     * runs.
     */
    init {
        screenName = "PurchaseFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_purchase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // create presenter
        presenter = TicketOrderPresenter(this)

        // OnClickListener
        setClickListeners(
            requireView().findViewById(ViewIds.toolbarCloseBtn),
            requireView().findViewById(ViewIds.toolbarBackground),
            requireView().findViewById(ViewIds.minusBtn),
            requireView().findViewById(ViewIds.plusBtn),
            requireView().findViewById(ViewIds.buyBtn),
            requireView().findViewById(ViewIds.chatBtn),
            requireView().findViewById(ViewIds.codeStaticTv),
            requireView().findViewById(ViewIds.codeCheckBtn)
        )

        // Setup runs before readArguments so the retry listener and code views are ready before
        // the presenter starts filling the screen.
        onSetup()

        // read arguments
        presenter?.readArguments(arguments)
    }

    override fun onSetup() {
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text =
            "اطلاعات خرید"
        requireView().findViewById<LoadingView>(ViewIds.loadingView)
            .setLoadingViewListener(object : LoadingViewListener {
                // Retry from the loading view reloads the item as a full-screen first call.
                override fun onRetry() {
                    presenter?.loadTicket(LoadingTarget.FIRST_CALL_FULL_SCREEN)
                }
            })
        initViews()
    }

    /**
     * Holds the watcher that initViews adds to the code field; null until initViews runs.
     */
    private var textWatcher: TextWatcher? = null
    private fun initViews() {
        // The code entry starts hidden; tapping codeStaticTv reveals it through onClick.
        setCodeVisibility(View.GONE)

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any edit to the code cancels a previously applied discount. The flag is cleared and
            // the price recomputed, then the feedback line is blanked and the button is reset to
            // its apply label. The button is enabled only while the field holds text, so deleting
            // the last character disables it. Clearing the field in onClick's remove branch also
            // fires this.
            override fun afterTextChanged(s: Editable?) {
                presenter?.discountApplied = false
                presenter?.updatePrice()
                setCodeSubText("", false)
                requireView().findViewById<AppCompatButton>(ViewIds.codeCheckBtn).text = "اعمال"
                requireView().findViewById<AppCompatButton>(ViewIds.codeCheckBtn).isEnabled = requireView().findViewById<AppCompatEditText>(ViewIds.codeEdt).text.toString().isNotEmpty()
            }
        }
        requireView().findViewById<EditText>(ViewIds.codeEdt)?.addTextChangedListener(textWatcher)

        // Pressing the keyboard's done action applies the typed code the same way the code button
        // does. Returning false leaves the action unconsumed, so default editor handling still
        // runs.
        requireView().findViewById<EditText>(ViewIds.codeEdt)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideKeyboard(this)
                presenter?.applyDiscountCode(requireView().findViewById<AppCompatEditText>(ViewIds.codeEdt).text.toString())
            }
            return@setOnEditorActionListener false
        }

    }

    /**
     * Each branch compares the clicked view with a fresh lookup of one id, and the first match
     * wins. Branches guarded by ClickUtils.disableClickTemporarily return early when it returns
     * false, which drops repeated taps on that view.
     */
    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn) -> {
                if (!ClickUtils.disableClickTemporarily(requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn)))
                    return
                popBackStackIfAny()
            }
            requireView().findViewById<View>(ViewIds.toolbarBackground) -> {
                if (!ClickUtils.disableClickTemporarily(requireView().findViewById<View>(ViewIds.toolbarBackground)))
                    return
            }
            // Not debounced, unlike the close, buy and chat buttons, so every tap on minus or plus
            // reaches the presenter.
            requireView().findViewById<ImageButton>(ViewIds.minusBtn) -> {
                presenter?.decrease()
            }
            requireView().findViewById<ImageButton>(ViewIds.plusBtn) -> {
                presenter?.increase()
            }
            requireView().findViewById<CButtonLoading>(ViewIds.buyBtn) -> {
                if (!ClickUtils.disableClickTemporarily(requireView().findViewById<CButtonLoading>(ViewIds.buyBtn)))
                    return

                // Name and mobile are read as entered and passed to the presenter; field errors
                // are shown through setNameError and setMobileError.
                val nameInfo = CEditTextProperties.getInputText(requireView().findViewById(ViewIds.nameEdt))
                val mobileInfo = CEditTextProperties.getInputText(requireView().findViewById(ViewIds.mobileEdt))
                presenter?.submitCustomer(
                    nameInfo,
                    mobileInfo
                )

                // analytics
                AnalyticsTracker.trackEvent(
                    AnalyticsKeys.eventConfig(),
                    AnalyticsKeys.eventCategory(),
                    action = AnalyticsKeys.eventAction(),
                    targetId = presenter?.ticketId,
                    parentType = null,
                    parentId = null,
                    targetType = AnalyticsKeys.eventLabel()
                )

                // Both trackers receive the same config, category, ticket id and label. ticketId
                // and postName come from the presenter and are null if it is absent.
                EventTracker.sendAmplitudeEvent(
                    AnalyticsKeys.eventConfig(),
                    AnalyticsKeys.eventCategory(),
                    targetId = presenter?.ticketId,
                    lastSectionId = AnalyticsKeys.eventLabel(),
                    analyticsType = PostQueryType.EXPERIENCE.queryParameter(),
                    analyticsName = presenter?.postName
                )
            }
            requireView().findViewById<FloatingActionButton>(ViewIds.chatBtn) -> {
                if (!ClickUtils.disableClickTemporarily(requireView().findViewById<FloatingActionButton>(ViewIds.chatBtn)))
                    return
                // Chat opens as a separate activity, leaving this fragment in place.
                startActivity(Intent(context, ChatActivity::class.java))
            }
            requireView().findViewById<TextView>(ViewIds.codeStaticTv) -> {
                // Only reveals the code views; nothing in this class hides them again.
                setCodeVisibility(View.VISIBLE)
            }
            requireView().findViewById<AppCompatButton>(ViewIds.codeCheckBtn) -> {

                // The button label doubles as state. If it equals the literal compared here, the
                // tap removes the code: it clears the flag and the field, then recomputes the
                // price. Any other label hides the keyboard and applies the entered code. setText
                // also fires the watcher, which recomputes the price again and restores the apply
                // label.
                if (requireView().findViewById<AppCompatButton>(ViewIds.codeCheckBtn).text.toString() == "حذف") {
                    presenter?.discountApplied = false
                    requireView().findViewById<AppCompatEditText>(ViewIds.codeEdt).setText("")
                    presenter?.updatePrice()
                } else {
                    KeyboardUtils.hideKeyboard(this)
                    presenter?.applyDiscountCode(requireView().findViewById<AppCompatEditText>(ViewIds.codeEdt).text.toString())
                }

            }
        }
    }

    /**
     * From here on, most setters are PurchaseView callbacks. Each one looks up its view again
     * through requireView, so it may only be called while the fragment's view exists.
     */
    override fun setMobileError(error: String) {
        requireView().findViewById<CEditText>(ViewIds.mobileEdt).setError(error)
    }

    override fun setNameError(error: String) {
        requireView().findViewById<CEditText>(ViewIds.nameEdt).setError(error)
    }

    override fun setLoadingState(collectionState: CollectionState) {
        requireView().findViewById<LoadingView>(ViewIds.loadingView).setStateView(collectionState)
    }

    override fun setTotalPrice(price: String) {
        requireView().findViewById<TextView>(ViewIds.totalPriceTv).text = price
    }

    /**
     * A null price clears the text.
     */
    override fun setPricePerHuman(price: String?) {
        requireView().findViewById<AppCompatTextView>(ViewIds.pricePerHumanTv).text = price
    }

    override fun setDate(date: String) {
        requireView().findViewById<AppCompatTextView>(ViewIds.dateTv).text = date
    }

    override fun setPlusEnabled(enabled: Boolean) {
        requireView().findViewById<ImageButton>(ViewIds.plusBtn).isEnabled = enabled
    }

    override fun setMinusEnabled(enabled: Boolean) {
        requireView().findViewById<ImageButton>(ViewIds.minusBtn).isEnabled = enabled
    }

    override fun setCount(count: String) {
        requireView().findViewById<TextView>(ViewIds.countTv).text = count
    }

    /**
     * Toggles the code field, its divider and the check button together. It is not declared in
     * PurchaseView.
     */
    fun setCodeVisibility(visibility: Int) {
        requireView().findViewById<AppCompatEditText>(ViewIds.codeEdt).visibility = visibility
        requireView().findViewById<View>(ViewIds.codeDividerView).visibility = visibility
        requireView().findViewById<AppCompatButton>(ViewIds.codeCheckBtn).visibility = visibility

    }

    override fun setHintCount(hint: String, color: Int) {
        requireView().findViewById<TextView>(ViewIds.hintCountTv).text = hint
        requireView().findViewById<TextView>(ViewIds.hintCountTv)
            .setTextColor(color)
    }

    /**
     * isError selects red, otherwise green. Colours are resolved from the application instance,
     * not the fragment context.
     */
    override fun setCodeSubText(hint: String, isError: Boolean) {
        requireView().findViewById<AppCompatTextView>(ViewIds.codeSubTextTv).text = hint
        if (isError)
            requireView().findViewById<AppCompatTextView>(ViewIds.codeSubTextTv)
                .setTextColor(ContextCompat.getColor(AppControl.getInstance(), R.color.red))
        else
            requireView().findViewById<AppCompatTextView>(ViewIds.codeSubTextTv)
                .setTextColor(ContextCompat.getColor(AppControl.getInstance(), R.color.green))
    }

    override fun setCodeButtonText(text: String) {
        requireView().findViewById<AppCompatButton>(ViewIds.codeCheckBtn).text = text
    }

    /**
     * Takes a View visibility constant such as View.GONE for the spinner beside the code button.
     */
    override fun setProgressVisibility(visibility: Int) {
        requireView().findViewById<ProgressBar>(ViewIds.codeProgressBar).visibility = visibility
    }

    override fun setCodeButtonVisibility(visibility: Int) {
        requireView().findViewById<AppCompatButton>(ViewIds.codeCheckBtn).visibility = visibility
    }

    /**
     * A null value clears the remainder text.
     */
    override fun setRemainder(string: String?) {
        requireView().findViewById<AppCompatTextView>(ViewIds.remainderTv).text =  string
    }

    /**
     * Fills the mobile field through CEditTextProperties, the same helper the buy branch uses to
     * read it back.
     */
    override fun setMobile(mobile: String?) {
        CEditTextProperties.setInputText(requireView().findViewById(ViewIds.mobileEdt), mobile)
    }

    override fun setName(name: String?) {
        CEditTextProperties.setInputText(requireView().findViewById(ViewIds.nameEdt), name)
    }

    override fun setBuyLoading(loading: Boolean) {
        requireView().findViewById<CButtonLoading>(ViewIds.buyBtn).setLoading(loading)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<TextView>(ViewIds.titleTv).text = title
    }

    /**
     * Passes the order as the parcelable "data" and the presenter's postName as "postName" to a
     * new ReceiptFragment. The receipt is added over android.R.id.content rather than replacing
     * it, so this fragment stays underneath on the back stack. Both the back-stack entry and the
     * tag use the receipt's screen name. Nothing happens if the context is not an
     * AppCompatActivity.
     */
    override fun showOrderDetail(orderDetail: OrderDetailModel2Result) {
        val receiptFragment = ReceiptFragment()
        val bundle = Bundle()
        bundle.putParcelable("data", orderDetail)
        bundle.putString("postName", presenter?.postName)
        receiptFragment.arguments = bundle
        (context as? AppCompatActivity)?.supportFragmentManager?.beginTransaction()?.addToBackStack(receiptFragment.screenName.toString())
            ?.add(
                android.R.id.content,
                receiptFragment,
                receiptFragment.screenName.toString()
            )?.commit()
    }

}
