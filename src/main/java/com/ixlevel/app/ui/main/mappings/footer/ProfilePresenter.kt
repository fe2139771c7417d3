/*
 * Backs a profile screen: it fetches the signed-in user's profile, uploads or deletes the profile
 * photo, and loads a short ticket list into one shared LazyLoadModel that the view renders. Each
 * request goes through MasterCallHandler with an anonymous MasterListener whose callbacks update
 * the view through the nullable getView(), so callbacks that arrive after the view is cleared skip
 * all UI work. init must run first: it hands the model to the view, then starts the profile and
 * first ticket requests. Profile and photo results are written into the user cached by
 * AppConfigCenter, while ticket results are written into lazyLoadModel.
 */
package com.ixlevel.app.ui.main.mappings.footer

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.LoadingTarget
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.ticket.list.TicketViewType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.ImageUser
import com.ixlevel.app.repository.model.MyTicketListModel
import com.ixlevel.app.repository.model.UserModel
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The view can be swapped or set to null through setView, and every callback reads it again
 * through getView() when it fires.
 */
class ProfilePresenter(private var view: NotificationView?) : NotificationPresenter {

    /**
     * Single list model that the view renders; items, nextPage, callFrom and footer state all live
     * here and are changed by loadTickets callbacks.
     */
    var lazyLoadModel = LazyLoadModel()
        private set

    fun setView(view: NotificationView?) {
        this.view = view
    }

    fun getView(): NotificationView? {
        return view
    }

