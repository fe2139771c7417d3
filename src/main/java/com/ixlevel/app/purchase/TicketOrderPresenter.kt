/*
 * Runs the ticket order screen. It fetches an order draft for a ticket, sets the quantity bounds
 * and price, prefills the customer's name and mobile, checks discount codes against the server,
 * and submits the final order. loadTicket must succeed first, because it fills orderId, the bounds
 * and unitPrice, and the other methods rely on them. quantity, discountApplied and discountCode
 * are shared by increase, decrease, applyDiscountCode and submitCustomer. Every result reaches the
 * UI through the nullable view, so callbacks that arrive after the view is cleared update nothing.
 */
package com.ixlevel.app.purchase

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.events.EventTracker
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.CoupanModelReq
import com.ixlevel.app.repository.model.CoupanModelResult
import com.ixlevel.app.repository.model.CustomerModel
import com.ixlevel.app.repository.model.OrderDetailModel2Result
import com.ixlevel.app.repository.model.OrderDetailModelResult
import com.ixlevel.app.repository.model.OrderModelReq
import com.ixlevel.app.repository.model.experience.ExperienceType
import com.ixlevel.app.repository.model.post.PostQueryType
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.NumberUtils

/**
 * Presenter of the ticket order screen: quantity, discount code and customer details.
 */
class TicketOrderPresenter(var view: PurchaseView?) : PurchasePresenter {

    /**
     * Read from the arguments bundle and sent as the only request parameter when generating the
     * order. It is empty, not null, when the bundle lacks it.
     */
    lateinit var ticketId: String
    /**
     * Set only in loadTicket's success callback. submitCustomer and applyDiscountCode read it, so
     * calling them before that callback throws an uninitialized-property error.
     */
    lateinit var orderId: String
    lateinit var postName: String
    /**
     * Current ticket count, kept within minQuantity..maxQuantity by increase and decrease. It is
     * sent with both the order and the discount-check requests.
     */
    var quantity: Int = 0
    var minQuantity: Int = 0
    /**
     * The smaller of the per-purchase limit and the available count. This is why the hint text
     * tells a capacity limit apart from a per-purchase limit.
     */
    var maxQuantity: Int = 0
    var availableCount: Int = 0
    /**
     * Price of one ticket as given by the server. updatePrice multiplies it by quantity to get the
     * total shown when no discount is applied.
     */
    var unitPrice: Long = 0
    lateinit var customerName: String
    lateinit var customerMobile: String
    /**
     * True only after a discount check returns a price. Any discount-check failure resets it.
     * While it is true, quantity changes re-check the code instead of recomputing the price
     * locally, and submitCustomer sends the code.
     */
    var discountApplied: Boolean = false
    /**
     * Last code the user asked to check, stored before the server answers. It is sent with the
     * order only when discountApplied is true.
     */
    private var discountCode: String

    init {
        discountCode = ""
    }

