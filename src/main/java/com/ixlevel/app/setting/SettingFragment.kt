/*
 * Shows the settings screen as four collapsible lists (account, support, setting, about us), each
 * filled with a fresh SettingAdapter when the presenter calls the matching show…Items method.
 * onViewCreated creates SettingPresenter2, registers the click targets, runs onSetup to build the
 * two listeners the adapters receive, and only then asks the presenter to build items. A tap on a
 * section header animates that list's height through toggleSection and then flips the section's
 * expanded flag. The close button pops the back stack, and the sign-out button confirms through a
 * dialog before calling logout2. Message and dialog requests from the presenter are passed on to
 * SettingView.SettingViewHelper.
 */
package com.ixlevel.app.setting

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.post.detail.contract.listener.ActionType
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.callback2.Refreshable
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.ui.setting.adapter.SettingAdapter
import java.util.Timer
import java.util.TimerTask

class SettingFragment : BaseFragment<SettingPresenter2>(), SettingView {

    /**
     * One adapter per section. Each is replaced whenever its show…Items call runs again and stays
     * null until then, so toggleSection counts zero items for a section that was never filled.
     */
    private var accountAdapter: SettingAdapter? = null
    private var supportAdapter: SettingAdapter? = null
    private var settingAdapter: SettingAdapter? = null
    private var aboutUsAdapter: SettingAdapter? = null

    /**
     * Record whether each section is open. onClick passes the current value to toggleSection and
     * negates it afterwards, so a flag matches its list only while nothing else changes that
     * list's height.
     */
    private var supportExpanded = false
    private var settingExpanded = false
    private var aboutUsExpanded = false

    /**
     * Built in onSetup and given to every adapter; its refresh asks the presenter to reload
     * permission states.
     */
    private var accountListener: Refreshable? = null

    /**
     * Built in onSetup and set as every adapter's listener. Message requests are delayed through a
     * Timer, and action requests go on to delegateListener.
     */
    private var gamificationListener: MessageListener? = null

    /**
     * Set from outside the fragment; while it is null, the adapters' onNeedAction calls are
     * dropped.
     */
    var delegateListener: MessageListener? = null


    /**
     * The account section starts open, unlike the other three, so the first tap on its header
     * closes it.
     */
    private var accountExpanded = true

    init {
        screenName = "SettingFragment"
    }

    override fun dispatchErrorMessage(message: String, displayType: DisplayType) {
        SettingView.SettingViewHelper.showAlert(this, message, displayType)
    }

