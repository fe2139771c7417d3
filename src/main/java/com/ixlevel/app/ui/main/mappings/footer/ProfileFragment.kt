/*
 * Shows the user's profile screen: the photo and user name read from AppConfigCenter, and a paged
 * ticket list in a CollectionView fed by ProfilePresenter. onViewCreated creates the presenter,
 * wires the click listeners, builds the shared messageListener in onSetup and only then calls
 * presenter.init, which drives the view back through NotificationView callbacks such as
 * showLazyLoad, showState and showEmptyState. Tapping the photo opens a popup that starts the
 * camera (request 1010) or a picker (request 1011), or deletes the photo. onActivityResult
 * decodes, orients and scales the chosen image and hands it to the presenter for upload. Settings
 * and profile editing open as fragments over android.R.id.content and receive messageListener, so
 * an UpdateProfile action from them can refresh this screen.
 */
package com.ixlevel.app.ui.main.mappings.footer

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.appConfig.model.AppConfigModel
import com.ixlevel.app.appConfig.model.UserConfigModel
import com.ixlevel.app.components.collectionView.CollectionCallback
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.CollectionView
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.label.PopupWindowsAdapter
import com.ixlevel.app.components.popupWindows.model.PopupWindowsItemModel
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.decoration.ListItemDecoration
import com.ixlevel.app.gender.EditProfileFragment
import com.ixlevel.app.post.detail.contract.listener.ActionType
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.setting.SettingFragment
import com.ixlevel.app.ticket.list.TicketListAdapter
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification

import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.ImageUtils

import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the NotificationView for ProfilePresenter, so the presenter updates the screen only
 * through the overrides below.
 */
class ProfileFragment : BaseFragment<ProfilePresenter>(), NotificationView {
    /**
     * Built in onSetup and handed to SettingFragment and EditProfileFragment; it stays null until
     * onViewCreated has run onSetup.
     */
    private var messageListener: MessageListener? = null
    /**
     * Created in showLazyLoad; showEmptyState notifies it and does nothing while it is still null.
     */
    private var ticketListAdapter: TicketListAdapter? = null

    init {
        // screenName is the name this fragment reports to BaseFragment; the child screens opened
        // below use their own screenName as fragment tag and back-stack name.
        this.screenName = "ProfileFragment"
    }

    /**
     * Set in the camera popup branch just before the capture intent starts, and read back in
     * onActivityResult for request 1010. If it was never set in this instance, reading it throws
     * and the catch there swallows the error.
     */
    private lateinit var cameraImageUri: Uri
    /**
     * Kept so that onHiddenChanged can dismiss the popup; only this class can replace it.
     */
    var popupWindow: ListPopupWindow? = null
        private set

    private fun loadProfilePhoto() {
        // The result is used only as a guard: it returns when there is no view yet or when the id
        // does not resolve to an AppCompatImageView, so the requireView calls below cannot fail
        // for that reason.
        val photoIv = view?.findViewById<View>(ViewIds.photoImageView) as? AppCompatImageView ?: return

        val user: UserConfigModel? = AppConfigCenter.getInstance().user()
        // With a stored URL the remote image is loaded and the empty-profile drawable covers
        // loading and errors. Without one, the empty-profile drawable itself is loaded and the
        // add-photo drawable covers loading and errors. Both use CircleCrop followed by
        // RoundedCorners of 110dp, and Glide.with on the application context, so the request is
        // not tied to this fragment's lifecycle.
        if (user?.image?.url != null) {
            Glide.with(AppControl.getInstance())
                .load(user.image!!.url!!)
                .apply(RequestOptions()
                    .transform(CircleCrop(), RoundedCorners(DimensionUtils.dpToPx(110)))
                    .placeholder(R.drawable.ic_photo_empty_profile)
                    .error(R.drawable.ic_photo_empty_profile))
                .into(requireView().findViewById<View>(ViewIds.photoImageView) as AppCompatImageView)
        } else {
            Glide.with(AppControl.getInstance()).load(R.drawable.ic_photo_empty_profile)
                .apply(RequestOptions()
                    .transform(CircleCrop(), RoundedCorners(DimensionUtils.dpToPx(110)))
                    .placeholder(R.drawable.ic_add_photo_profile)
                    .error(R.drawable.ic_add_photo_profile))
                .into(requireView().findViewById<View>(ViewIds.photoImageView) as AppCompatImageView)
        }
    }

