/*
 * Shows an order receipt where the user can pick a payment portal, pay in an external browser,
 * read the cancellation and policy pages, or open chat. PaymentSummaryPresenter is created in
 * onViewCreated with this fragment as its ReceiptView. Each ReceiptView setter writes one text or
 * visibility onto a view. The presenter's url is the state the parts share: showPortals sets it
 * from the tapped portal, and the buy button opens it. Opening it arms a delayed closeAllowed
 * flag, and the next onResume then pops this fragment off the back stack.
 */
package com.ixlevel.app.payment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.util.ClickUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.repository.model.PortalModel
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.chat.ChatActivity
import com.ixlevel.app.payment.bank.BankListAdapter
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.ui.toolbar.presenter.WebViewFragment
import kotlinx.android.synthetic.main.fragment_receipt.*

class ReceiptFragment : BaseFragment<PaymentSummaryPresenter>(),ReceiptView {
    // Built anew on each showPortals call and null until the first one.
    private var adapter: BankListAdapter? = null;
    init {
        screenName= "ReceiptFragment"
    }
    // Becomes true 2000 ms after the buy button opens the browser, and onResume reads it to close
    // the receipt. If the user returns within those 2000 ms, the flag is still false and the
    // receipt stays open.
    private var closeAllowed = false;
    override fun setTitle(title: String?) {
        titleTv.setText(title)
    }
    override fun setCount(count: String?) {
        countTv.setText(count)
    }
    override fun setPricePay(pricePay: String?) {
        pricePayTv.setText(pricePay)
    }

    override fun setBuyButtonText(text: String?) {
        buyBtn.setText(text)
    }

    override fun setMobile(mobile: String?) {
        mobileTv.setText(mobile)
    }

    override fun setName(name: String?) {
        nameTv.setText(name)

    }
    override fun setPriceTotal(priceTotal: String?) {
        priceTotalTv.setText(priceTotal)


    }
    override fun setPricePerHuman(pricePerHuman: String?) {
        pricePerHumanTv.setText(pricePerHuman)


    }
    override fun setDate(date: String?) {
        dateTv.setText(date)


    }

    override fun setDiscountPrice(text: String?) {
        discountPriceTv.setText(text)
    }
    // Public, so code other than the buy button's delayed task can also arm or disarm the close on
    // resume.
    fun setCanClose(canClose: Boolean) {
        closeAllowed=canClose

    }

    override fun showPortals(portal: ArrayList<PortalModel>) {
        // When the fragment has no context, the application instance is used to build the adapter
        // instead.
        adapter = BankListAdapter((context?: AppControl.getInstance()), portal)
        adapter?.setItemListener(object : ActionListener {
            override fun onEvent(position: Int, data: Any?) {
                // The tapped portal's url replaces presenter.url, so payment goes through the last
                // portal chosen. The cast expects the adapter to pass a PortalModel as data.
                presenter?.url = (data as PortalModel).url
            }
        })
        // Lays the portals out in a horizontal row. setHasFixedSize tells RecyclerView that item
        // changes will not resize the list itself.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

    }

