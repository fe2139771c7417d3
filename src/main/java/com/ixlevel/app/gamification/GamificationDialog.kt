/*
 * Shows a full-screen dialog built from a parcelable gamification model passed under the "data"
 * argument. onCreateView reads the model, and onViewCreated calls bindViews, which fills the
 * badge, user, score, item and message views and ends with bindActionButtons. A button click
 * notifies generalDialog, stores the chosen action and runs its redirect, request or quit step. It
 * then dismisses this dialog and, after a short delay, opens the next model from this model's
 * nested gamification list in a fresh instance. The share button captures the badge area to a PNG
 * in the cache, the overridden show adds the dialog to the back stack under its tag, and onDismiss
 * reports the stored action and pops that stack unless a configuration change is in progress.
 */
package com.ixlevel.app.gamification

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.master.network.model.GamificationEnum
import app.control.util.DebugLog
import app.control.util.DimensionUtils

import java.io.File

class GamificationDialog : androidx.fragment.app.DialogFragment() {

    /**
     * Receives onActionConfirmed, onActionDismissed and onActionCancelled from this dialog, and is
     * handed on to each next dialog in showNextDialog so one listener follows the whole chain.
     */
    var generalDialog: DialogActionListener? = null

    /**
     * Used as the fragment tag in show and as the tag removed before the next dialog is shown.
     * Every new instance starts with the same value, so two chained dialogs share one tag.
     */
    var dialogTag: String? = "GameDialog"

    /**
     * Set only from the "data" argument in onCreateView; when it stays null, bindViews skips or
     * hides every section that depends on it.
     */
    private var gamification: com.ixlevel.app.master.network.model.GamificationModel? = null

    /**
     * The last action picked by a button, or null if the dialog closed another way, such as a
     * touch outside; onDismiss passes this value to onActionCancelled.
     */
    private var action: com.ixlevel.app.master.network.model.Action? = null

    /**
     * Binds the first two entries of the actions list to yesBtn and noBtn. With two entries it
     * returns from the type 1 branch. With one entry or none it falls through and hides noBtn. For
     * example, actions of size 1 binds yesBtn, skips type 1 through the continue, and leaves noBtn
     * INVISIBLE. With no actions, yesBtn keeps its layout visibility.
     */
    private fun bindActionButtons() {
        action@ for (type in 0..1) {
            // A missing index or a null entry skips that button, so an empty or null actions list
            // binds nothing here.
            val actionElement = gamification?.actions?.getOrNull(type) ?: continue@action
            if (type == 0) {
                requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.yesBtn).visibility = VISIBLE

                requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.yesBtn).text =
                    actionElement.title.orEmpty()

                // Only a value the validator accepts reaches Color.parseColor, which throws
                // IllegalArgumentException on strings it can't parse. A missing colorHex is
                // checked as an empty string and leaves the layout's text color.
                if (com.ixlevel.app.color.HexColorValidator()
                        .isValidHex(actionElement.colorHex ?: "")) {
                    requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.yesBtn)
                        .setTextColor(Color.parseColor(actionElement.colorHex))
                }

