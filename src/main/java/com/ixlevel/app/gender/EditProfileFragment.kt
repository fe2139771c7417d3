package com.ixlevel.app.gender

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.components.cEditText.CEditText
import com.ixlevel.app.components.cEditText.text
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.loadingView.LoadingViewListener
import com.ixlevel.app.components.label.PopupWindowsAdapter
import com.ixlevel.app.components.popupWindows.model.PopupWindowsItemModel
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.dialog.general.DialogGeneralFragment
import com.ixlevel.app.dialog.general.DialogGeneralModel
import com.ixlevel.app.dialog.general.DialogType
import com.ixlevel.app.ui.base.BaseFragment
import com.ixlevel.app.fragment.navigation.FragmentStackUtils
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.GenderEnum
import com.ixlevel.app.search.suggest.SuggestAdapter
import com.ixlevel.app.post.detail.contract.listener.ActionListener
import com.ixlevel.app.post.detail.contract.listener.ActionType
import com.ixlevel.app.post.detail.contract.listener.MessageListener
import com.ixlevel.app.ui.login.LoginActivity

import app.control.util.FontProvider
import app.control.util.ClickUtils
import app.control.util.DimensionUtils
import app.control.util.EditTextUtils
import app.control.util.ImageUtils
import app.control.util.KeyboardUtils

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.fragment_edit_profile.*

/**
 * Screen for editing profile
 */

class EditProfileFragment : BaseFragment<ProfilePresenterImpl>(), ProfileView {


    /*-*-*-*-*-*-*
     *
     *  Members
     *
     */

    // Neighborhood suggestions adapter
    private var neighborhoodAdapter: SuggestAdapter? = null
    // The user profile Listener
    private var messageListener: MessageListener? = null
    // Photo options pop up
    var listPopup: ListPopupWindow? = null
        // Readable by other classes, but only this fragment can replace the popup.
        private set
    // Neighborhood Text WatcherListener
    private var neighborhoodWatcher: TextWatcher? = null
    // The camera capture Uri
    private lateinit var cameraImageUri: Uri


    /*-*-*-*-*-*-*
     *
     *  Initializers
     *
     */

    init {
        // Set in init, so the name is in place before any lifecycle callback runs.
        screenName = "EditProfileFragment"
    }


    /*-*-*-*-*-*-*
     *
     *  Methods
     *
     */

    // Set the user profile listener
    fun setMessageListener(listener: MessageListener?) {
        // A null listener is allowed. Every call on messageListener is null-safe.
        messageListener = listener
    }

