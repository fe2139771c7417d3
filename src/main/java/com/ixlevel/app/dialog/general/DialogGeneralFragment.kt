/*
 * Shows a configurable dialog built from a DialogGeneralModel passed in the arguments under
 * "data". The dialog has a title toolbar, either body text or a list of options, and up to two
 * action buttons. onCreateView reads the model, then onViewCreated binds the toolbar, the content
 * and the buttons in that order, so bindButtons can override the model's cancelable flag and the
 * close button when two actions exist. Taps go to the DialogActionListener supplied through
 * setCallback and are recorded in selectedAction, which onDismiss reports before popping the back
 * stack entry that show() pushed.
 */
package com.ixlevel.app.dialog.general

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.color.HexColorValidator
import com.ixlevel.app.dialog.general.option.ItemLayout
import com.ixlevel.app.dialog.general.option.OptionAdapter
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.master.network.model.ActionsTypeEnum
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.utils.deeplink.DeepLinkParser
import app.control.AppControlCore
import app.control.util.DebugLog
import app.control.util.DimensionUtils
import app.control.util.IntentLauncher
import app.control.util.ScreenUtils

/**
 * Expects the model in its arguments; with no arguments the model stays null, the content keeps
 * its inflated state, and bindButtons takes the no-button path because yesText, noText and actions
 * all read as null.
 */