    override fun onClick(view: View) {
        // Every branch returns, so one click runs at most one handler. Each action runs only when
        // disableClickTemporarily returns true for that view.
        if (view ==toolbarCloseBtn){if(ClickUtils.disableClickTemporarily(toolbarCloseBtn)) popBackStackIfAny() ; return   }
        // The toolbar background only swallows clicks
        if (view ==toolbarBackground){ ClickUtils.disableClickTemporarily(toolbarBackground); return   }
        if (view == buyBtn) {
            if (ClickUtils.disableClickTemporarily(buyBtn)) {
            // If the presenter or its url is null, for example before any portal is tapped, a
            // fixed fallback address opens instead.
            val url= presenter?.url ?: "http://home.example"
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(browserIntent)
            // Both trackers report the order's ticket id after the browser intent has started. A
            // null presenter, orderDetail or ticket sends a null id.
            AnalyticsTracker.trackEvent(AnalyticsConstants.AnalyticsKeys.eventConfig(),
                    AnalyticsConstants.AnalyticsKeys.eventCategory(),
                    targetType = AnalyticsConstants.AnalyticsKeys.eventLabel(),
                    targetId = presenter?.orderDetail?.ticket?.id, parentType = null,
                    parentId = null, action = AnalyticsConstants.AnalyticsKeys.sourceKey())
            EventTracker.sendAmplitudeEvent(AnalyticsConstants.AnalyticsKeys.eventConfig(),
                    AnalyticsConstants.AnalyticsKeys.eventCategory(),
                    targetId = presenter?.orderDetail?.ticket?.id,
                    source = AnalyticsConstants.AnalyticsKeys.sourceKey(),
                    analyticsType = PostQueryType.EXPERIENCE.queryParameter(),
                    analyticsName = presenter?.postName)

            // Once the payment page has been opened, the receipt closes on the next resume
            Handler().postDelayed({
                // Runs 2000 ms later on the looper of the clicking thread. Any exception from
                // setCanClose is printed rather than thrown.
                try {
                    setCanClose(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 2000)
        }
        return
    }
        if (view == cancelLawTv) {
            if (ClickUtils.disableClickTemporarily(cancelLawTv)) {
                // If the host is not an AppCompatActivity, fragmentManager is null and no page is
                // shown.
                val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                val webViewFragment = WebViewFragment()
                if (fragmentManager != null) {
                    // Called with the tag the new page will be added under, so an earlier page
                    // under that tag is the one targeted before adding.
                    FragmentStackUtils.removeFragmentByTag(fragmentManager, webViewFragment.screenName)
                }
                val bundle = Bundle()
                bundle.putString("titleToolbar", "شرایط کنسلی")
                // The URL comes from the server config, and a fixed fallback is used when the
                // config or its field is null.
                bundle.putString("url", AppConfigCenter.getInstance().serverConfig()?.cancelationPolicyUrl ?: "http://home.example");
                webViewFragment.arguments = bundle
                fragmentManager?.beginTransaction()?.apply {
                    setCustomAnimations(
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit,
                        R.anim.transition_popup_enter,
                        R.anim.transition_popup_exit
                    )
                    // The page is added over android.R.id.content with a back stack entry, so Back
                    // removes it and returns to this receipt.
                    addToBackStack(webViewFragment.screenName)
                    add(
                        android.R.id.content,
                        webViewFragment,
                        webViewFragment.screenName
                    )
                    commit()
                }
            }
            return
        }
        // Follows the same flow as the cancellation page, but with its own title and the privacy
        // policy URL.
        if (view == policyTv) {
            if (ClickUtils.disableClickTemporarily(policyTv)) {
                val fragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                val webViewFragment = WebViewFragment()
                if (fragmentManager != null) {
                    FragmentStackUtils.removeFragmentByTag(fragmentManager, webViewFragment.screenName)
                }
                val bundle = Bundle()
                bundle.putString("titleToolbar", "قوانین و مقررات")
                bundle.putString("url", AppConfigCenter.getInstance().serverConfig()?.privacyPolicyUrl ?: "http://home.example");
                webViewFragment.arguments = bundle
                fragmentManager?.beginTransaction()?.apply {
                    setCustomAnimations(
                            R.anim.transition_popup_enter,
                            R.anim.transition_popup_exit,
                            R.anim.transition_popup_enter,
                            R.anim.transition_popup_exit
                    )
                    addToBackStack(webViewFragment.screenName)
                    add(
                            android.R.id.content,
                            webViewFragment,
                            webViewFragment.screenName
                    )
                    commit()
                }


            }
            return
        }
        if (view == chatBtn) {
            if (ClickUtils.disableClickTemporarily(chatBtn)) {
                val intent = Intent(context, ChatActivity::class.java)
                startActivity(intent)
            }
            return
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_receipt, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Pops only once closeAllowed is set. A resume that happens before the buy button's
        // delayed task leaves the receipt shown.
        if(closeAllowed) popBackStackIfAny()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created only after the view exists. readArguments runs last, after the
        // click listeners and the toolbar title are set up.
        presenter = PaymentSummaryPresenter(this)
        val views = arrayOf<View>(
                toolbarCloseBtn,
                toolbarBackground,
                buyBtn,policyTv,cancelLawTv,
                chatBtn)

        setClickListeners(*views)
        onSetup()
        presenter?.readArguments(arguments)
    }


    override fun onSetup() {
    toolbarTitleTv.setText("پیش فاکتور")
    }

    // One visibility value applies to both the portal list and its static label.
    override fun setRecyclerVisibility(visibility: Int) {
    recyclerView.visibility=visibility
    pspStaticTv.visibility=visibility
    }

    override fun setPriceTax(text: String?) {
    priceTaxTv.setText(text)
    }

    // Shows or hides the discount amount together with its label.
    override fun setDiscountVisibility(visibility: Int) {
        discountPriceTv.visibility=visibility
        discountPriceStaticTv.visibility=visibility

    }


}
