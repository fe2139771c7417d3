/*
 * Holds one process-wide copy each of the user, app, server and debug config models, loaded lazily
 * from one shared-preferences file and written back when a model notifies. On its first call, each
 * accessor reads its key, parses the stored JSON or builds a default model when nothing is stored,
 * caches the result and registers this center as an observer. A notification reaches update, which
 * picks the save method by the argument's type and rewrites that key. An accessor must run once
 * before that model's changes are persisted, since that is where the observer is attached.
 */
package com.ixlevel.app.appConfig

import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.ixlevel.app.appConfig.model.AppConfigModel
import com.ixlevel.app.appConfig.model.DebugConfigModel
import com.ixlevel.app.appConfig.model.ServerConfigModel
import com.ixlevel.app.appConfig.model.UserConfigModel
import app.control.util.storage.prefs.ElementAction
import java.util.Observable
import java.util.Observer

@Keep
class AppConfigCenter private constructor(): Observer {

    /**
     * JVM class initialization creates the single instance on the first getInstance call, with no
     * explicit locking.
     */
    private object InstanceHolder { val instance = AppConfigCenter()}

    private val SHARED_PREFERENCE_FILE_NAME = "AppConfigCenter"
    private val SHARED_PREFERENCE_KEY_USER = "userConfig"
    private val SHARED_PREFERENCE_KEY_APP_CONFIG = "appConfig"
    private val SHARED_PREFERENCE_KEY_SERVER_CONFIG = "serverConfig"
    private val SHARED_PREFERENCE_KEY_DEBUG_CONFIG = "debugConfig"

    private  var userConfig : UserConfigModel? = null
    private  var appConfig : AppConfigModel? = null
    private  var debugConfig : DebugConfigModel? = null
    private  var serverConfig : ServerConfigModel? = null

    companion object {
        @JvmStatic
        fun getInstance(): AppConfigCenter = InstanceHolder.instance
    }

    /**
     * Dispatches on the argument's type, not on the Observable. A notification with a null or
     * unrelated argument saves nothing.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is UserConfigModel) saveUser()
        else if (arg is AppConfigModel) saveAppConfig()
        else if (arg is ServerConfigModel) saveServerConfig()
        else if (arg is DebugConfigModel) saveDebugConfig()
    }

    private fun saveUser() {
        // Serializes the cached userConfig rather than the notifying object. Only fields marked
        // @Expose go into the stored JSON.
        val value = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(userConfig)
        ElementAction.put(SHARED_PREFERENCE_KEY_USER,value,SHARED_PREFERENCE_FILE_NAME)
    }

    private fun saveAppConfig() {
        val value = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(appConfig)
        ElementAction.put(SHARED_PREFERENCE_KEY_APP_CONFIG,value,SHARED_PREFERENCE_FILE_NAME)
    }

    private fun saveServerConfig() {
        val value = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(serverConfig)
        ElementAction.put(SHARED_PREFERENCE_KEY_SERVER_CONFIG,value,SHARED_PREFERENCE_FILE_NAME)
    }

    private fun saveDebugConfig() {
        val value = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(debugConfig)
        ElementAction.put(SHARED_PREFERENCE_KEY_DEBUG_CONFIG,value,SHARED_PREFERENCE_FILE_NAME)
    }

    fun appConfig(): AppConfigModel? {
        // The empty-string default makes a missing key fall back to a fresh AppConfigModel.
        // Parsing uses a Gson without the Expose filter, so every field present in the stored JSON
        // is read back.
        if (appConfig == null) {
            val userValue = ElementAction.get(SHARED_PREFERENCE_KEY_APP_CONFIG,"",SHARED_PREFERENCE_FILE_NAME)
            val config = if (userValue != null && userValue.isNotEmpty()) {
                GsonBuilder().serializeNulls().create().fromJson(userValue, AppConfigModel::class.java)
            } else {
                AppConfigModel()
            }
            appConfig = config
            // If fromJson returns null, as it does for a stored JSON null, no observer is attached
            // and the next call reloads from storage.
            appConfig?.addObserver(this)
        }
        return appConfig
    }

    fun debugConfig(): DebugConfigModel? {
        // Uses the same load, parse, cache and register steps as appConfig, under the debugConfig
        // key.
        if (debugConfig == null) {
            val userValue = ElementAction.get(SHARED_PREFERENCE_KEY_DEBUG_CONFIG,"",SHARED_PREFERENCE_FILE_NAME)
            val config = if (userValue != null && userValue.isNotEmpty()) {
                GsonBuilder().serializeNulls().create().fromJson(userValue, DebugConfigModel::class.java)
            } else {
                DebugConfigModel()
            }
            debugConfig = config
            debugConfig?.addObserver(this)
        }
        return debugConfig
    }

    fun serverConfig(): ServerConfigModel? {
        // Uses the same lazy load as appConfig, under the serverConfig key, with a default
        // ServerConfigModel when nothing is stored.
        if (serverConfig == null) {
            val userValue = ElementAction.get(SHARED_PREFERENCE_KEY_SERVER_CONFIG,"",SHARED_PREFERENCE_FILE_NAME)
            val config = if (userValue != null && userValue.isNotEmpty()) {
                GsonBuilder().serializeNulls().create().fromJson(userValue, ServerConfigModel::class.java)
            } else {
                ServerConfigModel()
            }
            serverConfig = config
            serverConfig?.addObserver(this)
        }
        return serverConfig
    }

    fun user(): UserConfigModel? {
        // Uses the same lazy load as appConfig, under the userConfig key. The returned instance
        // stays cached for the life of the process.
        if (userConfig == null) {
            val userValue = ElementAction.get(SHARED_PREFERENCE_KEY_USER,"",SHARED_PREFERENCE_FILE_NAME)
            val config = if (userValue != null && userValue.isNotEmpty()) {
                GsonBuilder().serializeNulls().create().fromJson(userValue, UserConfigModel::class.java)
            } else {
                UserConfigModel()
            }
            userConfig = config
            userConfig?.addObserver(this)
        }
        return userConfig
    }
}