    /**
     * The view gets the model and refreshes before any data arrives, then the profile and ticket
     * requests start. The ticket load uses FIRST_CALL_FULL_SCREEN, so its failures take over the
     * whole screen rather than a footer.
     */
    override fun init(bundle: Bundle?) {
        getView()?.showLazyLoad(lazyLoadModel)
        getView()?.refresh()
        loadMyProfile()

        // The ticket request reads nextPage, not firstPage, so on this first call with nextPage
        // still null it asks for the "orders" path.
        lazyLoadModel?.firstPage= "users/profile/i/saved"
        getView()?.showLazyLoad(lazyLoadModel)
        loadTickets(callFrom = LoadingTarget.FIRST_CALL_FULL_SCREEN)
    }
    /**
     * Only onSuccess adds behaviour; the other callbacks defer to the MasterListener defaults, so
     * a failed profile load shows nothing extra here.
     */
    override fun loadMyProfile() {
        MasterCallHandler<UserModel>().request(
            ApiServiceFactory.createNetworkInterface().getMyProfile(),object: MasterListener<UserModel> {
            override fun onNoConnection() {
                super.onNoConnection()
            }

            override fun onFailure(
                errorMessage: String?,
                errorCode: Int,
                messageTypeServerEnum: MessageTypeServerEnum?,
                notification: Notification?,
                display: MessageDisplay?,
            ) {
                super.onFailure(errorMessage, errorCode, messageTypeServerEnum, notification, display)
            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onStart() {
                super.onStart()

            }

            override fun onSuccess(
                data: UserModel?,
                notification: Notification?,
                scores: ArrayList<GamificationModel>?,
                display: MessageDisplay?,
            ) {
                // With null data nothing is bound, but the view is still refreshed.
                data?.bindToConfigApp()
                getView()?.refresh()
            }

        })
    }

    /**
     * The IOException comes from the file writing below and is thrown before any request is made,
     * so a write failure never reaches the listener.
     */
    @Throws(IOException::class)
    override fun uploadProfilePhoto(bitmap: Bitmap?) {
        // The same cache file is reused on each upload: createNewFile leaves an existing file in
        // place, and FileOutputStream truncates it before writing.
        val file = File(AppControl.getInstance().cacheDir, "file")
        file.createNewFile()
        val stream = ByteArrayOutputStream()
        // JPEG at quality 100. With a null bitmap nothing is compressed, so an empty file is
        // written and uploaded.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val bytes = stream.toByteArray()
        val outputStream = FileOutputStream(file)
        outputStream.write(bytes)
        outputStream.flush()
        outputStream.close()

        val requestBody: RequestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
        val photoToSend: MultipartBody.Part = MultipartBody.Part.createFormData("file", "file", requestBody)

        MasterCallHandler<ImageUser>().request(
            ApiServiceFactory.createNetworkInterface().uploadPhoto(photoToSend),
            object: MasterListener<ImageUser> {
                override fun onNoConnection() {
                    getView()?.dispatchErrorMessage()
                }

                override fun onStart() {
                    // showCount is set to VISIBLE here and back to GONE in onFinish, so its
                    // visibility brackets the request.
                    getView()?.showCount(View.VISIBLE)
                }

                override fun onSuccess(
                    data: ImageUser?,
                    notification: Notification?,
                    scores: ArrayList<GamificationModel>?,
                    display: MessageDisplay?,
                ) {
                    // The current view is passed as the display argument in place of the display
                    // that was received.
                    super.onSuccess(data, notification, scores, getView())
                    // The cached user's image changes only when the server returned data and a
                    // cached user exists; otherwise local state stays as it was.
                    data?.let {
                        AppConfigCenter.getInstance().user()?.let {
                            it.image= data
                        }
                    }
                }

                override fun onFailure(
                    errorMessage: String?,
                    errorCode: Int,
                    messageTypeServerEnum: MessageTypeServerEnum?,
                    notification: Notification?,
                    display: MessageDisplay?,
                ) {
                    super.onFailure(errorMessage, errorCode, messageTypeServerEnum, notification, getView())
                    // Besides the default failure handling, the raw error message is shown as an
                    // error snackbar at the bottom.
                    getView()?.showStyledMessage(errorMessage, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                }

                override fun onFinish() {
                    super.onFinish()
                    getView()?.showCount(View.GONE)
                }

            }
        )
    }

    /**
     * Uses the same callback pattern as the upload. On success the cached user's image is cleared
     * whatever data came back.
     */
    override fun deleteProfilePhoto() {
        MasterCallHandler<ImageUser>().request(
            ApiServiceFactory.createNetworkInterface().deletePhotoProfile(),
            object: MasterListener<ImageUser> {
                override fun onNoConnection() {
                    getView()?.dispatchErrorMessage()
                }

                override fun onStart() {
                    getView()?.showCount(View.VISIBLE)
                }

                override fun onSuccess(
                    data: ImageUser?,
                    notification: Notification?,
                    scores: ArrayList<GamificationModel>?,
                    display: MessageDisplay?,
                ) {
                    super.onSuccess(data, notification, scores, getView())
                    AppConfigCenter.getInstance().user()?.let {
                        it.image = null
                    }
                }

                override fun onFailure(
                    errorMessage: String?,
                    errorCode: Int,
                    messageTypeServerEnum: MessageTypeServerEnum?,
                    notification: Notification?,
                    display: MessageDisplay?,
                ) {
                    super.onFailure(errorMessage, errorCode, messageTypeServerEnum, notification, getView())
                    getView()?.showStyledMessage(errorMessage, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                }

                override fun onFinish() {
                    super.onFinish()
                    getView()?.showCount(View.GONE)
                }

            }
        )
    }


    /**
     * Requests nextPage, or "orders" when it is null. For full-screen and swipe-refresh loads,
     * results replace the list. For footer loads, the footer placeholder is removed and the
     * results are appended.
     */
    override fun loadTickets(callFrom: LoadingTarget) {
        // The shared model keeps the latest callFrom, while each call's callbacks use the callFrom
        // that was passed to that call.
        lazyLoadModel?.callFrom= callFrom
        val nextPage =lazyLoadModel?.nextPage
        MasterCallHandler<MyTicketListModel>().request(
            ApiServiceFactory.createNetworkInterface().myTicket(nextPage ?: "orders"),object: MasterListener<MyTicketListModel> {
            // No-connection handling per target: a full-screen load shows NO_INTERNET, a swipe
            // refresh returns to NORMAL, and a footer load marks only its footer NO_INTERNET.
            override fun onNoConnection() {
                getView()?.dispatchErrorMessage()
                when (callFrom) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        getView()?.showState(CollectionState.NO_INTERNET)
                    }
                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                        getView()?.showState(CollectionState.NORMAL)
                    }
                    LoadingTarget.FOOTER -> {
                        // The footer state is changed in the model first, then showEmptyState is
                        // called so the view picks up the changed list.
                        lazyLoadModel.updateStateLazyLoadFooter(state = CollectionState.NO_INTERNET)
                        getView()?.showEmptyState()
                    }
                    else -> {}
                }
            }

            override fun onStart() {
                when (callFrom) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        // Swipe refresh shows no loading state here.
                        getView()?.showState(CollectionState.LOADING)
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel.updateStateLazyLoadFooter(state = CollectionState.LOADING)
                        getView()?.showEmptyState()
                    }
                    else -> {}
                }
            }

            override fun onSuccess(
                data: MyTicketListModel?,
                notification: Notification?,
                scores: ArrayList<GamificationModel>?,
                display: MessageDisplay?,
            ) {
                super.onSuccess(data, notification, scores, getView())
                // nextPage is overwritten even when tickets are null. A null next page makes the
                // following call fall back to "orders".
                lazyLoadModel.nextPage= data?.nextPage

                // With a null ticket list the items are left untouched, and only the NORMAL state
                // below is applied.
                data?.tickets?.let { tickets ->

                    when (callFrom) {
                        LoadingTarget.FIRST_CALL_FULL_SCREEN, LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                           // A fresh list for full-screen and refresh loads. For footer loads,
                           // existing items stay and new ones follow them.
                           lazyLoadModel.items=ArrayList()
                        }
                        LoadingTarget.FOOTER -> {
                           lazyLoadModel.removeLazyLoadFooter(TicketViewType.LAZY_LOAD_FOOTER)
                        }
                        else -> {}
                    }

                    // With an empty result, the EMPTY item is the only entry added, because the
                    // loop below finds nothing at index 0 or 1.
                    if (tickets.isEmpty()) {
                        val emptyModel = VHEmptyModel(
                            emptyLabel = "هنوز بلیتی نخریدی! یه سری به صفحه تجربه بزن و برای فعالیت\u200cهای هیجان\u200cانگیز آماده شو!",
                            emptyIcon = R.drawable.ic_empty_my_ticket_list
                        )
                        lazyLoadModel.items?.add(ListItem(TicketViewType.EMPTY, emptyModel))
                    }

                    // Only the first tickets are listed here; the rest is reached through SHOW_ALL_TICKET
                    val showTicket= 2
                    // getOrNull skips missing positions. With 5 tickets, items 0 and 1 are added
                    // and then SHOW_ALL_TICKET. With 2 tickets both are added and no show-all item
                    // follows. With 1 ticket, index 1 is null and skipped.
                    for (i in 0 until showTicket) {
                        val ticket = tickets.getOrNull(i)
                        ticket?.let {
                            lazyLoadModel.items?.add(ListItem(TicketViewType.MY_TICKET, ticket))
                        }
                    }

                    // The size check uses only this response. For footer loads the list may also
                    // hold earlier entries, which keeps items non-empty.
                    if (!lazyLoadModel.items.isNullOrEmpty()&& tickets.size>showTicket){
                        lazyLoadModel.items?.apply {
                            add(ListItem(TicketViewType.SHOW_ALL_TICKET, null))
                        }
                    }
                    getView()?.showEmptyState()
                }
                // Applied on every success, including when tickets were null.
                getView()?.showState(CollectionState.NORMAL)
            }

