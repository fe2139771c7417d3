/*
 * Drives the profile screen by issuing network calls and pushing their outcomes to a ProfileView.
 * Every request follows one pattern: build a MasterCallHandler and a NetworkInterface from
 * ApiServiceFactory, then pass the call with an anonymous MasterListener. That listener's onStart,
 * onSuccess, onFailure, onNoConnection and onFinish callbacks toggle progress, update the user
 * held by AppConfigCenter and call back into the view. That stored user is the shared state:
 * loading and saving rebind it from the server reply, saveProfile diffs its input against it, and
 * the photo calls patch its image.
 */
package com.ixlevel.app.gender

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.ixlevel.app.AppControl
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.GenderEnum
import com.ixlevel.app.repository.model.ImageUser
import com.ixlevel.app.repository.model.LocationUserModel
import com.ixlevel.app.repository.model.NeighborhoodModel
import com.ixlevel.app.repository.model.NeighborhoodsModel
import com.ixlevel.app.repository.model.UserModel
import com.ixlevel.app.repository.network.NetworkInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.NumberUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ProfilePresenterImpl(ProfileView: ProfileView) : ProfilePresenter {

    /**
     * Read each time a callback fires, so replacing it through setView sends later results to the
     * new view; the ?. calls skip the view when it is null.
     */
    private var view: ProfileView? = ProfileView
    /**
     * Replaced with an empty list when a query is too short and then handed to the view; network
     * results bypass it and go straight to showNeighborhoodSuggestions.
     */
    private var neighborhoodNames: ArrayList<String> = ArrayList()

    fun getView(): ProfileView? {
        return view
    }

    fun setView(ProfileView: ProfileView) {
        view = ProfileView
    }

    /**
     * Defers loadProfile by 500 ms on a Handler bound to the calling thread's Looper, so it must
     * be called from a thread that has one, such as the main thread.
     */
    fun loadProfileDelayed(savedInstanceState: Bundle?) {
        Handler().postDelayed({
            loadProfile()
        }, 500)
    }

    /**
     * Fetches the user's own profile and drives the screen state: LOADING on start, NON once the
     * fields are shown, RETRY on a server failure and NO_INTERNET without a connection.
     */
    fun loadProfile() {
        val callHandler = MasterCallHandler<UserModel>()
        val networkInterface = ApiServiceFactory.createNetworkInterface()
        callHandler.request(networkInterface.getMyProfile(), object : MasterListener<UserModel> {
            override fun onStart() {
                view?.setState(CollectionState.LOADING)
            }

            override fun onSuccess(
                UserModel: UserModel?,
                notification: Notification?,
                gamificationModelList: ArrayList<GamificationModel>?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                // Runs MasterListener's default onSuccess first, with the view acting as the
                // MessageDisplay.
                super.onSuccess(UserModel, notification, gamificationModelList, view)
                // Stores the returned profile through bindToConfigApp before the show calls, none
                // of which take data; a null reply skips the bind but the fields are still shown.
                UserModel?.bindToConfigApp()
                view?.showUserName()
                view?.showBiography()
                view?.showEmailField()
                view?.showGenderField()
                view?.showNeighborhoodField()
                view?.showAvatar()
                view?.showName()
                // Listeners are attached only after every field has been shown.
                view?.setupChangeListeners()
                view?.setState(CollectionState.NON)
            }

            override fun onFailure(
                message: String?,
                errorCode: Int,
                type: MessageTypeServerEnum?,
                notification: Notification?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                super.onFailure(message, errorCode, type, notification, view)
                view?.showStyledMessage(
                    message,
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
                // RETRY replaces LOADING here; onFinish does not reset the state.
                view?.setState(CollectionState.RETRY)
            }

            override fun onNoConnection() {
                view?.dispatchErrorMessage()
                view?.setState(CollectionState.NO_INTERNET)
            }

            override fun onFinish() {
                super.onFinish()
            }

        })
    }

    /**
     * Validates the edited fields, then sends only the changed ones to setMyProfile; a null or
     * blank name, username or email skips its check, and the first failing check returns before
     * any request.
     */
    fun saveProfile(
        title: String?,
        username: String?,
        biography: String,
        email: String?,
        gender: GenderEnum,
        city: String
    ) {
        // The name is measured after trimming: " a" trims to length 1 and fails, while "   " trims
        // to empty and passes.
        if (title != null && title.trim().isNotEmpty() && title.trim().length < 2) {
            view?.showNameError("نام باید بیشتر از یک حرف باشد")
            return
        }
        // The username check measures the untrimmed length, so " a" has length 2 and passes.
        if (username != null && username.trim().isNotEmpty() && username.length < 2) {
            view?.showUsernameError("نام کاربری باید بیشتر از یک حرف باشد")
            return
        }
        if (email != null && email.trim().isNotEmpty() && !NumberUtils.isValidEmail(email)) {
            view?.showEmailError("ایمیل وارد شده معتبر نیست!")
            return
        }
        // Only fields that differ from the stored profile are sent
        val model = UserModel()
        // Each comparison falls back to an empty string when no user is stored. With a stored name
        // of "abc", a title of "abc" leaves model.name unset while "abd" sets it.
        if (title != AppConfigCenter.getInstance().user()?.name ?: "")
            model.name = title
        if (username != AppConfigCenter.getInstance().user()?.username ?: "")
            model.username = username
        // Biography is considered only when the stored user's isPCH is true; otherwise it is never
        // sent.
        if (AppConfigCenter.getInstance().user()?.isPCH == true && biography != AppConfigCenter.getInstance().user()?.biography ?: "")
            model.biography = biography
        if (email != AppConfigCenter.getInstance().user()?.email ?: "")
            model.email = email
        if (gender != AppConfigCenter.getInstance().user()?.gender ?: "")
            model.gender = gender
        // The city is compared with the stored neighborhood name and, when different, sent wrapped
        // in a new LocationUserModel.
        if (city != AppConfigCenter.getInstance().user()?.location?.neighborhood?.name ?: "")
            model.location = LocationUserModel(NeighborhoodModel("", city))

        val callHandler = MasterCallHandler<UserModel>()
        val networkInterface = ApiServiceFactory.createNetworkInterface()
        callHandler.request(networkInterface.setMyProfile(model), object : MasterListener<UserModel> {
            override fun onStart() {
                view?.setLoading(true)
            }

            override fun onSuccess(
                UserModel: UserModel?,
                notification: Notification?,
                gamificationModelList: ArrayList<GamificationModel>?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                // This onSuccess skips the default super handling; after rebinding the stored user
                // it passes notification and gamificationModelList to showProfileSaved instead.
                UserModel?.bindToConfigApp()
                view?.showProfileSaved(notification,gamificationModelList)
            }

            override fun onFailure(
                message: String?,
                errorCode: Int,
                type: MessageTypeServerEnum?,
                notification: Notification?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                super.onFailure(message, errorCode, type, notification, view)
                view?.showStyledMessage(
                    message,
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
            }

            override fun onFinish() {
                // Clears the loading flag set in onStart; unlike loadProfile, this flow uses
                // setLoading rather than setState.
                view?.setLoading(false)
            }

            override fun onNoConnection() {
                view?.dispatchErrorMessage()
            }

        })
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a cache file, then uploads it as a multipart
     * part; file errors throw IOException before any request is made.
     */
    @Throws(IOException::class)
    fun uploadPhoto(bitmap: Bitmap?) {
        // The same cache file name is used on every call: createNewFile leaves an existing file in
        // place and FileOutputStream truncates it, so each upload overwrites the previous bytes.
        val f = File(AppControl.getInstance().cacheDir, "file")
        f.createNewFile()
        val bos = ByteArrayOutputStream()
        // With a null bitmap nothing is compressed, so a zero-byte file is written and uploaded.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val bitmapdata = bos.toByteArray()
        val fos = FileOutputStream(f)
        fos.write(bitmapdata)
        fos.flush()
        fos.close()

        // The request body reads from the cache file when it is sent, so the file must still exist
        // at that point.
        val requestFile = f.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", "file", requestFile)

        val callHandler = MasterCallHandler<ImageUser>()
        val networkInterface = ApiServiceFactory.createNetworkInterface()
        callHandler.request(networkInterface.uploadPhoto(body), object : MasterListener<ImageUser> {
            override fun onStart() {
                view?.setPhotoProgressVisibility(View.VISIBLE)
            }

            override fun onSuccess(
                ImageUser: ImageUser?,
                notification: Notification?,
                gamificationModelList: ArrayList<GamificationModel>?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                super.onSuccess(ImageUser, notification, gamificationModelList, view)

                // Only a non-null image updates the stored user and disables further uploads; a
                // null reply leaves both unchanged.
                if (ImageUser != null) {
                    AppConfigCenter.getInstance().user()?.image = ImageUser
                    view?.setPhotoUploadEnabled(false)
                }
            }

            override fun onFailure(
                message: String?,
                errorCode: Int,
                type: MessageTypeServerEnum?,
                notification: Notification?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                super.onFailure(message, errorCode, type, notification, view)
                view?.showStyledMessage(
                    message,
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
            }

            override fun onNoConnection() {
                view?.dispatchErrorMessage()
            }

            override fun onFinish() {
                super.onFinish()
                // Hides the progress shown in onStart after the base onFinish has run.
                view?.setPhotoProgressVisibility(View.GONE)
            }

        })

    }

    /**
     * Asks the server to remove the profile photo, using the same photo progress indicator as
     * uploadPhoto.
     */
    fun deleteProfilePhoto() {

        val callHandler = MasterCallHandler<ImageUser>()
        val networkInterface = ApiServiceFactory.createNetworkInterface()
        callHandler.request(networkInterface.deletePhotoProfile(), object : MasterListener<ImageUser> {
            override fun onStart() {
                view?.setPhotoProgressVisibility(View.VISIBLE)
            }

            override fun onSuccess(
                ImageUser: ImageUser?,
                notification: Notification?,
                gamificationModelList: ArrayList<GamificationModel>?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                super.onSuccess(ImageUser, notification, gamificationModelList, view)

                // The stored image is cleared on any success, whatever ImageUser the server
                // returns.
                AppConfigCenter.getInstance().user()?.image = null
            }

            override fun onFailure(
                message: String?,
                errorCode: Int,
                type: MessageTypeServerEnum?,
                notification: Notification?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                super.onFailure(message, errorCode, type, notification, view)
                view?.showStyledMessage(
                    message,
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
            }

            override fun onNoConnection() {
                view?.dispatchErrorMessage()
            }

            override fun onFinish() {
                super.onFinish()
                view?.setPhotoProgressVisibility(View.GONE)
            }

        })

    }
    /**
     * Deletes the account without showing progress; on success it clears the stored user's data
     * before telling the view, skipping the default onSuccess handling.
     */
    fun deleteAccount2() {
        val callHandler = MasterCallHandler<UserModel>()
        val networkInterface = ApiServiceFactory.createNetworkInterface()
        callHandler.request(networkInterface.deleteAccount(), object : MasterListener<UserModel> {
            override fun onStart() {

            }

            override fun onSuccess(
                UserModel: UserModel?,
                notification: Notification?,
                gamificationModelList: ArrayList<GamificationModel>?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                AppConfigCenter.getInstance().user()?.clearData()
                view?.showAccountDeleted()
            }

            override fun onFailure(
                message: String?,
                errorCode: Int,
                type: MessageTypeServerEnum?,
                notification: Notification?,
                messageDisplay: com.ixlevel.app.message.MessageDisplay?
            ) {
                super.onFailure(message, errorCode, type, notification, view)
                view?.showStyledMessage(
                    message,
                    DisplayType.SNACK_BAR_BOTTOM,
                    ToastType.ERROR
                )
            }

            override fun onNoConnection() {
                view?.dispatchErrorMessage()
            }

            override fun onFinish() {

            }

        })
    }

    /**
     * Fetches neighborhood suggestions for queries of at least two characters, and shorter queries
     * clear the suggestions without a request. The check uses the untrimmed length but the trimmed
     * text is sent, so " a" passes and goes out as "a".
     */
    fun searchNeighborhoods(query: String) {
        if (query.length < 2) {
            neighborhoodNames = ArrayList()
            view?.showNeighborhoodSuggestions(neighborhoodNames)
            return
        }
        val callHandler = MasterCallHandler<ArrayList<NeighborhoodsModel>>()
        val networkInterface: NetworkInterface = ApiServiceFactory.createNetworkInterface()
        callHandler.request(
            networkInterface.neighborhoods(query.trim()),
            object : MasterListener<ArrayList<NeighborhoodsModel>> {
                override fun onStart() {
                    view?.setNeighborhoodProgressVisibility(View.VISIBLE)
                }

                override fun onSuccess(
                    neighborhoodsModels: ArrayList<NeighborhoodsModel>?,
                    notification: Notification?,
                    gamificationModelList: ArrayList<GamificationModel>?,
                    messageDisplay: com.ixlevel.app.message.MessageDisplay?
                ) {
                    super.onSuccess(
                        neighborhoodsModels,
                        notification,
                        gamificationModelList,
                        view
                    )
                    // A null list leaves the current suggestions as they are; null names become
                    // empty strings, so each result still yields one entry.
                    if (neighborhoodsModels == null) return
                    val strings: ArrayList<String> = ArrayList()
                    neighborhoodsModels.forEach {
                        strings.add(it.name ?: "")
                    }
                    view?.showNeighborhoodSuggestions(strings)

                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onFailure(
                    message: String?,
                    errorCode: Int,
                    type: MessageTypeServerEnum?,
                    notification: Notification?,
                    messageDisplay: com.ixlevel.app.message.MessageDisplay?
                ) {
                    super.onFailure(message, errorCode, type, notification, view)
                    view?.showStyledMessage(
                        message,
                        DisplayType.SNACK_BAR_BOTTOM,
                        ToastType.ERROR
                    )
                }

                override fun onFinish() {
                    // Hides the spinner shown in onStart.
                    view?.setNeighborhoodProgressVisibility(View.GONE)
                }
            })
    }

}
