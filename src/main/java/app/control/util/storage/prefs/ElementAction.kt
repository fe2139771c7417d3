package app.control.util.storage.prefs

import android.content.Context
import app.control.AppControlCore

/**
 * Stores string values under a key in the app's private SharedPreferences file named by the caller.
 */
object ElementAction {

    fun put(key: String, value: String?, fileName: String) {
        AppControlCore.instance.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            .edit().putString(key, value).apply()
    }

    fun get(key: String, defaultValue: String?, fileName: String): String? {
        return AppControlCore.instance.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            .getString(key, defaultValue)
    }
}