                // With one button, yesBtn's start edge is tied to the parent's start with an 8 dp
                // margin. The clone, connect, applyTo order keeps every other constraint of
                // dialogContent as inflated.
                if (gamification?.actions?.size == 1) {
                    val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
                    val constraintLayout =
                        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.dialogContent)
                    constraintSet.clone(constraintLayout)
                    constraintSet.connect(
                        com.ixlevel.app.R.id.yesBtn,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        DimensionUtils.dpToPx(8)
                    )
                    constraintSet.applyTo(requireView().findViewById(com.ixlevel.app.ViewIds.dialogContent))
                }

                requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.yesBtn)
                    .setOnClickListener {
                        // The listener hears about the choice before handleAction runs, so it is
                        // notified even when the action is QUIT and the process ends inside
                        // handleAction.
                        generalDialog?.onActionConfirmed(gamification?.actions?.getOrNull(0))
                        gamification?.actions?.getOrNull(0)
                            ?.let {
                                // Stored before dismissAllowingStateLoss so that onDismiss reports
                                // this action rather than null.
                                action = it
                                handleAction(it)
                            }
                        dismissAllowingStateLoss()

                        // Reads this dialog's model after dismissal; the next dialog is posted
                        // with a delay in showNextDialog.
                        showNextDialog()
                    }
            }

            if (type == 1) {

                requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.noBtn).visibility =
                    VISIBLE
                requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.noBtn).text =
                    actionElement.title.orEmpty()

                if (com.ixlevel.app.color.HexColorValidator()
                        .isValidHex(actionElement.colorHex ?: "")) {
                    requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.noBtn)
                        .setTextColor(Color.parseColor(actionElement.colorHex))
                }

                requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.noBtn)
                    .setOnClickListener {
                        generalDialog?.onActionDismissed(gamification?.actions?.getOrNull(1))
                        gamification?.actions?.getOrNull(1)
                            ?.let {
                                action = it
                                handleAction(it)
                            }

                        dismissAllowingStateLoss()

                        showNextDialog()
                    }

                // Returning here keeps the INVISIBLE step below from hiding a noBtn that was just
                // bound.
                return
            }
        }

        // Reached when fewer than two actions exist.
        requireView().findViewById<android.widget.Button>(com.ixlevel.app.ViewIds.noBtn).visibility =
            INVISIBLE
    }

    /**
     * Sets visibility by model type first, then fills the shared sections. Later steps can undo
     * earlier ones. A header shows badgeGroup and shareBtn again even for ALERT, and a festival
     * level image makes levelImageView visible again. Calls requireView throughout, so it must run
     * only after onCreateView has returned a view.
     */
    private fun bindViews() {
        when (gamification?.type) {
            // GAMIFICATION hides the toolbar title, its line and the title text, leaving the
            // badge, user and score areas.
            GamificationEnum.GAMIFICATION -> {
                requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.titleToolbarTv).visibility =
                    GONE
                requireView().findViewById<android.view.View>(com.ixlevel.app.ViewIds.lineTopView).visibility =
                    GONE
                requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.titleTv).visibility =
                    GONE
            }
            // ALERT hides the badge, share and user areas, drops the scroll padding, and shows the
            // title and subtitle only when the model has them.
            GamificationEnum.ALERT -> {
                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.badgeGroup).visibility =
                    GONE

                requireView().findViewById<androidx.appcompat.widget.AppCompatImageButton>(com.ixlevel.app.ViewIds.shareBtn).visibility =
                    GONE

                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.userGroup).visibility =
                    GONE
                requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(com.ixlevel.app.ViewIds.userImageView).visibility =
                    GONE

                requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(com.ixlevel.app.ViewIds.levelImageView).visibility =
                    GONE

                requireView().findViewById<androidx.core.widget.NestedScrollView>(com.ixlevel.app.ViewIds.nestedScrollView)
                    .setPadding(0, 0, 0, 0)

                gamification?.title?.let {
                    requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.titleToolbarTv).visibility =
                        VISIBLE
                    requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.titleToolbarTv).text =
                        it
                } ?: run {
                    requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.titleToolbarTv).visibility =
                        GONE
                }

                gamification?.subtitle?.let {
                    requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.titleTv).visibility =
                        VISIBLE
                    requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.titleTv).text =
                        it
                } ?: run {
                    requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.titleTv).visibility =
                        GONE
                }
            }
            else -> {
            }
        }

        // A non-null header turns the badge area on and wires shareBtn to shareBadge; a null
        // header hides both, whatever the type block set.
        gamification?.header?.let {
            requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.badgeGroup).visibility =
                VISIBLE
            requireView().findViewById<androidx.appcompat.widget.AppCompatImageButton>(com.ixlevel.app.ViewIds.shareBtn).visibility =
                VISIBLE
            requireView().findViewById<androidx.appcompat.widget.AppCompatImageButton>(com.ixlevel.app.ViewIds.shareBtn).setOnClickListener {
                shareBadge()
            }
            it.image?.url?.let {
                Glide.with(com.ixlevel.app.AppControl.getInstance())
                    .load(it)
                    .into(requireView().findViewById<android.widget.ImageView>(com.ixlevel.app.ViewIds.badgeImageView))
            }

            requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.badgeTv).text =
                it.name.orEmpty()

            // Pulses the badge image a few times
            ValueAnimator.ofFloat(1f, .9f)?.apply {
                duration = 500
                interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
                repeatMode = ValueAnimator.REVERSE
                repeatCount = 10
                addUpdateListener { animator ->
                    view?.findViewById<android.widget.ImageView>(com.ixlevel.app.ViewIds.badgeImageView)
                        ?.also {
                            val size = animator.animatedValue as Float
                            it.scaleX = size
                            it.scaleY = size
                        }
                }
            }?.apply { start() }

        } ?: run {
            requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.badgeGroup)?.visibility =
                GONE
            requireView().findViewById<androidx.appcompat.widget.AppCompatImageButton>(com.ixlevel.app.ViewIds.shareBtn)?.visibility =
                GONE
        }

        // A missing user image becomes an empty string; the ic_empty_user drawable serves as both
        // placeholder and error image.
        val userImage = gamification?.user?.image?.url ?: ""
        val options = com.bumptech.glide.request.RequestOptions().apply {
            transform(
                CenterCrop(),
                com.bumptech.glide.load.resource.bitmap.RoundedCorners(DimensionUtils.dpToPx(72))
            )
            placeholder(com.ixlevel.app.R.drawable.ic_empty_user)
            error(com.ixlevel.app.R.drawable.ic_empty_user)
        }

        Glide.with(com.ixlevel.app.AppControl.getInstance())
            .load(userImage)
            .apply(options)
            .into(requireView().findViewById<android.widget.ImageView>(com.ixlevel.app.ViewIds.userImageView))

        // Only the first festival's current level image is used. An empty or null list, or any
        // null step down to the URL, hides levelImageView.
        gamification?.user?.festivals?.takeIf { userImageList -> userImageList.isNotEmpty() }
            ?.let { arrayListImage ->
                arrayListImage.getOrNull(0)
                    ?.currentLevel
                    ?.image
                    ?.url
            }
            ?.let {
                requireView().findViewById<android.widget.ImageView>(com.ixlevel.app.ViewIds.levelImageView).visibility =
                    VISIBLE
                Glide.with(com.ixlevel.app.AppControl.getInstance())
                    .load(it)
                    .apply(
                        com.bumptech.glide.request.RequestOptions()
                            .placeholder(com.ixlevel.app.R.drawable.ic_empty_photo_24)
                            .error(com.ixlevel.app.R.drawable.ic_empty_photo_24)
                    )
                    .into(requireView().findViewById<android.widget.ImageView>(com.ixlevel.app.ViewIds.levelImageView))
            } ?: run {
            requireView().findViewById<android.widget.ImageView>(com.ixlevel.app.ViewIds.levelImageView).visibility =
                GONE
        }

        requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.messageTv)
            .apply {
                text = gamification?.message.orEmpty()
            }

        // Both a null scores value and an empty one hide scoreLayout; only a non-empty list is
        // passed to TextAnimations.animateList.
        gamification?.scores?.let {
            if (!it.isNullOrEmpty()) {
                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.scoreLayout).visibility =
                    VISIBLE
                com.ixlevel.app.color.TextAnimations.animateList(
                    requireView().findViewById<android.widget.TextView>(com.ixlevel.app.ViewIds.scoreTv),
                    it,
                )
            } else {
                requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.scoreLayout).visibility =
                    GONE
            }
        } ?: kotlin.run {
            requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.scoreLayout).visibility =
                GONE
        }

        // Each item appends a new view to mainLayout without clearing it. This works because
        // bindViews runs once per freshly inflated view.
        gamification?.items?.forEach {
            val item = com.ixlevel.app.gamification.ItemGamificationView(
                requireContext(),
                null
            )

            item.setData(it)
            requireView().findViewById<android.widget.LinearLayout>(com.ixlevel.app.ViewIds.mainLayout)
                .addView(item)
        }

        // Runs last, after every section's visibility is settled.
        bindActionButtons()
    }

    /**
     * Sends a request to the given URL through MasterCallHandler. The listener's callbacks have no
     * bodies, so the outcome changes nothing in this dialog.
     */
    private fun requestGamification(url: String) {
        com.ixlevel.app.network.MasterCallHandler<Any>()
            .request(
                com.ixlevel.app.network.ApiServiceFactory.createNetworkInterface().gamificationRequest(
                    url
                ),
                object : com.ixlevel.app.network.MasterListener<Any> {
                    override fun onSuccess(
                        model: Any?,
                        node: com.ixlevel.app.master.network.model.Notification?,
                        gamification: ArrayList<com.ixlevel.app.master.network.model.GamificationModel>?,
                        modal: com.ixlevel.app.message.MessageDisplay?
                    ) {
                    }

                    override fun onFailure(
                        message: String?,
                        code: Int,
                        error: com.ixlevel.app.master.network.model.MessageTypeServerEnum?,
                        notification: com.ixlevel.app.master.network.model.Notification?,
                        modal: com.ixlevel.app.message.MessageDisplay?
                    ) {
                    }

                    override fun onNoConnection() {
                    }

                    override fun onStart() {
                    }

                })
    }

    /**
     * Applies up to three effects in order: open the redirect link, send the follow-up request,
     * and end the process for QUIT. With QUIT, the dismiss and showNextDialog calls that follow in
     * the click handler never run.
     */
    private fun handleAction(action: com.ixlevel.app.master.network.model.Action) {

        action.redirectURL?.let {
            startActivity(
                com.ixlevel.app.utils.deeplink.DeepLinkParser
                    .getIntentForLink(it)
            )
        }

        action.request?.url?.let {
            requestGamification(it)
        }

        if (action.type == com.ixlevel.app.master.network.model.ActionsTypeEnum.QUIT) {
            System.exit(0)
        }
    }

    /**
     * Captures badgeGroup into a bitmap after a layout pass with the extra layout visible, hides
     * that layout again, writes the image to the cache and opens a share chooser.
     */
    private fun shareBadge() {
        requireView().findViewById<android.widget.LinearLayout>(com.ixlevel.app.ViewIds.ixlevelLinearLayout).visibility =
            VISIBLE

        // ixlevelLinearLayout is made visible, then capture waits for the next layout pass.
        // badgeGroup is measured with it included, and Bitmap.createBitmap needs a width and
        // height above zero.
        requireView().findViewById<android.widget.LinearLayout>(com.ixlevel.app.ViewIds.ixlevelLinearLayout).viewTreeObserver.addOnGlobalLayoutListener(
            object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A global layout listener fires on every later layout too; removing it first
                    // makes the capture and chooser happen once per click.
                    requireView().findViewById<android.widget.LinearLayout>(com.ixlevel.app.ViewIds.ixlevelLinearLayout).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )

                    // ARGB_8888 needs 4 bytes per pixel, so a 300 by 200 pixel badge area takes
                    // 240,000 bytes.
                    val bitmap = android.graphics.Bitmap.createBitmap(
                        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.badgeGroup).width,
                        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.badgeGroup).height,
                        android.graphics.Bitmap.Config.ARGB_8888
                    )

                    val canvas = Canvas(bitmap)
                    // Fills the canvas with the background drawable, or white when there is none,
                    // so the PNG has no transparent areas behind the badge.
                    requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.badgeGroup).background?.draw(
                        canvas
                    ) ?: kotlin.run {
                        canvas.drawColor(Color.WHITE)
                    }
                    requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.ixlevel.app.ViewIds.badgeGroup).draw(
                        canvas
                    )

                    // Hidden again right after drawing, so the extra layout shows only for the
                    // capture.
                    requireView().findViewById<android.widget.LinearLayout>(com.ixlevel.app.ViewIds.ixlevelLinearLayout).visibility =
                        GONE
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "image/png"
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    bitmap?.let {
                        try {

                            val folder =
                                File(com.ixlevel.app.AppControl.getInstance().cacheDir, "images")
                            folder.mkdirs()

                            // Each share overwrites the same images/image.png under the cache
                            // directory.
                            val output = java.io.FileOutputStream("$folder/image.png")
                            // PNG is lossless, so the quality value of 100 is ignored by compress.
                            it.compress(
                                Bitmap.CompressFormat.PNG,
                                100,
                                output
                            )
                            output.close()

                            val imagePath = File(folder, "image.png")
                            // The authority must match a FileProvider declared with a path
                            // covering cache/images. Otherwise getUriForFile throws, the catch
                            // prints it, and the chooser still opens with no attached stream.
                            intent.putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                    com.ixlevel.app.AppControl.getInstance(),
                                    com.ixlevel.app.AppControl.getInstance().packageName + ".fileprovider",
                                    imagePath
                                )
                            )

                            // Lets the receiving app read the content URI without holding its own
                            // permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    // Started from the application object rather than an activity, so both the
                    // send intent and the chooser carry FLAG_ACTIVITY_NEW_TASK.
                    com.ixlevel.app.AppControl.getInstance().startActivity(
                        Intent.createChooser(intent, "اشتراک گذاری")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            },
        )
    }

    // removes the dialog's title bar
    override fun onCreateDialog(savedInstanceState: Bundle?): android.app.Dialog = super.onCreateDialog(savedInstanceState)
        .apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Later replaced in onStart, which runs after the view exists and sets the 90% white
        // background.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        arguments?.apply {
            // Read before inflation so gamification is ready when onViewCreated calls bindViews.
            gamification = getParcelable("data")
        }
        return inflater.inflate(com.ixlevel.app.R.layout.dialog_game, container, false)
    }

    /**
     * Runs for every dismissal, by button, back press or outside touch.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // During rotation or another configuration change, no cancel is reported and the back
        // stack is left alone, since the dialog will be recreated.
        if (activity?.isChangingConfigurations == true) return


        // Called even after a button click, with the action that click stored, so the listener can
        // see both a confirm or dismiss and this cancel for one dialog.
        generalDialog?.onActionCancelled(action)
        (context as? androidx.appcompat.app.AppCompatActivity)?.supportFragmentManager?.apply {

            com.ixlevel.app.fragment.navigation.FragmentStackUtils.returnToPreviousFragment(this)

            // show puts each dialog on the back stack under its tag, so the top entry is popped
            // here when any entry exists.
            if (0 < backStackEntryCount) {
                popBackStack()
            }
        }
        DebugLog.logInfo("*********** remove")
    }

    //i define custom width and height for dialog
    override fun onStart() {
        super.onStart()
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        dialog?.window?.setLayout(-1, -1)
        dialog?.window?.setDimAmount(0.5f)
        // Alpha 230 of 255 makes the white background about 90% opaque over the 0.5 dim.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ColorUtils.setAlphaComponent(Color.WHITE, 230)))
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    /**
     * Locks on this instance, so concurrent calls for one dialog can't both add it. It does
     * nothing when the dialog is already added or when any fragment already holds the tag.
     */
    @Synchronized
    override fun show(manager: androidx.fragment.app.FragmentManager, tag: String?) {
        DebugLog.logInfo("*********** check show add")
        if (!isAdded) {
            DebugLog.logInfo("*********** add")

            if (manager.findFragmentByTag(tag) == null) {
                val ft: androidx.fragment.app.FragmentTransaction = manager.beginTransaction()
                ft.add(this, tag)
                // Placing the dialog on the back stack is what lets onDismiss pop an entry
                // afterwards.
                ft.addToBackStack(tag)
                ft.commit()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // shows the next queued gamification in a new dialog
    private fun showNextDialog() {

        // The queue lives inside the current model; the first entry becomes the next dialog and
        // carries the rest with it.
        val gamificationListNext = gamification?.gamification

        if (gamificationListNext != null && gamificationListNext.size > 0) {

            val supportFragmentManager: FragmentManager? =
                (context as? androidx.appcompat.app.AppCompatActivity)?.supportFragmentManager
            val dialog = com.ixlevel.app.gamification.GamificationDialog()
            supportFragmentManager?.let {
                // Clears any fragment holding the shared tag first, since show refuses to add a
                // dialog whose tag is already present.
                com.ixlevel.app.fragment.navigation.FragmentStackUtils.removeFragmentByTag(
                    it,
                    dialog.dialogTag ?: "0",
                )
            }
            dialog.generalDialog = this.generalDialog

            Bundle().apply {
                // For a queue [B, C], B is removed from the list and given the remaining [C] as
                // its own queue. B's dialog later shows C with an empty queue, and the chain
                // stops.
                gamificationListNext[0].also {
                    gamification?.gamification?.removeAt(0)
                    it.gamification = gamification?.gamification
                }.let {
                    putParcelable("data", it)
                }
            }.let {
                dialog.arguments = it
            }

            // Waits 350 ms after this dialog's dismissal before showing the next one. Handler()
            // uses the calling thread's looper, which here is the main thread of the click
            // listener.
            Handler().postDelayed({
                try {
                    supportFragmentManager?.apply {
                        dialog.show(this, dialog.dialogTag)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 350)
        }
    }
}