    // Setup
    override fun onSetup() {

        // TOOLBAR TITLE
        toolbarTitleTv.text = "تغییر اطلاعات کاربری"

        // CLOSE BUTTON SETUP
        toolbarCloseBtn.setImageResource(R.drawable.ic_close)

        // REMOVE ACCOUNT UNDER-LINE
        removeAccountBtn.paintFlags =  removeAccountBtn.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // USERNAME LANG
        usernameEdt.findViewById<AppCompatEditText>(R.id.editText).typeface = FontProvider.getTypeface(R.font.iran_sans_mobile_en_number)

        // EMAIL EDIT TEXT CHANGE LISTENER
        EditTextUtils.setOnTextChanged(emailEdt.findViewById<AppCompatEditText>(R.id.editText)) {
            // RESET THE FIELD WHEN IT IS EDITED IN STATE 2
            if (emailEdt.state == CEditText.STATE_ERROR) {
                // This listener is separate from the checkChanges one added in addChangeListeners,
                // so both run on each email edit.
                emailEdt.clearIcon()
            }
        }

        // LOADING VIEW
        loadingView.setLoadingViewListener(object : LoadingViewListener {
            override fun onRetry() {

                // LOAD USER PROFILE DATA
                presenter?.loadProfile()
            }
        })

        // NEIGHBORHOOD RECYCLER VIEW ADAPTER
        neighborhoodAdapter = SuggestAdapter(context ?: AppControl.getInstance(), ArrayList())
        // NEIGHBORHOOD RECYCLER ADAPTER LISTENER
        // NOTE: Used for when a suggestion item is selected
        neighborhoodAdapter?.listener = (object : ActionListener {
            // Only neighborhoodWatcher is detached around setText, so choosing a suggestion does
            // not start another searchNeighborhoods. The watcher is re-added at the end, so later
            // typing searches again.
            override fun onEvent(eventType: Int, data: Any?) {

                // HIDE THE NEIGHBORHOOD LIST
                recyclerViewCardView.visibility = View.GONE

                // REMOVE EVERYTHING IN THE RECYCLER VIEW
                neighborhoodAdapter?.replaceItems(ArrayList())

                // REMOVE THE NEIGHBORHOOD EDIT TEXT LISTENER
                neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).removeTextChangedListener(neighborhoodWatcher)

                // ADD THE NEW NEIGHBORHOOD AS THE NEIGHBORHOOD EDIT TExT VIEW DATA
                neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).setText(data as? String ?: "")

                // LOSE FOCUS
                neighborhoodEdt.clearFocus()

                // HIDE THE KEYBOARD IF NEEDED
                activity?.let { activity -> KeyboardUtils.hideKeyboard(activity, neighborhoodEdt) }

                // START LISTENING TO THE NEIGHBORHOOD VIEW CHANGES
                neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).addTextChangedListener(neighborhoodWatcher)
            }
        })

        // NEIGHBORHOOD RECYCLER VIEW
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The list's size does not depend on its item count.
            this.setHasFixedSize(true)
            // SET CUSTOM ADAPTER
            adapter = neighborhoodAdapter
        }


        // NEIGHBORHOOD TEXT CHANGED LISTENER
        neighborhoodWatcher = object : TextWatcher {
            // Runs on every change, including a fully cleared field, so an empty query is also
            // sent to the presenter.
            override fun afterTextChanged(s: Editable?) {

                // DISPLAY THE SUGGESTIONS
                presenter?.searchNeighborhoods(neighborhoodEdt.text)

                // DISPLAY OR HIDE THE CLEAR BUTTON
                neighborhoodClearBtn.visibility = if (neighborhoodEdt.text.isEmpty()) View.INVISIBLE else View.VISIBLE
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }

        // NEIGHBORHOOD PROFILE EDIT TEXT
        neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).addTextChangedListener(neighborhoodWatcher)


        // NEIGHBORHOOD EDIT TEXT ACTION LISTENER
        neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // On IME search the list is cleared and hidden right after the search call. Results
            // that arrive later through showNeighborhoodSuggestions can show it again.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // LISTEN TO IF THE USER ACTIONED THE SUGGESTIONS
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // SHOW THE UPDATED NEIGHBORHOOD SUGGESTIONS
                    presenter?.searchNeighborhoods(neighborhoodEdt.text)

                    // REMOVE EVERYTHING IN THE NEIGHBORHOOD RECYCLER VIEW ADAPTER
                    neighborhoodAdapter?.replaceItems(ArrayList())

                    // HIDE THE NEIGHBORHOOD RECYCLER VIEW
                    recyclerViewCardView.visibility = View.GONE

                    // UN-FOCUS THE SEARCH VIEW
                    neighborhoodEdt.clearFocus()

                    // HIDE KEYBOARD
                    activity?.let { activity -> KeyboardUtils.hideKeyboard(activity, neighborhoodEdt) }

                    // Returning true consumes the search action. Any other action id is left to
                    // the default handling.
                    true
                } else
                    false
            }

        })


    }


    // Start watching the fields for changes
    override fun setupChangeListeners() {
        addChangeListeners()
    }


    // Check for changes whenever a field is edited
    private fun addChangeListeners() {

        // NAME
        EditTextUtils.setOnTextChanged(nameEdt.findViewById<AppCompatEditText>(R.id.editText)) { checkChanges() }

        // USERNAME
        EditTextUtils.setOnTextChanged(usernameEdt.findViewById<AppCompatEditText>(R.id.editText)) { checkChanges() }

        // BIOGRAPHY
        EditTextUtils.setOnTextChanged(biographyEdt.findViewById<AppCompatEditText>(R.id.editText)) { checkChanges() }

        // EMAIL
        EditTextUtils.setOnTextChanged(emailEdt.findViewById<AppCompatEditText>(R.id.editText)) { checkChanges() }

        // GENDER
        femaleRadioButton.setOnClickListener { checkChanges() }
        maleRadioButton.setOnClickListener { checkChanges() }

        // NEIGHBORHOOD
        EditTextUtils.setOnTextChanged(neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText)) { checkChanges() }
    }


    // Enable the save button only when a field differs from the saved profile
    private fun checkChanges() {

        // DISABLE BY DEFAULT
        saveBtn.isEnabled = false

        // NAME CHANGED
        if ((AppConfigCenter.getInstance().user()?.name ?: "") != nameEdt.findViewById<AppCompatEditText>(R.id.editText).text.toString().trim()) {
            // Every check only ever sets true, so one differing field keeps save enabled. Field
            // text is trimmed and a null stored value counts as "". A stored "Ali" against a typed
            // "Ali " is not a change.
            saveBtn.isEnabled = true
        }

        // USERNAME CHANGED
        if ((AppConfigCenter.getInstance().user()?.username ?: "") != usernameEdt.findViewById<AppCompatEditText>(R.id.editText).text.toString().trim()) {
            saveBtn.isEnabled = true
        }

        // BIOGRAPHY CHANGED
        if (AppConfigCenter.getInstance().user()?.isPCH == true) {
            // Biography counts only for PCH users, the same rule showBiography uses to show the
            // field.
            if ((AppConfigCenter.getInstance().user()?.biography ?: "") != biographyEdt.findViewById<AppCompatEditText>(R.id.editText).text.toString().trim()) {
                saveBtn.isEnabled = true
            }
        }

        // EMAIL CHANGED
        if ((AppConfigCenter.getInstance().user()?.email ?: "") != emailEdt.findViewById<AppCompatEditText>(R.id.editText).text.toString().trim()) {
            saveBtn.isEnabled = true
        }

        // GENDER CHANGED
        val genderType = when {
            // With neither radio button checked the gender is OTHER.
            maleRadioButton.isChecked -> GenderEnum.MALE
            femaleRadioButton.isChecked -> GenderEnum.FEMALE
            else -> GenderEnum.OTHER
        }
        // A user whose stored gender is null always differs from the computed value, since it is
        // never null. Save is then enabled with no edit at all.
        if (AppConfigCenter.getInstance().user()?.gender != genderType) {
            saveBtn.isEnabled = true
        }

        // NEIGHBORHOOD CHANGED
        if ((AppConfigCenter.getInstance().user()?.location?.neighborhood?.name ?: "") != neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).text.toString().trim()) {
            saveBtn.isEnabled = true
        }
    }


    // Inflate the view for the fragment based on layout XML
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,  savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }


    // View Created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter is created before onSetup, because listeners set up there call it. The
        // profile is loaded last, once every view and watcher exists.
        super.onViewCreated(view, savedInstanceState)

        // INIT THE PRESENTER
        presenter = ProfilePresenterImpl(this)

        // VIEW COLLECTION
        val viewCollection = arrayOf<View>(toolbarCloseBtn, saveBtn, photoImageView, photoBtn, removeAccountBtn, neighborhoodClearBtn)

        // SET THE LISTENER
        setClickListeners(*viewCollection)

        // SETUP VIEWS
        onSetup()


        // LOAD USER PROFILE DATA
        presenter?.loadProfileDelayed(arguments)
    }


    // Click actions
    override fun onClick(v: View) {
        when (v) {

            toolbarCloseBtn -> {
                // PREVENT CONTINUOUS CLICKS
                if (!ClickUtils.disableClickTemporarily(toolbarCloseBtn)) {
                    // disableClickTemporarily returns false while the view is still blocked from
                    // an earlier tap, and the click is ignored.
                    return
                }
                
                // Remove the current Fragment
                popBackStackIfAny()
            }

            // SAVE CLICKED
            saveBtn -> {
                // PREVENT CONTINUOUS CLICKS
                if (!ClickUtils.disableClickTemporarily(saveBtn)) {
                    // The gender rule matches checkChanges: nothing checked sends OTHER.
                    return
                }

                // GET SELECTED GENDER TYPE
                val genderType = when {
                    maleRadioButton.isChecked -> GenderEnum.MALE
                    femaleRadioButton.isChecked -> GenderEnum.FEMALE
                    else -> GenderEnum.OTHER
                }

                // UPDATE PROFILE
                presenter?.saveProfile(
                    nameEdt.text.trim(),
                    usernameEdt.text.trim(),
                    biographyEdt.text.trim(),
                    emailEdt.text.trim(),
                    genderType,
                    neighborhoodEdt.text.trim()
                )
            }

            // REMOVE ACCOUNT BUTTON CLICKED
            removeAccountBtn -> {
                // PREVENT CONTINUOUS CLICKS
                if (!ClickUtils.disableClickTemporarily(removeAccountBtn)) {
                    // Any earlier dialog is removed by the tag "dialog" before the new one is
                    // shown under it.
                    return
                }

                // CASTS THE CONTEXT TO BECOME AN APP COMPAT ACTIVITY
                val activity = getContext2() as? AppCompatActivity

                // IF AN ACTIVITY EXISTS - GET THE FRAGMENT MANAGER
                val fragmentManager = activity?.supportFragmentManager

                // INSTANTIATING DIALOG
                val deleteAccountDialog = DialogGeneralFragment()

                // ENSURE ANY CURRENT DIALOG IS REMOVED
                fragmentManager?.let { fragmentManager ->
                    FragmentStackUtils.removeFragmentByTag(fragmentManager, "dialog")
                }

                // INSTANTIATING THE DIALOG MODEL
                val dialogGeneralModel = DialogGeneralModel(
                    DialogType.NORMAL,
                    "پاک\u200cکردن حساب کاربری",
                    "اگه حساب\u200cکاربریت رو پاک کنی، همه\u200cی اطلاعاتت پاک می\u200cشه. مطمئنی می\u200cخوای حساب\u200cکاربریت رو پاک کنی؟ ",
                    "پاک\u200cکردن",
                    "بی\u200cخیال",
                    isCancelable = true
                )

                // ADD MODEL TO BUNDLE
                val args = Bundle()
                args.putParcelable("data", dialogGeneralModel)

                // ADD THE DIALOG MODEL
                deleteAccountDialog.arguments = args

                // SHOW THE DIALOG FRAGMENT
                fragmentManager?.let { fragmentManager -> deleteAccountDialog.show(fragmentManager, "dialog") }

                // SET THE DIALOG LISTENER
                deleteAccountDialog.setCallback(object : DialogActionListener {
                    // Deletion is requested before the dismiss. dismissAllowingStateLoss allows
                    // the dismiss even after state has been saved.
                    override fun onActionConfirmed(action: Action?) {
                        // CALL FOR THE USER TO BE DELETED
                        presenter?.deleteAccount2()

                        // HIDE THE DIALOG
                        deleteAccountDialog.dismissAllowingStateLoss()
                    }
                })
            }

            // Both views share one branch, and the throttle below always uses photoBtn, so a tap
            // on either one blocks the other for the same period.
            photoImageView,
            photoBtn -> {

                // PREVENT CONTINUOUS CLICKS
                if (!ClickUtils.disableClickTemporarily(photoBtn)) {
                    return
                }

                // The popup is rebuilt on every click, so the delete option follows the user's
                // current image state. The field keeps only the latest one, which onDestroy
                // dismisses.
                listPopup = ListPopupWindow(activity ?: getContext2() ?: AppControl.getInstance())
                listPopup?.setContentWidth(DimensionUtils.dpToPx(130))
                listPopup?.setAnchorView(photoBtn)
                listPopup?.setVerticalOffset(0)
                // Centers the 130 dp popup under the button, using the button's layout width
                // rather than its measured width. With dpToPx(x) = 3x and a 300 px wide button,
                // the offset is (300 − 390) / 6 = −15 px. A MATCH_PARENT or WRAP_CONTENT width
                // makes layoutParams.width negative here.
                listPopup?.setHorizontalOffset((photoBtn.layoutParams.width - DimensionUtils.dpToPx(130)) / DimensionUtils.dpToPx(2))


                // PREPARE DATA SETS
                val dataSet = ArrayList<PopupWindowsItemModel>()

                // SET THE CAMERA OPTION
                dataSet.add(
                    PopupWindowsItemModel(
                        "دوربین"
                    )
                )

                // SET THE GALLERY/STORAGE OPTION
                dataSet.add(
                    PopupWindowsItemModel(
                        "گالری"
                    )
                )


                // CHECK IF AN IMAGE EXISTS TO ASK FOR THE DELETE
                val user = AppConfigCenter.getInstance().user()
                // The third option exists only when the user has an image url. The click positions
                // 0, 1 and 2 below follow this add order, so position 2 (delete) can only be
                // clicked then. Reordering the list means changing the positions too.
                if (user != null) {
                    // CHECK IF USER/IMAGE AND ITS URL IS AVAILABLE
                    if (user.image?.url != null) {

                        // ADD DELETE IMAGE OPTION
                        dataSet.add(PopupWindowsItemModel("حذف عکس"))
                    }
                }


                // SETTING UP THE ADAPTER
                val adapter = PopupWindowsAdapter(activity, dataSet)

                // SET THE SELECTION DATA
                listPopup?.setAdapter(adapter)

                // ADD AN ITEM CLICK LISTENER
                listPopup?.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                    // CHECK FOR SELECTIONS
                    when (position) {
                        // CAMERA INTENT
                        0 -> {

                            // CREATE THE CAMERA INTENT
                            val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                            // GET THE CAPTURED IMAGES PATH
                            val imagePath = File(AppControl.getInstance().cacheDir, "images")

                            // LOOK FOR/CREATE IMAGES FOLDER IN THE APPLICATION DIRECTORY
                            imagePath.mkdirs()

                            // CREATE THE IMAGE FILE
                            val imageFile = File(imagePath, "image.png")

                            // GET UNIQUE URI FOR THE CAPTURED IMAGE AND PASS IT TO THE INTENT
                            cameraImageUri = FileProvider.getUriForFile(
                                AppControl.getInstance(),
                                AppControl.getInstance().packageName + ".fileprovider",
                                imageFile
                            )

                            // ADD DATA TO THE INTENT
                            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)

                            // GRANT URI ACCESS TO EVERY APP THAT CAN HANDLE THE INTENT
                            val resInfoList = AppControl.getInstance().packageManager.queryIntentActivities(takePicture, PackageManager.MATCH_DEFAULT_ONLY)
                            // Every package that can take the capture intent gets both read and
                            // write access to the FileProvider Uri, because the camera app writes
                            // the picture into this app's cache. With an empty list no explicit
                            // grant is made and only the intent flags remain.
                            for (resolveInfo in resInfoList) {
                                // The same Uri is set as clip data on every pass. On newer
                                // platforms, the grant flags added below apply to Uris in clip
                                // data, so this covers the EXTRA_OUTPUT target even without the
                                // explicit grants.
                                takePicture.clipData = ClipData.newRawUri("", cameraImageUri)
                                AppControl.getInstance().grantUriPermission(
                                    resolveInfo.activityInfo.packageName,
                                    cameraImageUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                                AppControl.getInstance().grantUriPermission(
                                    resolveInfo.activityInfo.packageName,
                                    cameraImageUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                )
                            }

                            // ADD FLAGS
                            takePicture.addFlags(
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                            // START ACTIVITY
                            startActivityForResult(takePicture, 1010)
                        }

                        // GALLERY INTENT
                        1 -> {

                            // Request code 1011 pairs this pick with the gallery branch of
                            // onActivityResult. The camera uses 1010.
                            val intent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.type = "image/*"
                            startActivityForResult(
                                Intent.createChooser(intent, "Select Picture"),
                                1011
                            )
                        }

                        // DELETE IMAGE
                        2 -> {

                            // GET THE GENERIC PROFILE IMAGE
                            Glide.with(AppControl.getInstance())
                                .load(R.drawable.ic_add_photo_profile)
                                // INIT WITH OPTION
                                .apply(
                                    RequestOptions()

                                        // TRANSFORM THE CIRCLE CROPPING
                                        .transform(CircleCrop())

                                        // PLACEHOLDER
                                        .apply(
                                            RequestOptions()
                                                .placeholder(R.drawable.ic_empty_photo)
                                                .error(R.drawable.ic_empty_photo)
                                        )
                                )

                                // INTO THE PROFILE IMAGE VIEW
                                .into(photoImageView)


                            // SHOW THE ADD PHOTO TEXT
                            setPhotoUploadEnabled(true)


                            // REMOVE THE PROFILE PHOTO
                            presenter?.deleteProfilePhoto()
                        }
                    }

                    // HIDE THE VIEW
                    listPopup?.dismiss()

                })

                // Item clicks dismiss the popup themselves after their action runs.
                listPopup?.show()
            }

            // Hides the button with GONE, while the watcher later toggles it with VISIBLE and
            // INVISIBLE. The watcher is detached while the text is emptied, so clearing starts no
            // search. Focus moves to saveBtn so the field loses it.
            neighborhoodClearBtn -> {
                // PREVENT CONTINUOUS CLICKS
                if (!ClickUtils.disableClickTemporarily(neighborhoodClearBtn)) {
                    return
                }


                // HIDE THE NEIGHBORHOOD LIST
                recyclerViewCardView.visibility = View.GONE

                // HIDE THE CLEAR BUTTON
                neighborhoodClearBtn.visibility = View.GONE

                // REMOVE EVERYTHING IN THE RECYCLER VIEW
                neighborhoodAdapter?.replaceItems(ArrayList())

                // REMOVE THE NEIGHBORHOOD EDIT TEXT LISTENER
                neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).removeTextChangedListener(neighborhoodWatcher)

                // SET EMPTY TEXT
                neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).setText("")

                // FORCE FOCUS ANOTHER VIEW
                saveBtn.requestFocus()

                // HIDE KEYBOARD
                activity?.let { KeyboardUtils.hideKeyboard(it, neighborhoodEdt) }

                // START LISTENING TO THE NEIGHBORHOOD VIEW CHANGES
                neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).addTextChangedListener(neighborhoodWatcher)
            }


        }
    }


    // Result of the camera or gallery pick
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // CAMERA DATA
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            try {
                // NOTIFY THE CHANGE OF THE CAPTURED IMAGE
                context?.contentResolver?.notifyChange(cameraImageUri, null)
                val cr = context?.contentResolver
                // openInputStream can throw FileNotFoundException, which the IOException catch
                // handles. decodeStream returns null for unreadable data, and then nothing is
                // shown or uploaded.
                val bitmap = cr?.openInputStream(cameraImageUri)?.use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) {
                    val orientedBitmap = ImageUtils.correctOrientation(
                            bitmap,
                            context,
                            cameraImageUri
                    )

                    // Scaled to fit 512 x 512. scaledBitmap is null when correctOrientation returns
                    // null, and that null is still loaded and passed to uploadPhoto.
                    val scaledBitmap = orientedBitmap?.let { orientedBitmap ->
                        ImageUtils.scaleBitmap(orientedBitmap, 512, 512)
                    }

                    // LOAD THE SCALED BITMAP INTO THE VIEW
                    Glide.with(AppControl.getInstance())
                        .load(scaledBitmap)

                        // INIT WITH OPTION
                        .apply(
                            RequestOptions()
                                // TRANSFORM THE WITH CENTER CROP AND ROUNDED TRANSFORM
                                .transform(
                                    CenterCrop(),
                                    RoundedCorners(
                                        DimensionUtils.dpToPx(5)
                                    )
                                )

                                // PLACE HOLDER
                                .placeholder(R.drawable.ic_add_photo_profile)
                                .error(R.drawable.ic_add_photo_profile)
                        )

                        // INTO THE PROFILE IMAGE VIEW
                        .into(photoImageView)


                    // UPLOAD THE NEW PHOTO
                    presenter?.uploadPhoto(scaledBitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (requestCode == 1011  && resultCode == Activity.RESULT_OK) {

            try {
                // The picked Uri comes from data, which is only used in this branch. Read failures
                // surface as IOException and are caught below.
                val bitmap = MediaStore.Images.Media.getBitmap(
                    context?.contentResolver,
                    data?.data
                )
                if (bitmap != null) {
                    val orientedBitmap = ImageUtils.correctOrientation(
                        bitmap,
                        context,
                        data?.data
                    )

                    // Same 512 x 512 scaling as the camera path, but this image is loaded with no
                    // crop or rounded-corner transform.
                    val scaledBitmap = orientedBitmap?.let { orientedBitmap ->
                        ImageUtils
                            .scaleBitmap(orientedBitmap, 512, 512)
                    }

                    // LOAD THE SCALED BITMAP INTO THE PROFILE IMAGE VIEW
                    Glide.with(AppControl.getInstance())
                        .load(scaledBitmap)
                        .into(photoImageView)


                    // UPLOAD THE NEW PHOTO
                    presenter?.uploadPhoto(scaledBitmap)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    // View destroyed
    override fun onDestroyView() {
        // Runs every time the view is destroyed, whether or not anything was saved, so the
        // listener always gets UpdateProfile on leaving.
        super.onDestroyView()

        // NOTIFY THE LISTENER THAT THE PROFILE WAS UPDATED
        messageListener?.onNeedAction(ActionType.UpdateProfile)
    }

    // Destroy
    override fun onDestroy() {
        // Dismisses the popup and hides the keyboard, because both can outlive this fragment's
        // view.
        super.onDestroy()
        
        // DISMISS THE POP UP
        listPopup?.dismiss()
        
        // HIDE THE KEYBOARD
        KeyboardUtils.hideKeyboard(this)
    }


    // Photo button text
    override fun setPhotoUploadEnabled(enable: Boolean) {

        // SET THE TEXT VIEW
        photoBtn.text = if (enable)  "اضافه\u200cکردن عکس" else  "ویرایش عکس"
    }

    override fun setPhotoProgressVisibility(visibility: Int) {

        // CHECK IF THE VIEW HAS BEEN ESTABLISHED
        photoProgressBar?.let {
            // The synthetic view can be null once the view is gone, so the update is skipped then.
            photoProgressBar.visibility = visibility
        }
    }

    // Show profile photo
    override fun showAvatar() {
        // Shows the stored image only when the user, the image and its url are all non-null.
        // Otherwise it falls through to the add-photo label.
        val user = AppConfigCenter.getInstance().user()
        if (user != null) {
            if (user.image != null) {
                if (user.image?.url != null) {
                    // LOAD IMAGE INTO PROFILE IMAGE VIEW
                    Glide.with(AppControl.getInstance())
                        .load(user.image?.url)

                        // INIT WITH OPTION
                        .apply(
                                RequestOptions()
                                        // TRANSFORM THE WITH CENTER CROP AND ROUNDED TRANSFORM
                                        .transform(
                                                CenterCrop(),
                                                RoundedCorners(
                                                        DimensionUtils.dpToPx(5)
                                                )
                                        )

                                        // PLACE HOLDER
                                        .placeholder(R.drawable.ic_add_photo_profile)
                                        .error(R.drawable.ic_add_photo_profile)
                        )

                        // INTO THE PROFILE IMAGE VIEW
                        .into(photoImageView)

                    // SHOW THE EDIT PHOTO TEXT
                    setPhotoUploadEnabled(false)

                    // Skips the final call, which would switch the label back to add-photo.
                    return
                }
            }
        }

        // SET THE PHOTO UPLOAD ACTION
        setPhotoUploadEnabled(true)
    }

    // Show gender
    override fun showGenderField() {
        // CHECK THE SAVED GENDER
        when (AppConfigCenter.getInstance().user()?.gender) {
            // OTHER and null only uncheck female. A checked male button is left as it was.
            GenderEnum.MALE -> maleRadioButton.isChecked = true
            GenderEnum.FEMALE -> femaleRadioButton.isChecked = true
            GenderEnum.OTHER -> femaleRadioButton.isChecked = false
            else -> femaleRadioButton.isChecked = false
        }
    }


    // Show Username
    override fun showUserName() {
        val user = AppConfigCenter.getInstance().user()
        if (user != null) {
            // Reads as (length ?: 0) > 0, so a null or empty username leaves the field untouched.
            if (user.username?.length ?: 0 > 0) {

                // SHOW USERNAME
                usernameEdt.text = AppConfigCenter.getInstance().user()?.username ?: ""
            }
        }
    }

    // Email Error
    override fun showEmailError(message: String) {

        // FIRST SCROLL TO THE EMAIL EDIT TEXT
        scrollView.smoothScrollTo(0, emailEdt.y.toInt())

        // DELAY THE SETTING OF ERROR 400 MS
        Handler().postDelayed({

            // DISPLAY EMAIL ERROR
            emailEdt?.setError(message)
        }, 400)
    }

    // Username Error
    override fun showUsernameError(message: String) {

        // FIRST SCROLL TO THE USERNAME EDIT TEXT
        scrollView.smoothScrollTo(0, usernameEdt.y.toInt())

        // DELAY THE SETTING OF ERROR 400 MS
        Handler().postDelayed({

            // DISPLAY USERNAME ERROR
            usernameEdt?.setError(message)
        }, 400)
    }

    // Set Name
    override fun showName() {
        val user = AppConfigCenter.getInstance().user()
        if (user != null) {
            // Same rule as the username: a null or empty name leaves the field untouched.
            if (user.name?.length ?: 0 > 0) {

                // SHOW NAME
                nameEdt.text = AppConfigCenter.getInstance().user()?.name ?: ""
            }
        }
    }

    // Name Error
    override fun showNameError(message: String) {

        // FIRST SCROLL TO THE NAME EDIT TEXT
        scrollView.smoothScrollTo(0, nameEdt.y.toInt())

        // DELAY THE SETTING OF ERROR 400 MS
        Handler().postDelayed({

            // DISPLAY NAME ERROR
            nameEdt?.setError(message)
        }, 400)
    }

    // Show Email
    override fun showEmailField() {
        val user = AppConfigCenter.getInstance().user()
        if (user != null) {
            // The text and the verified state are set only for a non-empty email. Otherwise the
            // field keeps its current text and state.
            if (user.email?.length ?: 0 > 0) {

                // SHOW EMAIL ADDRESS
                emailEdt.text = AppConfigCenter.getInstance().user()?.email ?: ""

                // SHOW WHETHER THE EMAIL IS VERIFIED
                emailEdt.setVerified(AppConfigCenter.getInstance().user()?.emailVerified == true)
            }
        }
    }

    // Show Biography
    override fun showBiography() {

        // THE BIOGRAPHY IS ONLY AVAILABLE FOR PCH USERS
        if (AppConfigCenter.getInstance().user()?.isPCH == true) {

            // SHOW BIOGRAPHY
            val user = AppConfigCenter.getInstance().user()
            if (user != null) {
                // A null or empty biography leaves the text alone, but the field is still shown
                // for PCH users.
                if (user.biography?.length ?: 0 > 0) {

                    // SET THE BIOGRAPHY TEXT
                    biographyEdt.text = AppConfigCenter.getInstance().user()?.biography ?: ""
                }
            }

            // SHOW BIOGRAPHY FIELD
            biographyEdt.visibility = View.VISIBLE
        } else {

            // HIDE BIOGRAPHY FIELD
            biographyEdt.visibility = View.GONE
        }
    }

    // Only an empty list hides the container. A null list takes the else branch, so the container
    // is shown and null is handed to replaceItems.
    override fun showNeighborhoodSuggestions(locations: ArrayList<String>?) {

        // IF THERE ARE NO NEIGHBORHOODS - HIDE SUGGESTIONS
        if (locations?.isEmpty() == true) {

            // HIDE CONTAINER
            recyclerViewCardView.visibility = View.GONE
        } else {

            // SHOW THE NEIGHBORHOOD LIST
            recyclerViewCardView.visibility = View.VISIBLE
        }


        // LOAD DATA INTO THE ADAPTER
        neighborhoodAdapter?.replaceItems(locations)
    }


    override fun setNeighborhoodProgressVisibility(visibility: Int) {
        neighborhoodProgressBarView.visibility = visibility
    }


    // The watcher is detached while the saved value is filled in, so loading the profile does not
    // start a neighborhood search.
    override fun showNeighborhoodField() {

        // REMOVE THE NEIGHBORHOOD EDIT TEXT LISTENER
        neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).removeTextChangedListener(neighborhoodWatcher)

        // SET SAVED NEIGHBORHOOD
        neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).setText(AppConfigCenter.getInstance().user()?.location?.neighborhood?.name ?: "")

        // START LISTENING TO THE NEIGHBORHOOD VIEW CHANGES
        neighborhoodEdt.findViewById<AppCompatEditText>(R.id.editText).addTextChangedListener(neighborhoodWatcher)

    }


    override fun showAccountDeleted() {
        
        val i = Intent(context, LoginActivity::class.java)
        // Together these flags start LoginActivity in a fresh task, so Back cannot return to
        // screens of the deleted account.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
    }


    // Null-safe, because the presenter may call this after the view is gone.
    override fun setLoading(loading: Boolean) {

        // UPDATE PROFILE LOADING STATE
        saveBtn?.setLoading(loading)
    }

    override fun setState(collectionState: CollectionState) {

        // UPDATE STATE
        loadingView.setStateView(collectionState)
    }


    // The message goes to the listener before this fragment is popped.
    override fun showProfileSaved(n: Notification?, list: ArrayList<GamificationModel>?) {
        // PASS THE SAVE MESSAGE TO THE LISTENER
        n?.let { messageListener?.onShowMessage(it, list ?: arrayListOf()) }

        // CALL FOR THE FRAGMENT TO BE REMOVED
        popBackStackIfAny()
    }
}