class DialogGeneralFragment : DialogFragment() {
    /**
     * Created by setupRecyclerView; stays null for NORMAL, LIST with null or empty row data and
     * the other unhandled types, so the adapter?.setListener calls in bindContent then do nothing.
     */
    private var adapter: OptionAdapter? = null
    private var model: DialogGeneralModel? = null
    /**
     * A plain field that is not stored in the arguments, so a recreated fragment starts with a
     * null callback until setCallback is called again.
     */
    private var callback: DialogActionListener? = null
    /**
     * Written just before each button-driven dismissal and read only in onDismiss.
     */
    private var selectedAction: Action? = null
    val screenName = "DialogGeneral"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background leaves only the inflated layout's own drawing visible
        // instead of the default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        arguments?.let {
            // A missing "data" entry leaves model null, and every later model?. read falls back to
            // its null or default branch.
            model = it.getParcelable("data")
        }
        // Back and outside taps close the dialog only when the model allows it; the actions set
        // below may change this again.
        isCancelable = model?.isCancelable ?: true
        return inflater.inflate(R.layout.dialog_general, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolbar()
        bindContent()
        bindButtons()
        // Only an explicit true shows the decoration; a null model or false hides it.
        view.findViewById<AppCompatImageView>(ViewIds.backgroundLinesCrookedImgV).visibility =
            if (model?.isShowBackgroundLinesCrookedImgV == true) View.VISIBLE else View.GONE
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every dismissal, except one during a configuration change, reports onActionCancelled,
     * including after a button click. selectedAction is the clicked action, the CONTINUE set by
     * the close button, or null for a back press or an outside tap.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // On rotation or another configuration change, the dialog neither reports a cancel nor
        // touches the back stack, so the recreated dialog keeps its entry.
        if (activity?.isChangingConfigurations == true) return
        try {
            callback?.onActionCancelled(selectedAction)
            // If the context is not an AppCompatActivity or is already gone, fragmentManager is
            // null and both back stack steps are skipped.
            val activity = context as? AppCompatActivity
            val fragmentManager: FragmentManager? = activity?.supportFragmentManager
            if (fragmentManager != null) {
                FragmentStackUtils.returnToPreviousFragment(fragmentManager)
            }
            // show() pushes a back stack entry, so the top entry is popped while any remain; an
            // empty stack is left as it is.
            if ((fragmentManager?.backStackEntryCount ?: 0) > 0) {
                fragmentManager?.popBackStack();
            }
            DebugLog.logInfo("*********** remove")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindToolbar() {
        requireView().apply {
            val toolbar = findViewById<View>(ViewIds.toolbarDialog)
            toolbar.findViewById<TextView>(ViewIds.titleTv).text = model?.titleText

            findViewById<View>(ViewIds.toolbarDialog).findViewById<AppCompatImageButton>(ViewIds.closeBtn)
                .setOnClickListener {
                    // CONTINUE marks a close-button dismissal, which onDismiss passes to
                    // onActionCancelled; this separates it from a back press or an outside tap,
                    // which pass null. dismissAllowingStateLoss avoids a throw if the tap comes
                    // after state was saved.
                    selectedAction = Action(type = ActionsTypeEnum.CONTINUE)
                    dismissAllowingStateLoss()
                }
        }
    }

    private fun bindContent() {
        requireView().apply {
            // A null model or any type not listed leaves the body and the list as the layout
            // inflated them.
            when (model?.type) {
                DialogType.NORMAL -> {
                    requireView().apply {
                        findViewById<TextView>(ViewIds.bodyTv).visibility = View.VISIBLE
                        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.GONE
                        findViewById<TextView>(ViewIds.bodyTv).text = model?.bodyText
                    }
                }

                DialogType.LIST -> {
                    requireView().apply {
                        findViewById<TextView>(ViewIds.bodyTv).visibility = View.GONE
                        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.VISIBLE
                    }
                    // LIST builds the rows with isPhone false and attaches no listener, so row
                    // events are not handled here.
                    setupRecyclerView(false, model?.isTransportInformation)
                }

                DialogType.LIST_PHONE -> {
                    requireView().apply {
                        findViewById<TextView>(ViewIds.bodyTv).visibility = View.GONE
                        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.VISIBLE
                    }
                    setupRecyclerView(true, model?.isTransportInformation)
                    adapter?.setListener(object : ActionListener {
                        override fun onEvent(eventCode: Int, data: Any?) {
                            // Data that is not a list is ignored; the first element is the number
                            // to dial, an empty list dials "", and the dialog stays open.
                            val list = data as? ArrayList<*> ?: return
                            val intent = Intent()
                            // Falls back to the application-level instance when the fragment is
                            // already detached.
                            val context = this@DialogGeneralFragment.context
                                ?: AppControlCore.instance
                            IntentLauncher.dialNumber(
                                intent,
                                context, (list.getOrNull(0) as String?) ?: ""
                            )
                        }

                    })
                }

                DialogType.LIST_PLACE_CHECKIN -> {
                    requireView().apply {
                        findViewById<TextView>(ViewIds.bodyTv).visibility = View.GONE
                        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.VISIBLE

                        // Caps the list at half the screen height, for example 960 px on a 1920 px
                        // screen; requestLayout makes the new height take effect.
                        findViewById<RecyclerView>(ViewIds.recyclerView).layoutParams.height =
                            ScreenUtils.getScreenHeight(this@DialogGeneralFragment) / 2
                        findViewById<RecyclerView>(ViewIds.recyclerView).requestLayout()
                    }
                    setupRecyclerView(true, model?.isTransportInformation)
                    adapter?.setListener(DelayedListCallback(this@DialogGeneralFragment))
                }

                DialogType.LIST_SORT_SEARCH -> {
                    requireView().apply {
                        findViewById<TextView>(ViewIds.bodyTv).visibility = View.GONE
                        findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.VISIBLE
                    }
                    setupRecyclerView(true, model?.isTransportInformation)
                    adapter?.setListener(object : ActionListener {
                        override fun onEvent(eventCode: Int, data: Any?) {
                            // Unlike the check-in list, this passes the raw event data to
                            // onValueChanged instead of its first element; null data is ignored.
                            data?.let {
                                dismiss()
                                callback?.onValueChanged(it)
                            }
                        }
                    })
                }

                else -> {}
            }
        }
    }

    // Dismisses the dialog first and reports the first selected value a moment later.
    private class DelayedListCallback(private val fragment: DialogGeneralFragment) :
        ActionListener {
        override fun onEvent(eventCode: Int, data: Any?) {
            val list = data as? ArrayList<*> ?: return
            // The dialog is dismissed first, and the value is delivered only after the delay
            // below.
            fragment.dismiss()
            // Handler() binds to the calling thread's looper, so the runnable runs on that thread
            // 600 ms later.
            Handler().postDelayed(
                DelayedCallbackRunnable(list, this), 600L
            )
        }

        private class DelayedCallbackRunnable(
            private val list: ArrayList<*>,
            private val listener: DelayedListCallback
        ) : Runnable {
            override fun run() {
                // The callback is read through the fragment when the runnable runs, so a null
                // callback drops the value and an empty list reports "".
                listener.fragment.callback?.onValueChanged((list.getOrNull(0) as String?) ?: "")
            }
        }
    }


    private fun bindButtons() {
        requireView().apply {
            // Hides every button only when both texts are blank and actions is null; an empty
            // actions list skips this branch and falls through to the yes/no text branch.
            if (
                (model?.yesText.isNullOrBlank() &&
                        model?.noText.isNullOrBlank())
                && model?.actions == null
            ) {
                findViewById<View>(ViewIds.lineBottomView).visibility = View.INVISIBLE
                findViewById<Button>(ViewIds.yesBtn).visibility = View.INVISIBLE
                findViewById<Button>(ViewIds.noBtn).visibility = View.INVISIBLE
                // A 1 px height keeps the invisible button row from taking its normal space.
                findViewById<Button>(ViewIds.yesBtn).layoutParams.height = 1
                return
            }
            if ((model?.actions?.size ?: 0) > 0) {
                model?.actions?.getOrNull(0)?.let { action ->
                    findViewById<Button>(ViewIds.yesBtn).visibility = View.VISIBLE
                    findViewById<Button>(ViewIds.yesBtn).text = action.title ?: ""
                    // The hex check guards Color.parseColor, which throws on unparseable input; an
                    // invalid or missing colour keeps the layout's text colour.
                    if (HexColorValidator().isValidHex(action.colorHex ?: ""))
                        findViewById<Button>(ViewIds.yesBtn).setTextColor(
                            Color.parseColor(action.colorHex)
                        )

                    // A single action: pin the confirm button to the parent's start edge.
                    if (model != null && model?.actions?.size == 1) {
                        // Copies the current constraints, changes only the confirm button's start
                        // edge to the parent with an 8 dp margin converted to pixels, and writes
                        // them back to the layout.
                        ConstraintSet().apply {
                            val constraintLayout =
                                requireView().findViewById<ConstraintLayout>(ViewIds.mainContent)

                            clone(constraintLayout)

                            connect(
                                R.id.yesBtn,
                                ConstraintSet.START,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.START,
                                DimensionUtils.dpToPx(8)
                            )

                            applyTo(constraintLayout)
                        }
                    }

                    // The callback hears onActionConfirmed first, then the action is recorded and
                    // run, and the dismissal makes onDismiss report the same action again through
                    // onActionCancelled.
                    findViewById<Button>(ViewIds.yesBtn).setOnClickListener {
                        callback?.onActionConfirmed(model?.actions?.getOrNull(0))

                        model?.actions?.getOrNull(0)?.let { action ->
                            selectedAction = action
                            handleAction(action)
                            dismissAllowingStateLoss()
                        }
                    }
                }

                model?.actions?.getOrNull(1)?.let { action ->
                    findViewById<Button>(ViewIds.noBtn).visibility = View.VISIBLE
                    findViewById<Button>(ViewIds.noBtn).text = action.title ?: ""
                    if (HexColorValidator().isValidHex(action.colorHex ?: ""))
                        findViewById<Button>(ViewIds.noBtn).setTextColor(
                            Color.parseColor(action.colorHex)
                        )

                    // Two CONTINUE actions keep the dialog closable by the close button, back
                    // press and outside tap. Any other pair, for example CONTINUE and QUIT, hides
                    // the close button and makes the dialog non-cancelable, overriding the model's
                    // isCancelable.
                    if (model?.actions?.getOrNull(0)?.type == ActionsTypeEnum.CONTINUE &&
                        model?.actions?.getOrNull(1)?.type == ActionsTypeEnum.CONTINUE
                    ) {
                        findViewById<View>(ViewIds.toolbarDialog).findViewById<AppCompatImageButton>(
                            ViewIds.closeBtn
                        ).visibility = View.VISIBLE
                        isCancelable = true
                    } else {
                        findViewById<View>(ViewIds.toolbarDialog).findViewById<AppCompatImageButton>(
                            ViewIds.closeBtn
                        ).visibility = View.GONE
                        isCancelable = false
                    }

                    findViewById<Button>(ViewIds.noBtn).setOnClickListener {
                        // The second button reports through onActionDismissed, not
                        // onActionConfirmed, and then runs and records its action like the first
                        // button does.
                        callback?.onActionDismissed(model?.actions?.getOrNull(1))
                        model?.actions?.getOrNull(1)?.let { action ->
                            selectedAction = action
                            handleAction(action)
                        }
                        dismissAllowingStateLoss()
                    }
                } ?: run {
                    // With a single action the close button and isCancelable keep the values set
                    // by the layout and onCreateView.
                    findViewById<Button>(ViewIds.noBtn).visibility = View.INVISIBLE
                }
            } else {
                // Reached when actions is null but one of the texts is set, or when actions is an
                // empty list; a null text leaves that button with no label.
                findViewById<Button>(ViewIds.yesBtn).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.noBtn).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.yesBtn).text = model?.yesText
                findViewById<Button>(ViewIds.noBtn).text = model?.noText

                // The confirm tap only notifies the callback with null and leaves the dialog open;
                // only the dismiss button closes it here.
                findViewById<Button>(ViewIds.yesBtn).setOnClickListener {
                    callback?.onActionConfirmed(null)
                }
                findViewById<Button>(ViewIds.noBtn).setOnClickListener {
                    callback?.onActionDismissed(null)
                    dismissAllowingStateLoss()
                }
            }
        }
    }


    /**
     * Returns the listener set through setCallback, or null before it is set or after recreation.
     */
    fun getCallback(): DialogActionListener? {
        return callback
    }

    // Adds the dialog only once, keyed by its tag, and puts it on the back stack.
    @Synchronized
    override fun show(fragmentManager: FragmentManager, fragmentTag: String?) {
        // Adds the dialog only when this instance is not yet added and no fragment holds the tag.
        // commit() is asynchronous, and the back stack entry it adds is the one onDismiss pops.
        if (!isAdded) {
            DebugLog.logInfo("*********** add")
            if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.add(this, fragmentTag)
                fragmentTransaction.addToBackStack(fragmentTag)
                fragmentTransaction.commit()
            }
        }
    }

    fun setCallback(callback: DialogActionListener?) {
        this.callback = callback
    }

    /**
     * Runs the action's side effects: a redirect URL opens the activity that DeepLinkParser builds
     * for it, and QUIT ends the process.
     */
    private fun handleAction(action: Action) {
        action.redirectURL?.let {
            val intent = DeepLinkParser.getIntentForLink(it)
            startActivity(intent)
        }
        if (action.type == ActionsTypeEnum.QUIT) {
            // System.exit does not return, so for QUIT the dismissal and the onDismiss report that
            // follow in the click handlers never run.
            System.exit(0)
        }
    }

    private fun setupRecyclerView(isPhone: Boolean, isTransportInformation: Boolean?) {
        requireView().apply {
            findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                // The LinearLayoutManager stacks rows vertically.
                setHasFixedSize(true)

                var column: ItemLayout
                // Sort-search lists draw from dataSearchSort with their own item layout, whatever
                // the row sizes.
                if (model?.type == DialogType.LIST_SORT_SEARCH) {
                    this@DialogGeneralFragment.adapter = OptionAdapter(
                        activity ?: AppControlCore.instance,
                        model?.dataSearchSort,
                        ItemLayout.SEARCH_SORT,
                        isPhone
                    )
                    this.adapter = this@DialogGeneralFragment.adapter

                } else {
                    // The column layout follows the number of values in the first row.
                    model?.dataRecyclerView?.getOrNull(0)?.let {
                        // A first row of two values with the transport flag set gives
                        // COLUMN_2_TRANSPORT_INFORMATION; empty rows or rows of four or more
                        // values fall back to COLUMN_1, and every row uses the layout chosen here.
                        column = when (it.size) {
                            1 -> ItemLayout.COLUMN_1
                            2 -> if (isTransportInformation == true) ItemLayout.COLUMN_2_TRANSPORT_INFORMATION else ItemLayout.COLUMN_2
                            3 -> ItemLayout.COLUMN_3
                            else -> ItemLayout.COLUMN_1
                        }

                        // If dataRecyclerView is null or empty, this block is skipped and no
                        // adapter is set on the list or the field.
                        this@DialogGeneralFragment.adapter = OptionAdapter(
                            activity ?: AppControlCore.instance,
                            model?.dataRecyclerView,
                            column,
                            isPhone
                        )
                        this.adapter = this@DialogGeneralFragment.adapter
                    }
                }
            }
        }
    }

}
