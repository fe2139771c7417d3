/*
 * Fetches the server configuration for the splash screen and routes launch intents from push
 * notifications or view links. loadServerConfig sends the config request through MasterCallHandler
 * and copies the response into the shared AppConfigCenter server config. It then marks the view
 * ready and navigates on, unless the server sent an alert, in which case navigation waits for the
 * dialog's CONTINUE action. handleIntent decides whether an intent came from a notification or an
 * ACTION_VIEW link, and handleDeepLink opens a screen for that link only for a logged-in user.
 * Every view call goes through the nullable SplashView, so a null view silently drops all of them.
 */
package com.ixlevel.app.ui.splash

import android.content.Intent
import android.net.Uri
import android.util.Log
import app.control.util.DebugLog
import app.control.util.IntentLauncher
import app.control.AppConfig
import com.ixlevel.app.AppControl
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.appConfig.model.ServerConfigModel
import com.ixlevel.app.color.PushNotificationKeys
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.dialog.general.DialogActionListener
import com.ixlevel.app.master.network.model.Action
import com.ixlevel.app.master.network.model.ActionsTypeEnum
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.notification.AppReceiver
import com.ixlevel.app.notification.model.PushNotificationModel
import com.ixlevel.app.repository.model.ExploreSectionModel
import com.ixlevel.app.repository.model.ExploreSectionTypeEnum
import com.ixlevel.app.utils.deeplink.DeepLinkKind
import com.ixlevel.app.utils.deeplink.DeepLinkModel
import com.ixlevel.app.utils.deeplink.DeepLinkParser
import re.notifica.Notificare

/**
 * MVP Presenter component
 * Loads the server config for the splash screen and binds deep links from the launching intent
 */
class SplashPresenterImpl : SplashPresenter{

    /**
     * Nullable, and each use goes through a safe call, so with no view the loading states,
     * messages and navigation are simply skipped.
     */
    private var view: SplashView? = null

    constructor(splashView: SplashView?){
        view = splashView
    }

    fun getView(): SplashView? = view

    fun setView(view: SplashView) {
        this.view = view
    }