            override fun onFailure(
                errorMessage: String?,
                errorCode: Int,
                messageTypeServerEnum: MessageTypeServerEnum?,
                notification: Notification?,
                display: MessageDisplay?,
            ) {
                super.onFailure(errorMessage, errorCode, messageTypeServerEnum, notification, getView())
                getView()?.showStyledMessage(errorMessage, DisplayType.SNACK_BAR_BOTTOM, ToastType.ERROR)
                // Failure handling per target: a full-screen load shows RETRY, a swipe refresh
                // returns to NORMAL, and a footer load marks only its footer RETRY so the rest of
                // the list stays visible.
                when (callFrom) {
                    LoadingTarget.FIRST_CALL_FULL_SCREEN -> {
                        getView()?.showState(CollectionState.RETRY)
                    }
                    LoadingTarget.SWIPE_REFRESH_LAYOUT -> {
                        getView()?.showState(CollectionState.NORMAL)
                    }
                    LoadingTarget.FOOTER -> {
                        lazyLoadModel.updateStateLazyLoadFooter(state = CollectionState.RETRY)
                        getView()?.showEmptyState()
                    }
                    else -> {}
                }
            }

            // No per-target cleanup is done here; any loading state set in onStart is replaced
            // only by the success, failure or no-connection branches.
            override fun onFinish() {
                super.onFinish()
            }

        })
    }
}
