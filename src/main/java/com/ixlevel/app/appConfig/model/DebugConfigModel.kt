/*
 * Wraps one URL in an observable model: setUrl notifies observers only on a real change, while
 * clearData resets the URL.
 */
package com.ixlevel.app.appConfig.model

import androidx.annotation.Keep
import app.control.AppConfig
import com.google.gson.annotations.Expose
import java.util.Observable

@Keep
class DebugConfigModel: Observable() {

    @Expose private var url: String? = null

    fun geturl(): String? {
        return url
    }

    fun setUrl(url: String?) {
        if (this.url != url) {
            this.url = url
            setChanged()
            notifyObservers(this)
        }
    }

    fun clearData() {
        // Writes the field directly, so the notification below is sent even when url already
        // equals the default.
        url = AppConfig.defaultBaseUrl
        setChanged()
        notifyObservers(this)
    }
}