    /**
     * Each call builds a fresh network interface and request. The listener maps the outcome to the
     * view's loading state: NON on start, NO_INTERNET without a connection, and RETRY on failure.
     */
    fun loadServerConfig(){
        val apiService = ApiServiceFactory.createNetworkInterface()
        val call = apiService.config()
        MasterCallHandler<ServerConfigModel>().request(call, object : MasterListener<ServerConfigModel> {

            override fun onStart() {
                view?.setLoadingState(CollectionState.NON)
            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onSuccess(model: ServerConfigModel?, notificationServer: Notification?, gamificationObjects: java.util.ArrayList<GamificationModel>?, message: MessageDisplay?) {
                // An ALERT notification shows a dialog first, so navigation depends on the user's
                // choice instead of happening at once. The config is stored in both branches.
                if (notificationServer?.type == MessageTypeServerEnum.ALERT){
                    val dialogListener = object : DialogActionListener {
                        override fun onValueChanged(value: Any?) {
                            super.onValueChanged(value)
                        }

                        override fun onActionConfirmed(action: Action?) {
                            super.onActionConfirmed(action)
                            // The else belongs to the inner redirectURL check, so only a CONTINUE
                            // action does anything here. With a redirect URL the process exits;
                            // without one the splash proceeds. Any other action type leaves the
                            // splash where it is.
                            if(action?.type == ActionsTypeEnum.CONTINUE)
                                if (action.redirectURL != null)
                                    System.exit(0);
                                else {
                                    view?.setReady(true)
                                    view?.navigateNext()
                                }
                        }

                        override fun onActionDismissed(action: Action?) {
                            super.onActionDismissed(action)
                        }

                        override fun onActionCancelled(action: Action?) {
                            super.onActionCancelled(action)
                        }
                    }
                    // storeServerConfig runs right after the dialog is requested, so the config is
                    // saved before the user has answered.
                    super.onSuccessWithDialog(model, notificationServer, view, dialogListener)
                    storeServerConfig(model)
                } else {
                    // The config is copied into AppConfigCenter before the view is marked ready
                    // and told to navigate, so the values are in place by the time navigation
                    // starts.
                    super.onSuccess(model, notificationServer, gamificationObjects, view)
                    storeServerConfig(model)
                    view?.setReady(true)
                    view?.navigateNext()
                }
            }

            override fun onNoConnection() {
                view?.setLoadingState(CollectionState.NO_INTERNET)
            }

            // The base handler receives the failure first. Then the error text is shown as a
            // bottom snackbar and the view switches to RETRY so the user can try again.
            override fun onFailure(errorMessage: String?, statusCode: Int, messageTypeEnum: MessageTypeServerEnum?, notificationMessage: Notification?, message: MessageDisplay?) {
                super.onFailure(errorMessage, statusCode, messageTypeEnum, notificationMessage, view)
                view?.showStyledMessage(errorMessage, AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)
                view?.setLoadingState(CollectionState.RETRY)
            }
        })
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Assigns fields from the response onto the server config object AppConfigCenter already
     * holds, without replacing that object. If serverConfig() returns null, every assignment is
     * skipped. A null model writes null into each field. For You is flagged selected, while
     * Experience is unselected and tagged as new.
     */
    private fun storeServerConfig(model: ServerConfigModel?){
        var exploreForYou: ExploreSectionModel? = model?.forYou
        exploreForYou?.isSelected = true
        exploreForYou?.sectionType = ExploreSectionTypeEnum.FOR_YOU
        AppConfigCenter.getInstance().serverConfig()?.forYou = exploreForYou

        model?.experience?.isSelected = false
        model?.experience?.hasNewTag = true
        model?.experience?.sectionType = ExploreSectionTypeEnum.EXPERIENCE
        AppConfigCenter.getInstance().serverConfig()?.experience = model?.experience

        AppConfigCenter.getInstance().serverConfig()?.active = model?.active
        AppConfigCenter.getInstance().serverConfig()?.launchDate = model?.launchDate

        AppConfigCenter.getInstance().serverConfig()?.cancelationPolicyUrl = model?.cancelationPolicyUrl
        AppConfigCenter.getInstance().serverConfig()?.privacyPolicyUrl = model?.privacyPolicyUrl

        AppConfigCenter.getInstance().serverConfig()?.supportNumber = model?.supportNumber

        AppConfigCenter.getInstance().serverConfig()?.splashBackground = model?.splashBackground
        AppConfigCenter.getInstance().serverConfig()?.sloganColor = model?.sloganColor
        AppConfigCenter.getInstance().serverConfig()?.slogan = model?.slogan

        AppConfigCenter.getInstance().serverConfig()?.locationInterval = model?.locationInterval
        AppConfigCenter.getInstance().serverConfig()?.notificationInterval = model?.notificationInterval
        AppConfigCenter.getInstance().serverConfig()?.analyticsURL = model?.analyticsURL
        AppConfigCenter.getInstance().serverConfig()?.maxPriority = model?.maxPriority
        AppConfigCenter.getInstance().serverConfig()?.updateModel = model?.updateModel

        AppConfigCenter.getInstance().serverConfig()?.experienceBalloonMessage = model?.experienceBalloonMessage
        AppConfigCenter.getInstance().serverConfig()?.homePageTitle = model?.homePageTitle
    }

    /**
     * Returns true when the intent was consumed: either a notification that opens a browser, or a
     * link that handleDeepLink accepted. It returns false otherwise, including for a notification
     * with no redirect URL.
     */
    fun handleIntent(intent: Intent): Boolean{
        DebugLog.logInfo("bindDeepLink *********** ")

        val appLinkAction: String? = intent.action
        DebugLog.logInfo("bindDeepLink *********** appLinkAction $appLinkAction")

        val extras = intent.extras;

        // The start-from extra is checked before the action, so a notification intent is never
        // handled as a plain view link.
        if (extras?.getString(PushNotificationKeys.startFromKey) == PushNotificationKeys.pushNotificationKey) {

            DebugLog.logInfo("bindDeepLink *********** isStartFrom notification");

            val pushNotificationModel = intent.getParcelableExtra<PushNotificationModel>(PushNotificationKeys.pushNotificationModelKey)

            // Both open events are logged with the notification id, or with an empty string when
            // the model or its id is absent.
            Notificare.shared().eventLogger.logOpenNotification(pushNotificationModel?.notificationId ?: "");
            Notificare.shared().eventLogger.logOpenNotificationInfluenced(pushNotificationModel?.notificationId ?: "");

            // The flag is a string, so only the exact text "true" opens a browser. A missing flag
            // or any other value goes to deep-link handling instead.
            val openInBrowser: String = pushNotificationModel?.openInBrowser ?: "false"
            if (openInBrowser == "true") {
                Log.d(AppReceiver.logTag, "onNotificationReceived open in openInBrowser");
                // The main screen is opened with no action first, then the redirect URL is
                // launched in a new task. A missing URL is passed on as an empty string.
                view?.openMainWithAction(PushNotificationKeys.noActionKey)
                val browserIntent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentLauncher.viewUrl(browserIntent, AppControl.getInstance(), pushNotificationModel?.redirectURL ?: "")
                return true
            } else {
                pushNotificationModel?.redirectURL?.let {
                    return handleDeepLink(Uri.parse(it))
                }
            }
        }
        else if (intent.action == Intent.ACTION_VIEW) {
            // Plain view links pass intent.data, which may be null, straight to the parser.
            return handleDeepLink(intent.data)
        }

        return false
    }

    private fun handleDeepLink(appLinkData: Uri?) : Boolean{

        DebugLog.logInfo("bindDeepLink *********** appLinkData $appLinkData")

        // Links are honoured only with a non-null, non-empty OAuth access token. Without one, a
        // message is shown and false is returned.
        if(AppConfigCenter.getInstance().user()?.oAuth2?.accessToken != null && AppConfigCenter.getInstance().user()?.oAuth2?.accessToken != "") {

            val deepLinkModel : DeepLinkModel = DeepLinkParser.parseUri(appLinkData)
            // A valid link returns true even when its kind matches none of the three branches. An
            // invalid link returns false without any message.
            if (deepLinkModel.isValid == true) {
                DebugLog.logInfo("bindDeepLink *********** start MainActivity by deepLink ")
                if (deepLinkModel.kind == DeepLinkKind.POST) {
                    // POST links must carry postId and postType, and ORDER links must carry
                    // orderId. A null in any of these throws at the non-null assertion.
                    view?.openPostDetail(PushNotificationKeys.openPostKey , deepLinkModel.postId!!, deepLinkModel.postType!!)
                } else if (deepLinkModel.kind == DeepLinkKind.ORDER) {
                    view?.openOrderDetail(PushNotificationKeys.openOrderKey , deepLinkModel.orderId!!)
                }
                else if (deepLinkModel.kind == DeepLinkKind.EXPERINCE_LIST_IN_HOME_PAGE) {
                    view?.openMainWithAction(PushNotificationKeys.openExperienceListKey)
                }
                return true
            }

        } else {
            view?.showStyledMessage("\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646\u06a9\u0647 \u0644\u06cc\u0646\u06a9 \u0631\u0648 \u0628\u0628\u06cc\u0646\u06cc\u066c \u0628\u0627\u06cc\u062f \u062d\u062a\u0645\u0627 \u0644\u0627\u06af\u06cc\u0646 \u06a9\u0646\u06cc\u062f!",
                                    AppConfig.DisplayType.SNACK_BAR_BOTTOM, AppConfig.ToastType.ERROR)
        }
        return false
    }

}