    /***
     * shows the user name, or a hint to enter one when it is missing
     */
    private fun showUserName() {
        // A missing user and a null or empty username both take the hint branch, shown in
        // colorPrimary. A real name is shown in white and is read again from AppConfigCenter.
        val user = AppConfigCenter.getInstance().user()
        if (user == null || user.username.isNullOrEmpty()) {
            (view?.findViewById<View>(ViewIds.userNameTv) as? TextView)?.setTextColor(ContextCompat.getColor(AppControl.getInstance(), R.color.colorPrimary))
            (view?.findViewById<View>(ViewIds.userNameTv) as? TextView)?.setText("نام کاربریت رو بنویس")
        } else {
            (view?.findViewById<View>(ViewIds.userNameTv) as? TextView)?.setTextColor(ContextCompat.getColor(AppControl.getInstance(), R.color.white))
            (view?.findViewById<View>(ViewIds.userNameTv) as? TextView)?.setText(AppConfigCenter.getInstance().user()?.username)
        }
    }

    /***
     * scrolls the list back to the top
     */
    fun scrollToTop() {
        (requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.recyclerView
            ?.scrollToPosition(0)
    }

    /**
     * The adapter is refreshed every time. The loading view is shrunk to 200dp only when the
     * presenter's lazy-load list has no items, and requestLayout makes the new height take effect.
     */
    override fun showEmptyState() {
        ticketListAdapter?.notifyDataSetChanged()

        if (presenter?.lazyLoadModel?.items?.isEmpty() == true) {
            ((requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.loadingView
                ?.layoutParams
                ?.apply { height = DimensionUtils.dpToPx(200) })

            ((requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.loadingView
                ?.requestLayout())
        }
    }

    /**
     * The count is passed straight to setVisibility on the photo progress bar.
     */
    override fun showCount(count: Int) {
        (view?.findViewById<View>(ViewIds.photoProgressBar) as? ProgressBar)?.setVisibility(count)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1010 matches the camera intent started from popup position 0. The camera
        // writes into cameraImageUri instead of returning data, so data is not used here.
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            try {
                // Notifies observers of cameraImageUri that its content has changed before the
                // file is read back.
                context?.contentResolver?.notifyChange(cameraImageUri, null)
                val cr = context?.contentResolver
                val stream = cr?.openInputStream(cameraImageUri)
                // use closes the stream after decoding. A missing context, resolver or stream
                // leaves bitmap null, which skips the block below.
                var bitmap: Bitmap? = stream?.use { BitmapFactory.decodeStream(it) }

                if (bitmap != null) {
                    // Orientation is corrected first, and the result is then scaled with 512 and
                    // 512 as the bounds. scaleBitmap runs only when correctOrientation returns
                    // non-null; otherwise bitmap becomes null and that null is what gets displayed
                    // and uploaded.
                    bitmap = ImageUtils.correctOrientation(bitmap, context, cameraImageUri)?.let {
                        ImageUtils.scaleBitmap(it, 512, 512)
                    }
                    // Shows the local bitmap at once, with the same circular transform as
                    // loadProfilePhoto, without waiting for the upload.
                    Glide.with(AppControl.getInstance())
                        .load(bitmap)
                        .apply(RequestOptions()
                            .transform(CircleCrop(), RoundedCorners(DimensionUtils.dpToPx(110)))
                            .placeholder(R.drawable.ic_add_photo_profile)
                            .error(R.drawable.ic_add_photo_profile)
                        )
                        .into(requireView().findViewById<View>(ViewIds.photoImageView) as AppCompatImageView)

                    // The presenter uploads the processed bitmap, not the full-size capture.
                    presenter?.uploadProfilePhoto(bitmap)
                }
            } catch (e: Exception) {
                // Every failure in this branch, including an unset cameraImageUri, ends here; the
                // photo view then keeps whatever it showed before.
                e.printStackTrace()
            }

        } else if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            // Request code 1011 is the gallery picker, and the chosen image arrives as data.data.
            // Any exception, and running out of memory, is caught in this branch.
            try {
                // getBitmap loads the picked image at full size, which is why OutOfMemoryError is
                // caught separately below.
                var bitmap: Bitmap? = MediaStore.Images.Media.getBitmap(context?.contentResolver, data?.data)

                if (bitmap != null) {
                    // Same orient-then-scale chain as the camera branch, using the picked URI.
                    bitmap = ImageUtils.correctOrientation(bitmap, context, data?.data)?.let {
                        ImageUtils.scaleBitmap(it, 512, 512)
                    }

                    // This preview uses Glide's default options, with no circle transform or
                    // placeholder.
                    Glide.with(AppControl.getInstance())
                        .load(bitmap)
                        .into(requireView().findViewById<View>(ViewIds.photoImageView) as AppCompatImageView)

                    presenter?.uploadProfilePhoto(bitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Each branch matches the clicked view by identity against the view found by its id. When
     * disableClickTemporarily returns false the click is dropped, which keeps repeated taps from
     * running a branch twice.
     */
    override fun onClick(view: View) {
        if (view === requireView().findViewById<View>(ViewIds.toolbarTitleTv)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.toolbarTitleTv)))
                return
            // A tap on the toolbar title returns the ticket list to its first item.
            scrollToTop()
        } else if (view === requireView().findViewById<View>(ViewIds.closeBtn)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.closeBtn)))
                return
            // The close button pops this screen through BaseFragment.
            popBackStackIfAny()
        } else if (view === requireView().findViewById<View>(ViewIds.photoImageView)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.photoImageView)))
                return

            // Prefers the activity, then getContext2, and falls back to the application context,
            // so the popup always has a context.
            val context = activity ?: getContext2() ?: AppControl.getInstance()
            // A new popup is built on every tap, replacing the previous reference.
            popupWindow = ListPopupWindow(context)
            popupWindow?.width = DimensionUtils.dpToPx(130)
            popupWindow?.setAnchorView(requireView().findViewById(ViewIds.photoImageView))
            popupWindow?.verticalOffset = 0
            popupWindow?.let {
                val photoImageView = requireView().findViewById<View>(ViewIds.photoImageView) as AppCompatImageView
                // Centres the 130dp popup under the photo. For example, a 330px-wide photo at
                // density 1 gives (330 - 130) / 2 = 100px.
                it.horizontalOffset = (photoImageView.layoutParams.width - DimensionUtils.dpToPx(130)) / 2
            }

            // The click handler below relies on the list order: position 0 is camera, 1 is
            // gallery, 2 is delete.
            val popupWindowsItemModels = ArrayList<PopupWindowsItemModel>()
            popupWindowsItemModels.add(PopupWindowsItemModel("دوربین"))
            popupWindowsItemModels.add(PopupWindowsItemModel("گالری"))
            val user: UserConfigModel? = AppConfigCenter.getInstance().user()
            // The third entry (delete) is added only when the user has an image with a URL, so
            // position 2 cannot be chosen without one.
            if (user?.image != null && user.image!!.url != null)
            {
                popupWindowsItemModels.add(PopupWindowsItemModel("حذف عکس"))
            }

            val adapter = PopupWindowsAdapter(activity, popupWindowsItemModels)
            popupWindow?.setAdapter(adapter)
            popupWindow?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    when (position) {
                        0 -> {
                            /* camera */
                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                            // Each capture goes to the same file, cacheDir/images/image.png, and
                            // overwrites the previous one; mkdirs makes sure the folder exists
                            // first.
                            val path = File(AppControl.getInstance().cacheDir, "images")
                            path.mkdirs()
                            val file = File(path, "image.png")
                            // getUriForFile throws unless a FileProvider is declared with exactly
                            // this authority, package name plus ".fileprovider", covering this
                            // cache path.
                            val authority = AppControl.getInstance().packageName.toString() + ".fileprovider"

                            cameraImageUri = FileProvider.getUriForFile(AppControl.getInstance(), authority, file)

                            // With EXTRA_OUTPUT set, the camera app writes the full image to this
                            // URI, which onActivityResult then reads.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                            val resInfoList = AppControl.getInstance().packageManager
                                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                            // Grants read and write access on the URI to every activity that can
                            // handle the capture intent, so whichever camera app the user picks
                            // can write to it.
                            for (resolveInfo in resInfoList) {
                                intent.clipData = ClipData.newRawUri("", cameraImageUri)
                                val packageName = resolveInfo.activityInfo.packageName
                                AppControl.getInstance().grantUriPermission(packageName, cameraImageUri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                AppControl.getInstance().grantUriPermission(packageName, cameraImageUri,
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            }
                            // These flags, together with the ClipData set in the loop, carry the
                            // grants on the intent itself.
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // 1010 must stay equal to the camera check in onActivityResult.
                            startActivityForResult(intent, 1010)
                        }
                        1 -> {
                            /* gallery */
                            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            galleryIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            galleryIntent.type = "image/*"
                            startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1011)
                        }
                        2 -> {
                            /* delete photo */
                            presenter?.deleteProfilePhoto()

                            // Switches the view to the empty-profile image straight away, without
                            // waiting for deleteProfilePhoto to finish.
                            Glide.with(AppControl.getInstance())
                                .load(R.drawable.ic_photo_empty_profile)
                                .apply(RequestOptions().transform(CircleCrop(), RoundedCorners(DimensionUtils.dpToPx(110))))
                                .into(requireView().findViewById<View>(ViewIds.photoImageView) as AppCompatImageView)
                        }
                    }

                    // The popup closes after any item is chosen.
                    popupWindow?.dismiss()
                }
            })
            // The popup shows only after its adapter and listener are set.
            popupWindow?.show()
        } else if (view === requireView().findViewById<View>(ViewIds.settingBtn)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.settingBtn)))
                return
            // Sets isPressSettingInProfile on the shared app config before the settings screen
            // opens.
            val appConfig : AppConfigModel? = AppConfigCenter.getInstance().appConfig()
            appConfig?.isPressSettingInProfile = true
            val context: Context? = context
            // If the context is not an AppCompatActivity, fragmentManager is null and every step
            // below is skipped through the safe calls, so nothing opens.
            val activity: AppCompatActivity? = context as? AppCompatActivity
            val fragmentManager: FragmentManager? = activity?.supportFragmentManager
            val settingFragment = SettingFragment()

            // Removes any earlier settings fragment with the same tag before adding a new one, so
            // only one stays on the stack.
            fragmentManager?.let { FragmentStackUtils.removeFragmentByTag(it, settingFragment.screenName) }
            // Lets the settings screen reach this fragment's messageListener, for example to ask
            // for an UpdateProfile refresh.
            settingFragment.delegateListener = messageListener
            val transaction = fragmentManager?.beginTransaction()
            transaction?.setCustomAnimations(R.anim.transition_popup_enter,
                R.anim.transition_popup_exit,
                R.anim.transition_popup_enter,
                R.anim.transition_popup_exit)
            transaction?.addToBackStack(settingFragment.screenName)
            // Adding to android.R.id.content places the screen over the whole activity, and the
            // back-stack entry named after screenName lets Back remove it.
            transaction?.add(android.R.id.content, settingFragment, settingFragment.screenName)
            transaction?.commit()
        } else if (view === requireView().findViewById<View>(ViewIds.userNameTv)) {
            if (!ClickUtils.disableClickTemporarily(requireView().findViewById(ViewIds.userNameTv)))
                return
            val context = context
            val activity: AppCompatActivity? = context as? AppCompatActivity
            val fragmentManager: FragmentManager? = activity?.supportFragmentManager
            val editProfileFragment = EditProfileFragment()
            // Same pattern as the settings branch: remove the old instance by tag, pass
            // messageListener, then add it over android.R.id.content with the popup animations.
            fragmentManager?.let { FragmentStackUtils.removeFragmentByTag(it, editProfileFragment.screenName) }
            editProfileFragment.setMessageListener(messageListener)
            val transaction = fragmentManager?.beginTransaction()
            transaction?.setCustomAnimations(R.anim.transition_popup_enter,
                R.anim.transition_popup_exit,
                R.anim.transition_popup_enter,
                R.anim.transition_popup_exit)
            transaction?.addToBackStack(editProfileFragment.screenName)
            transaction?.add(android.R.id.content, editProfileFragment, editProfileFragment.screenName)
            transaction?.commit()

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Dismisses the popup when the fragment is hidden, so it does not stay on top of
            // another screen.
            popupWindow?.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before onSetup and init run, and before any presenter callback
        // reaches this view.
        this.presenter = ProfilePresenter(this)

        setClickListeners(
            requireView().findViewById<View>(ViewIds.toolbarTitleTv) as TextView,
            requireView().findViewById<View>(ViewIds.userNameTv) as TextView,
            requireView().findViewById<View>(ViewIds.photoImageView) as AppCompatImageView,
            requireView().findViewById<View>(ViewIds.settingBtn) as AppCompatImageButton,
            requireView().findViewById<View>(ViewIds.closeBtn) as AppCompatImageButton
        )
        // onSetup builds messageListener before presenter.init, so the listener is ready when the
        // presenter starts driving the view.
        this.onSetup()
        this.presenter?.init(arguments)
    }

    override fun refresh() {
        // Reads the user again from AppConfigCenter and redraws both the photo and the name.
        loadProfilePhoto()
        showUserName()
    }

    override fun onSetup() {
        messageListener = object : MessageListener{
            override fun onShowMessage(notification: Notification, gamificationModels: ArrayList<GamificationModel>, delay: Long) {
                // Each message gets its own Timer. Its task runs showNotification on the timer's
                // background thread after delay milliseconds, then cancels the timer so the thread
                // ends.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        showNotification(notification)
                        timer.cancel()
                    }
                }, delay)
            }

            override fun onNeedAction(actionType: ActionType, data: Any?, delay: Long) {
                // Only UpdateProfile is handled: it re-reads and redraws the photo and name. All
                // other action types are ignored.
                if (actionType == ActionType.UpdateProfile) {
                    refresh()
                }
            }
        }
    }

    override fun dispatchErrorMessage(message: String, displayType: DisplayType) {
        // This and the next overrides forward to the body that NotificationView itself provides,
        // naming that interface explicitly with super<NotificationView>.
        super<NotificationView>.dispatchErrorMessage(message, displayType)
    }

    override fun showNotificationDialog(notification: Notification, listener: DialogActionListener?) {
        super<NotificationView>.showNotificationDialog(notification, listener)
    }

    override fun showGamificationDialog(model: GamificationModel?, listener: DialogActionListener?) {
        super<NotificationView>.showGamificationDialog(model, listener)
    }

    override fun showNotification(notification: Notification?) {
        super<NotificationView>.showNotification(notification)
    }

    override fun showStyledMessage(message: String?, displayType: DisplayType, toastType: ToastType) {
        super<NotificationView>.showStyledMessage(message, displayType, toastType)
    }

    override fun showLazyLoad(lazyLoad: LazyLoadModel) {

        (requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.lazyLoadModel = lazyLoad
        (requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.needRefreshLayoutAddInRootLayout = false
        (requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.collectionViewListener =
            object : CollectionCallback {
                // Every loading request from the CollectionView is passed to the presenter for the
                // same target.
                override fun showLoadingFor(target: LoadingTarget) {
                    presenter?.loadTickets(target)
                }

                override fun onRefresh() {}

                override fun hideLoading() {
                    // hideLoading also asks the presenter to load tickets, using the swipe-refresh
                    // target.
                    presenter?.loadTickets(LoadingTarget.SWIPE_REFRESH_LAYOUT)
                }
            }

        ((requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.loadingView)
            ?.setEmptyContent("هنوز بلیتی نخریدی! یه سری به صفحه تجربه بزن و برای فعالیت\u200cهای هیجان\u200cانگیز آماده شو!", R.drawable.ic_empty_my_ticket_list)


        val contextTmp: Context? = activity ?: getContext2()
        val context = contextTmp ?: AppControl.getInstance()
        // The !! throws if the collection view is missing or its listener is null; the listener
        // was assigned a few lines above.
        ticketListAdapter = TicketListAdapter(
            context,
            lazyLoad,
            (requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.collectionViewListener!!,
            AnalyticsModel(page = AnalyticsConstants.AnalyticsKeys.profileScreenName())
        )

        ((requireView().findViewById<View>(ViewIds.collectionView) as? CollectionView)?.recyclerView)
            ?.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                // The layout manager and adapter are replaced on every call.
                recyclerView.setHasFixedSize(true)
                recyclerView.adapter = ticketListAdapter
                // Adds the decoration only while none is present, so repeated calls to
                // showLazyLoad do not stack extra margins on the same RecyclerView.
                if (recyclerView.itemDecorationCount == 0) {
                    val marginLeftList = listOf(DimensionUtils.dpToPx(24), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(8))
                    val marginTopList = listOf(DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(8))
                    val marginBottomList = listOf(DimensionUtils.dpToPx(8), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16), DimensionUtils.dpToPx(16))

                    // Each margin list holds four dp values converted to pixels, and each is
                    // passed as a new ArrayList.
                    val itemDecoration = ListItemDecoration(ArrayList(marginLeftList),ArrayList(marginTopList),ArrayList(marginBottomList))
                    recyclerView.addItemDecoration(itemDecoration)
                }
            }
    }

    /**
     * The presenter's state is passed straight to the CollectionView; nothing happens when the
     * view or id is missing.
     */
    override fun showState(stateView: CollectionState) {
        (view?.findViewById<View>(ViewIds.collectionView) as? CollectionView)?.stateView =
            stateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