    /**
     * Builds a new adapter for the account list and attaches it to its RecyclerView; the other
     * three show…Items methods repeat these steps for their own view and field. When the fragment
     * has no activity, the application instance is used as the context.
     */
    override fun showAccountItems(items: ArrayList<ListItem>) {

        this.accountAdapter =
            SettingAdapter(activity ?: AppControl.getInstance(), items, accountListener)

        val accountRv = requireView().findViewById<RecyclerView>(ViewIds.accountRecyclerView)
        accountRv.layoutManager = LinearLayoutManager(accountRv.context)
        // Tells the RecyclerView that its size does not depend on the adapter's contents; the
        // height is set by the toggle animation instead.
        accountRv.setHasFixedSize(true)
        accountRv.isNestedScrollingEnabled = true
        // Once the adapter is attached, change animations are turned off, so notifyItemChanged
        // (used by refreshSettingItem) rebinds the row in place without the default cross-fade.
        accountRv.adapter = accountAdapter

        (accountRv.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        accountAdapter?.listener = gamificationListener
    }

    override fun showSupportItems(items: ArrayList<ListItem>) {
        this.supportAdapter =
            SettingAdapter(activity ?: AppControl.getInstance(), items, accountListener)

        val supportRv = requireView().findViewById<RecyclerView>(ViewIds.supportRecyclerView)
        supportRv.layoutManager = LinearLayoutManager(supportRv.context)
        supportRv.setHasFixedSize(true)
        supportRv.isNestedScrollingEnabled = true
        supportRv.adapter = supportAdapter

        (supportRv.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        // Same setup as the account list, applied to the support list.
        supportAdapter?.listener = gamificationListener
    }

    override fun showAboutUsItems(items: ArrayList<ListItem>) {
        this.aboutUsAdapter =
            SettingAdapter(activity ?: AppControl.getInstance(), items, accountListener)

        val aboutUsRv = requireView().findViewById<RecyclerView>(ViewIds.aboutUsRecyclerView)
        aboutUsRv.layoutManager = LinearLayoutManager(aboutUsRv.context)
        aboutUsRv.setHasFixedSize(true)
        aboutUsRv.isNestedScrollingEnabled = true
        aboutUsRv.adapter = aboutUsAdapter

        (aboutUsRv.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        // Same setup as the account list, applied to the about-us list.
        aboutUsAdapter?.listener = gamificationListener
    }

    override fun showSettingItems(items: ArrayList<ListItem>) {
        this.settingAdapter =
            SettingAdapter(activity ?: AppControl.getInstance(), items, accountListener)

        val settingRv = requireView().findViewById<RecyclerView>(ViewIds.settingRecyclerView)
        settingRv.layoutManager = LinearLayoutManager(settingRv.context)
        settingRv.setHasFixedSize(true)
        settingRv.isNestedScrollingEnabled = true
        settingRv.adapter = settingAdapter

        (settingRv.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        // The setting list's adapter is the one refreshSettingItem notifies.
        settingAdapter?.listener = gamificationListener
    }

    /**
     * Finds the tapped view by comparing it with each control, looked up again from the fragment's
     * view; a view that matches none of them is ignored.
     */
    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn) -> {

                // When disableClickTemporarily returns false the tap is dropped; otherwise the
                // back stack is popped.
                if (!ClickUtils.disableClickTemporarily(requireView().findViewById<AppCompatImageButton>(
                        ViewIds.toolbarCloseBtn))) {
                    return
                }
                popBackStackIfAny()
            }
            requireView().findViewById<Button>(ViewIds.signOutBtn) -> {
                // The dialog goes through the host activity's support fragment manager. If the
                // context is not an AppCompatActivity, the manager is null and no dialog appears.
                val myContext = context as? AppCompatActivity
                val fragmentManager: FragmentManager? =
                    myContext?.supportFragmentManager

                val dialogFragment = DialogGeneralFragment()
                // Removes any dialog still registered under this tag first, so repeated taps do
                // not stack copies. It is shown under "dialog".
                fragmentManager?.let {
                    FragmentStackUtils.removeFragmentByTag(it, "dialog")
                }

                // A NORMAL, cancelable dialog with a title, a message and two button labels.
                val dialogData = DialogGeneralModel(
                    DialogType.NORMAL,
                    "\u062e\u0631\u0648\u062c \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc",
                    "\u0645\u0637\u0645\u0626\u0646\u06cc \u0645\u06cc\u200c\u062e\u0648\u0627\u06cc \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc\u062a \u062e\u0627\u0631\u062c \u0634\u06cc\u061f",
                    "\u062e\u0631\u0648\u062c",
                    "\u0628\u06cc\u062e\u06cc\u0627\u0644",
                    isCancelable = true
                )
                // The model reaches the dialog as the parcelable "data" argument.
                val bundle = Bundle().apply {
                    putParcelable("data", dialogData)
                }
                dialogFragment.arguments = bundle
                fragmentManager?.let {
                    dialogFragment.show(it, "dialog")
                }

                // The callback is attached after show. On confirm, the presenter logs out and the
                // dialog is dismissed with state loss allowed, so dismissing after the state is
                // saved does not throw.
                dialogFragment.setCallback(object : DialogActionListener {
                    override fun onActionConfirmed(action: Action?) {
                        presenter?.logout2()

                        dialogFragment.dismissAllowingStateLoss()
                    }
                })
            }
            // toggleSection must get the state from before the tap, so the flag is inverted only
            // after the call.
            requireView().findViewById<LinearLayout>(ViewIds.accountLinearLayout) -> {
                toggleSection(
                    accountExpanded,
                    requireView().findViewById(ViewIds.accountRecyclerView),
                    accountAdapter,
                    requireView().findViewById<AppCompatImageView>(ViewIds.accountImageView)
                )
                accountExpanded = !accountExpanded
            }
            // Same toggle pattern for the support section.
            requireView().findViewById<LinearLayout>(ViewIds.supportLinearLayout) -> {
                toggleSection(
                    supportExpanded,
                    requireView().findViewById(ViewIds.supportRecyclerView),
                    supportAdapter,
                    requireView().findViewById<AppCompatImageView>(ViewIds.supportImageView)
                )
                supportExpanded = !supportExpanded
            }
            // Same toggle pattern for the setting section.
            requireView().findViewById<LinearLayout>(ViewIds.settingLinearLayout) -> {


                toggleSection(
                    settingExpanded,
                    requireView().findViewById(ViewIds.settingRecyclerView),
                    settingAdapter,
                    requireView().findViewById<AppCompatImageView>(ViewIds.settingImageView)
                )
                settingExpanded = !settingExpanded
            }
            // Same toggle pattern for the about-us section.
            requireView().findViewById<LinearLayout>(ViewIds.aboutUsLinearLayout) -> {


                toggleSection(
                    aboutUsExpanded,
                    requireView().findViewById(ViewIds.aboutUsRecyclerView),
                    aboutUsAdapter,
                    requireView().findViewById<AppCompatImageView>(ViewIds.aboutUsImageView)
                )
                aboutUsExpanded = !aboutUsExpanded
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * Permission states are reloaded each time the fragment resumes, as well as whenever an
     * adapter calls accountListener.refresh.
     */
    override fun onResume() {
        super.onResume()
        presenter?.refreshPermissionStates()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before clicks, listeners or buildItems reach it; calls on it
        // are null-safe and would otherwise do nothing.
        presenter = SettingPresenter2(this)

        setClickListeners(
            *arrayOf(
                requireView().findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn),
                requireView().findViewById<Button>(ViewIds.signOutBtn),
                requireView().findViewById<LinearLayout>(ViewIds.accountLinearLayout),
                requireView().findViewById<LinearLayout>(ViewIds.supportLinearLayout),
                requireView().findViewById<LinearLayout>(ViewIds.settingLinearLayout),
                requireView().findViewById<LinearLayout>(ViewIds.aboutUsLinearLayout),
            )
        )

        // onSetup runs before buildItems so that the show…Items calls it leads to pass non-null
        // accountListener and gamificationListener to the new adapters.
        onSetup()

        presenter?.buildItems(arguments)
    }

    override fun onSetup() {
        // The toolbar shows the current user's username, or empty text when there is no user.
        requireView().findViewById<TextView>(ViewIds.toolbarTitleTv).text =
            AppConfigCenter.getInstance().user()?.username ?: ""

        accountListener = object : Refreshable {
            override fun refresh() {
                presenter?.refreshPermissionStates()
            }

        }

        gamificationListener = object : MessageListener {
            override fun onShowMessage(
                notification: Notification,
                allNotifications: ArrayList<GamificationModel>,
                delay: Long
            ) {
                // Each message gets its own Timer. After delay milliseconds the task shows the
                // notification and cancels the timer so that its thread ends.
                val timer = Timer()
                val task: TimerTask = object : TimerTask() {
                    override fun run() {
                        showNotification(notification)
                        timer.cancel()
                    }
                }
                timer.schedule(task, delay)
            }

            override fun onNeedAction(
                actionType: ActionType,
                value: Any?,
                delay: Long
            ) {
                // Forwards unchanged, keeping the adapter's delay.
                delegateListener?.onNeedAction(
                    actionType,
                    value,
                    delay
                )
            }
        }
    }

    override fun showNotificationDialog(
        notification: Notification,
        callback: DialogActionListener?
    ) {
        SettingView.SettingViewHelper.showNotificationDialog(this, notification, callback)
    }

    override fun showGamificationDialog(
        gamificationModel: GamificationModel?,
        callback: DialogActionListener?
    ) {
        SettingView.SettingViewHelper.showGamificationDialog(
            this,
            gamificationModel,
            callback
        )
    }

    override fun showNotification(notification: Notification?) {
        SettingView.SettingViewHelper.showNotification(
            this,
            notification
        )
    }

    override fun showStyledMessage(
        message: String?,
        displayType: DisplayType,
        toastType: ToastType
    ) {
        SettingView.SettingViewHelper.showAlertWithCallback(
            this,
            message,
            displayType,
            toastType
        )
    }

    override fun refreshSettingItem(position: Int?) {
        // A null position refreshes row 0.
        settingAdapter?.notifyItemChanged(
            position ?: 0
        )
    }

    // Animates the section list's height closed or open and swaps the indicator icon.
    private fun toggleSection(
        expanded: Boolean,
        recyclerView: RecyclerView?,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?,
        imageView: AppCompatImageView
    ) {
        // Open section: the height animates over 325 ms from the rows' full height down to 0, and
        // the add icon is shown. Example: 4 items at 50dp per row run from 200dp to 0dp, converted
        // to pixels by dpToPx.
        if (expanded) {
            // The row count comes from the adapter, so a section with no adapter yet animates
            // between 0 and at most the extra 16dp.
            val itemCount = adapter?.itemCount ?: 0
            val newHeight = itemCount * DimensionUtils.dpToPx(50)

            val animator = ValueAnimator.ofInt(newHeight, DimensionUtils.dpToPx(0))
            animator?.duration = 325
            animator?.addUpdateListener(ExpandUpdateListener(recyclerView))
            animator?.start()

            imageView.setImageResource(R.drawable.ic_add_in_setting)
        } else {
            val itemCount = adapter?.itemCount ?: 0
            // Closed section: the height grows to the rows' height plus 16dp and the minus icon is
            // shown. For example, 4 items give 4 × 50 + 16 = 216dp.
            val newHeight = (itemCount * DimensionUtils.dpToPx(50)) + DimensionUtils.dpToPx(16)

            val animator = ValueAnimator.ofInt(DimensionUtils.dpToPx(0), newHeight)
            animator?.duration = 325
            animator?.addUpdateListener(CollapseUpdateListener(recyclerView))
            animator?.start()
            imageView.setImageResource(R.drawable.ic_minus_in_setting)
        }
    }

    /**
     * Writes each animated value into the list's layout height and requests a layout.
     * toggleSection uses it when closing a section.
     */
    private class ExpandUpdateListener(private val recyclerView: RecyclerView?) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val value = valueAnimator.animatedValue as Int
            recyclerView?.layoutParams?.height = value
            recyclerView?.requestLayout()
        }
    }

    /**
     * Same per-frame height update as ExpandUpdateListener, used by toggleSection when opening a
     * section.
     */
    private class CollapseUpdateListener(private val recyclerView: RecyclerView?) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val value = valueAnimator.animatedValue as Int
            recyclerView?.layoutParams?.height = value
            recyclerView?.requestLayout()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