    /**
     * Entry point for the screen's arguments. Missing strings become empty, and the call always
     * starts a full-screen load at the end.
     */
    fun readArguments(bundle: Bundle?) {
        bundle?.getString("postId")
        postName = bundle?.getString("postName") ?: ""

        ticketId = bundle?.getString("ticketId") ?: ""

        loadTicket(LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }

    /**
     * Requests an order for ticketId and, on success, fills all screen state from the response. On
     * failure it shows an error and puts the collection into retry state, so the user can call
     * this again with another loading target.
     */
    fun loadTicket(loadingTarget: LoadingTarget) {
        val params = HashMap<String, String>()
        params["ticketId"] = ticketId
        val networkInterface = ApiServiceFactory.createNetworkInterface()
        val call = networkInterface.generateOrderId(params)
        MasterCallHandler<OrderDetailModelResult>().request<OrderDetailModelResult>(
            call,
            object : MasterListener<OrderDetailModelResult> {
                override fun onStart() {
                    view?.setLoadingState(CollectionState.LOADING)
                }

                override fun onSuccess(
                    result: OrderDetailModelResult?,
                    notification: Notification?,
                    suggestedModels: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {

                    // The view is passed as the MessageDisplay argument, so the shared handling of
                    // notifications and suggestions shows them on this screen.
                    super.onSuccess(
                        result,
                        notification,
                        suggestedModels,
                        view
                    )

                    // A null result still leaves the loading state as it was, because only a
                    // non-null result switches it to NON.
                    if (result != null) {
                        // A missing id becomes an empty string, which is later used as the order
                        // path for the discount check and the submit.
                        orderId = result.id ?: ""
                        view?.setLoadingState(CollectionState.NON)

                        val ticketSummary = result.ticketSummary
                        ticketSummary?.let {

                            val mTitle = it.title

                            view?.setTitle(mTitle ?: "")

                            val contents = ticketSummary.contents
                            contents?.let {
                                // map is used only to walk the items. Each known kind goes to its
                                // own view field, and null items and other kinds are ignored.
                                it.map {
                                    it?.let { item ->

                                        when (item.kind) {
                                            ExperienceType.TIME -> {
                                                view?.setDate(item.text ?: "")
                                            }
                                            ExperienceType.QUANTITY -> {
                                                view?.setRemainder(item.text ?: "")
                                            }
                                            ExperienceType.PRICE -> {
                                                view?.setPricePerHuman(item.text ?: "")
                                            }
                                            else -> {
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Without a ticket object the bounds and price keep their previous values,
                        // which start at zero, and no price is shown.
                        result.ticket?.let { t ->
                            minQuantity = t.limitation?.min ?: 0
                            val perPurchaseMax = t.limitation?.max ?: 0
                            val total = t.availableCount ?: 0
                            // Example: limit max 5 with 3 available gives maxQuantity 3. Limit max
                            // 4 with 10 available gives 4. A missing limit gives 0.
                            maxQuantity = perPurchaseMax.coerceAtMost(total)
                            availableCount = total


                            // The count starts at the minimum, so minus starts disabled. Plus is
                            // enabled only if there is room to grow, for example min 1 and max 1
                            // disables it.
                            quantity = minQuantity

                            view?.setCount(quantity.toString())

                            view?.setMinusEnabled(false)
                            view?.setPlusEnabled(minQuantity != maxQuantity)

                            unitPrice = t.price ?: 0L

                            // Shows the limit hint immediately when the starting count already
                            // equals the cap. The capacity text is used when the cap came from
                            // availability, otherwise the per-purchase text with maxQuantity.
                            if (quantity == maxQuantity) {
                                if (quantity == availableCount) {
                                    view?.setHintCount("بیشتر از این ظرفیت نداره", ContextCompat.getColor(AppControl.getInstance(), R.color.mediumGray))
                                } else {
                                    view?.setHintCount("تعداد مجاز در هر خرید $maxQuantity عدد است", ContextCompat.getColor(AppControl.getInstance(), R.color.mediumGray))
                                }
                            }

                            // At this point discountApplied may still be true from an earlier
                            // check, but the total shown is the local, undiscounted one.
                            updatePrice()
                        }



                        // setCustomer records whether a name source was settled. rememberFromUser
                        // records that the profile had a name, which later also blocks filling the
                        // mobile from the order's customer.
                        var setCustomer = false
                        var rememberFromUser = false

                        // Profile name wins. If the profile exists but has no name, the order's
                        // customer name is used, and setCustomer is marked true as soon as a
                        // customer object exists, even if its name is blank.
                        AppConfigCenter.getInstance().user()?.apply {
                            val userName = this.name
                            if (userName != null && userName.isNotEmpty()) {
                                view?.let {
                                    it.setName(userName)
                                    setCustomer = true
                                }
                                rememberFromUser = true
                            } else {
                                // get from result customer
                                result.customer?.apply {
                                    val name = this.name
                                    if (name != null && name.isNotEmpty()) {

                                        view?.setName(name)

                                    }
                                    setCustomer = true
                                }
                            }
                        }

                        // Reached when there is no profile at all, or a nameless profile with no
                        // customer object. The second case finds no customer here either.
                        if (!setCustomer) {
                            result.customer?.apply {
                                val name = this.name
                                if (name != null && name.isNotEmpty()) {

                                    view?.setName(name)

                                }
                            }
                        }


                        // The mobile takes a profile phone first. If the profile has no phone and
                        // no name, the customer phone is used instead. A profile with a name but
                        // no phone leaves the mobile empty.
                        var setMobile = false
                        AppConfigCenter.getInstance().user()?.apply {
                            val userPhone = this.phone
                            if (userPhone != null && userPhone.isNotEmpty()) {
                                view?.let {
                                    it.setMobile(NumberUtils.normalizePhoneNumber(userPhone))
                                    setMobile = true
                                }
                            } else {
                                if (!rememberFromUser) {

                                    result.customer?.apply {
                                        val customerPhone = this.phone
                                        if (customerPhone != null && customerPhone.isNotEmpty()) {

                                            view?.setMobile(NumberUtils.normalizePhoneNumber(customerPhone))

                                        }
                                        setMobile = true
                                    }
                                    setMobile = true
                                }
                            }
                        }

                        // Runs in practice only when there is no user profile, since every profile
                        // case either sets setMobile or sets rememberFromUser.
                        if (!setMobile && !rememberFromUser) {

                            result.customer?.apply {
                                val customerPhone = this.phone
                                if (customerPhone != null && customerPhone.isNotEmpty()) {

                                    view?.setMobile(NumberUtils.normalizePhoneNumber(customerPhone))

                                }

                            }
                        }

                        // The analytics and amplitude events are sent once per successful load,
                        // with ticketId and postName as identifiers.
                        AnalyticsTracker.trackEvent(AnalyticsConstants.purchaseCategory(),
                            AnalyticsConstants.orderViewAction(),
                            null,
                            AnalyticsConstants.ticketLabel(),
                            ticketId,
                            null,
                            null,
                            AnalyticsConstants.experienceSource())

                        EventTracker.sendAmplitudeEvent(AnalyticsConstants.purchaseCategory(),
                            AnalyticsConstants.orderViewAction(),
                            null,
                            ticketId,
                            AnalyticsConstants.experienceSource(),
                            PostQueryType.EXPERIENCE.queryParameter(),
                            postName
                        )
                    }


                }

                // The view is handed to the base failure handling before the snackbar error is
                // shown on the same view.
                override fun onFailure(errorMessage: String?, httpCode: Int, type: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                    super.onFailure(errorMessage,
                        httpCode,
                        type,
                        notification,
                        view)

                    view?.showStyledMessage(errorMessage,
                        DisplayType.SNACK_BAR_BOTTOM,
                        ToastType.ERROR)
                    // RETRY is set only on failure. The no-connection path below leaves the
                    // loading state untouched and only asks the view to dispatch its error.
                    view?.setLoadingState(CollectionState.RETRY)
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onNoConnection() {

                    view?.apply {
                        dispatchErrorMessage()
                    }
                }


            })


    }



    /**
     * Validates the form input, then submits the order. The checks run in order: empty name, name
     * shorter than 2 after trimming (for example " A " becomes "A" and fails), then empty mobile.
     * The first failure sets its field error and stops.
     */
    fun submitCustomer(_name: String?, _mobile: String?) {
        customerName = _name?.trim() ?: ""
        // Digits are converted to English digits after trimming, so the length and emptiness
        // checks see the converted text.
        customerMobile = _mobile?.trim()?.let {
            NumberUtils.toEnglishDigits(it, true)
        } ?: ""

        if (customerName.isEmpty()) {
            view?.setNameError("لطفا نام خود را نمایید")
            return
        }

        if (customerName.length < 2) {
            view?.setNameError("نام حداقل ۲ کاراکتر می باشد")
            return
        }

        if (customerMobile.isEmpty()) {
            view?.setMobileError("لطفا شماره موبایل را وارد نمایید")
            return
        }

        // Builds the order from the current quantity and the validated customer. No range check is
        // made here, because increase and decrease keep quantity within bounds.
        val orderReq = OrderModelReq()
        orderReq.quantity = quantity
        orderReq.customer = CustomerModel(customerName, customerMobile)
        // A code that was typed but rejected stays in discountCode yet is not sent, because a
        // failure reset discountApplied.
        if (discountApplied) {
            orderReq.discountCode = discountCode
        }


        val networkInterface = ApiServiceFactory.createNetworkInterface()
        // Sends the order to the path of the orderId from loadTicket. The buy button's loading
        // state wraps the request, and success hands the response to the view.
        MasterCallHandler<OrderDetailModel2Result>().request<OrderDetailModel2Result>(
            networkInterface.putDetailOrderFromServer(orderId, orderReq),

            object : MasterListener<OrderDetailModel2Result> {
                override fun onStart() {
                    view?.setBuyLoading(true)

                }

                override fun onSuccess(
                    result: OrderDetailModel2Result?,
                    notification: Notification?,
                    suggestedModels: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {

                    super.onSuccess(
                        result,
                        notification,
                        suggestedModels,
                        view
                    )
                    // Loading is turned off before a possibly null result is checked, so a null
                    // success only stops the spinner.
                    view?.setBuyLoading(false)

                    result?.let { view?.showOrderDetail(it) }

                }

                override fun onFailure(errorMessage: String?, httpCode: Int, type: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {
                    super.onFailure(errorMessage,
                        httpCode,
                        type,
                        notification,
                        view)
                    view?.showStyledMessage(errorMessage,
                        DisplayType.SNACK_BAR_BOTTOM,
                        ToastType.ERROR)

                    view?.setBuyLoading(false)
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onNoConnection() {
                    view?.apply {
                        dispatchErrorMessage()
                    }

                }
            }
        )


    }

    /**
     * Asks the server to price the current quantity with the given code. An empty code only shows
     * an inline error and changes no state. Any non-empty code is stored before the request,
     * whatever its outcome.
     */
    fun applyDiscountCode(l: String) {


        if (l.isEmpty()) {
            view?.setCodeSubText("لطفا کد تخفیف را وارد نمایید", true)
            return
        }
        discountCode = l

        // The request carries the current quantity, so the returned price is the discounted total
        // for that count, not a per-ticket value.
        val coupan = CoupanModelReq()
        coupan.quantity = quantity
        coupan.discountCode = l

        val networkInterface = ApiServiceFactory.createNetworkInterface()
        MasterCallHandler<CoupanModelResult>().request<CoupanModelResult>(
            networkInterface.checkCoupan(orderId, coupan),

            object : MasterListener<CoupanModelResult> {
                override fun onStart() {
                    view?.setCodeButtonVisibility(View.INVISIBLE)
                    view?.setProgressVisibility(View.VISIBLE)

                }

                override fun onSuccess(
                    result: CoupanModelResult?,
                    notification: Notification?,
                    suggestedModels: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {

                    // A COMPONENT notification is shown inline under the code field, with the
                    // fallback text when the message is null, and the code button's label changes.
                    // Other notifications go through the shared handling.
                    if (notification?.type == MessageTypeServerEnum.COMPONENT) {

                        view?.setCodeSubText(notification.message
                            ?: "نامشخص", false)
                        view?.setCodeButtonText("حذف")
                    } else {


                        super.onSuccess(
                            result,
                            notification,
                            suggestedModels,
                            view
                        )


                    }

                    // discountApplied becomes true only when the response has a price. A success
                    // without a price leaves the flag and the displayed total unchanged.
                    if (result != null) {
                        val price = result.price
                        if (price != null) {
                            discountApplied = true

                            val formattedPrice = NumberUtils.formatNumber(price)


                            view?.setTotalPrice("$formattedPrice تومان ")
                        }
                    }

                    view?.setCodeButtonVisibility(View.VISIBLE)
                    view?.setProgressVisibility(View.GONE)
                }

                // Any failure, inline or general, drops the discount and restores the locally
                // computed total before the message is shown.
                override fun onFailure(errorMessage: String?, httpCode: Int, type: MessageTypeServerEnum?, notification: Notification?, messageDisplay: MessageDisplay?) {

                    discountApplied = false
                    updatePrice()


                    // COMPONENT errors are shown only inline. Other errors also pass through the
                    // shared handling and show a snackbar.
                    if (type == MessageTypeServerEnum.COMPONENT) {

                        view?.setCodeSubText(errorMessage ?: "", true)
                        view?.setCodeButtonText("حذف")

                    } else {
                        super.onFailure(errorMessage,
                            httpCode,
                            type,
                            notification,
                            view)
                        view?.setCodeSubText(errorMessage ?: "", true)

                        view?.showStyledMessage(errorMessage,
                            DisplayType.SNACK_BAR_BOTTOM,
                            ToastType.ERROR)
                    }

                    view?.setCodeButtonVisibility(View.VISIBLE)
                    view?.setProgressVisibility(View.GONE)
                }

                override fun onFinish() {
                    super.onFinish()
                }

                override fun onNoConnection() {
                    view?.apply {
                        dispatchErrorMessage()
                    }

                }
            }
        )

    }

    /**
     * Adds one ticket while below maxQuantity. When the cap is reached, plus is disabled and the
     * matching limit hint is shown. Above the cap, calls do nothing.
     */
    fun increase() {

        if (quantity < maxQuantity) {
            quantity++

            view?.setCount(quantity.toString())


            if (quantity == maxQuantity) {
                view?.setPlusEnabled(false)


                if (quantity == availableCount) {
                    view?.setHintCount("بیشتر از این ظرفیت نداره", ContextCompat.getColor(AppControl.getInstance(), R.color.mediumGray))
                } else {
                    view?.setHintCount("تعداد مجاز در هر خرید $maxQuantity عدد است", ContextCompat.getColor(AppControl.getInstance(), R.color.mediumGray))
                }
            }

            if (quantity > minQuantity) {
                view?.setMinusEnabled(true)
            }


            // With an applied code, the price comes back from a new server check for the new
            // quantity. Otherwise it is recomputed locally.
            if (discountApplied) {
                applyDiscountCode(discountCode)
            } else {

                updatePrice()
            }
        }
    }

    /**
     * Removes one ticket while above minQuantity. Minus is disabled on reaching the minimum, and
     * plus is re-enabled whenever the count is below the cap.
     */
    fun decrease() {
        if (quantity > minQuantity) {
            quantity--

            view?.setCount(quantity.toString())

            if (quantity == minQuantity) {
                view?.setMinusEnabled(false)
            }

            if (quantity < maxQuantity) {
                view?.setPlusEnabled(true)
            }

            if (discountApplied) {

                applyDiscountCode(discountCode)
            } else {
                updatePrice()
            }

        }

        // Clears the limit hint on every call, including a call at the minimum that changes
        // nothing.
        view?.setHintCount("", ContextCompat.getColor(AppControl.getInstance(), R.color.mediumGray))
    }

    /**
     * Shows the undiscounted total with the currency suffix. For example, 3 tickets at 150000 give
     * 450000 before formatting.
     */
    fun updatePrice() {
        // quantity is widened to Long by the multiplication with unitPrice, so the product is
        // computed as a Long.
        val priceString = (quantity * unitPrice).toString()

        val formattedPrice = NumberUtils.formatNumber(priceString)


        view?.setTotalPrice("$formattedPrice تومان ")
    }
}
