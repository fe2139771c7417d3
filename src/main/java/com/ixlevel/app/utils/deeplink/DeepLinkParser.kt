/*
 * Turns incoming deep link URIs into a DeepLinkModel and turns link strings into launch Intents.
 * parseUri lowercases the path segments, drops a leading "app" segment on http and https links,
 * and dispatches on the first segment to one of three bind functions. Each bind function fills the
 * model it is handed and marks it valid only when the parts it needs exist. getIntentForLink maps
 * web-like strings to a view-URL Intent and known app links to DeepLinkScreen Intents, with the
 * home screen as fallback.
 */
package com.ixlevel.app.utils.deeplink

import android.content.Intent
import android.net.Uri
import app.control.util.DebugLog
import app.control.util.IntentLauncher
import com.ixlevel.app.AppControl
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.login.LoginActivity
import com.ixlevel.app.ui.main.MainActivityRoot

object DeepLinkParser {


    fun parseUri(appLinkData: Uri?): DeepLinkModel {
        // Passing null for kind and postId overrides the data class defaults, so an unmatched link
        // ends with kind null and isValid false.
        val deeplinkModel = DeepLinkModel(false,null,null)

        // A null or non-hierarchical Uri, such as "mailto:x", skips parsing and returns the
        // invalid model unchanged.
        if (appLinkData != null && appLinkData.isHierarchical) {
            DebugLog.logInfo("bindDeepLink *********** isHierarchical true")
            DebugLog.logInfo("bindDeepLink *********** appLinkData.scheme " + appLinkData.scheme)
            DebugLog.logInfo("bindDeepLink *********** appLinkData.host " + appLinkData.host)
            DebugLog.logInfo("bindDeepLink *********** queryParameterNames" +  appLinkData.queryParameterNames)
            DebugLog.logInfo("bindDeepLink *********** getPathSegments" +  appLinkData.pathSegments)
            DebugLog.logInfo("bindDeepLink *********** queryParameterNames" +  appLinkData.getQueryParameter("name"))
            DebugLog.logInfo("bindDeepLink *********** lastPathSegment" +  appLinkData.lastPathSegment)
            DebugLog.logInfo("bindDeepLink *********** queryParameterNames.contains" +  appLinkData.queryParameterNames.contains("post"))


            var stringList2: ArrayList<String>? = null
            // Every segment is lowercased, ids included, so ".../posts/place/AbC" yields postId
            // "abc".
            appLinkData.pathSegments?.map { it.toLowerCase() }?.let { stringList2 = ArrayList(it) }

            val pathSegments = ArrayList<String>()

            stringList2?.let {  pathSegments.addAll(it) }
            // Web links may start with an "app" segment before the actual path
            if((appLinkData.scheme == "http" || appLinkData.scheme =="https") &&  pathSegments?.getOrNull(0) == "app"){
                pathSegments?.removeAt(0)
            }

            when {
                pathSegments?.getOrNull(0) == "posts" -> bindPostLink(pathSegments?:ArrayList(), deeplinkModel)
                pathSegments?.getOrNull(0) == "orders" -> bindOrderLink(pathSegments?:ArrayList(), deeplinkModel)
                pathSegments?.getOrNull(0) == "experiences" -> bindExperienceListLink(pathSegments?:ArrayList(), deeplinkModel)
            }


        }

    return deeplinkModel
    }

    /**
     * Ignores every segment after the first, so any "experiences" link is valid.
     */
    private fun bindExperienceListLink(pathSegments: ArrayList<String>, deeplinkModel: DeepLinkModel): DeepLinkModel {

        deeplinkModel.kind = DeepLinkKind.EXPERINCE_LIST_IN_HOME_PAGE
        deeplinkModel.isValid = true


        return deeplinkModel
    }

    private fun bindOrderLink(pathSegments: ArrayList<String>, deeplinkModel: DeepLinkModel): DeepLinkModel {

        // The second segment is the order id; a bare "orders" path only logs and leaves the model
        // invalid.
        val orderId = pathSegments?.getOrNull(1)
        orderId?.let {
            deeplinkModel.kind = DeepLinkKind.ORDER
            deeplinkModel.orderId = it
            deeplinkModel.isValid = true
        }
        if(orderId == null){ DebugLog.logInfo("bindDeepLink *********** ErrororderId doesn't exist ") }

        return deeplinkModel
    }

    private fun bindPostLink(pathSegments: ArrayList<String>, deeplinkModel: DeepLinkModel): DeepLinkModel {

        // An unknown or missing type name yields null, the id segment is then never read, and the
        // model stays invalid.
        val postType = when (pathSegments?.getOrNull(1)) {
            "place" -> PostQueryType.PLACE
            "userplace" -> PostQueryType.USERPLACE
            "route" -> PostQueryType.ROUTE
            "collection" -> PostQueryType.COLLECTION
            "festival" -> PostQueryType.FESTIVAL
            "event" -> PostQueryType.EVENT
            "article" -> PostQueryType.ARTICLE
            "experience" -> PostQueryType.EXPERIENCE
            else -> { DebugLog.logInfo("bindDeepLink *********** ErrorpostType doesn't exist "); null }
        }

        if (postType != null) {
            pathSegments?.getOrNull(2)?.let {
                deeplinkModel.kind = DeepLinkKind.POST
                deeplinkModel.postId = it
                deeplinkModel.postType = postType
                deeplinkModel.isValid = true
            }?:run { DebugLog.logInfo("bindDeepLink *********** ErrorpostId doesn't exist ") }
        }


        return deeplinkModel
    }

    fun getIntentForLink(deepLink: String): Intent {
        // Strings starting with http, which includes https, or with www become a view-URL Intent
        // prepared by IntentLauncher.prepareViewUrl.
        if (deepLink.startsWith("http") || deepLink.startsWith("https") || deepLink.startsWith("www")) {
            val i = Intent()
            IntentLauncher.prepareViewUrl(i, AppControl.getInstance(), deepLink)
            return i
        }

        DeepLinkScreen.values().forEach { v ->
            if (v.link() == deepLink) return v.intent()
        }
        return DeepLinkScreen.DEEP_LINK_HOME.intent()
    }
    /**
     * Each constant pairs its link string with the screen it opens; intent() builds a new Intent
     * on every call, using the AppControl instance as context.
     */
    enum class DeepLinkScreen {
        DEEP_LINK_HOME {
            override fun link(): String = "ixlevel://home"
            override fun intent() = Intent(AppControl.getInstance(), MainActivityRoot::class.java)
        },
        DEEP_LINK_LOGIN {
            override fun link(): String = "ixlevel://login"
            override fun intent() = Intent(AppControl.getInstance(), LoginActivity::class.java)
        }
        ;

        abstract fun link(): String
        abstract fun intent(): Intent
    }


}
