/*
 * Holds an action's title and redirect URL. Gson fills it, and it is passed as a Parcelable that
 * ActionModelCreator rebuilds.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class ActionModel(
    @Expose
    var title: String? = null,
    @Expose
    var redirectURL: String? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = ActionModelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The write order, title then redirectURL, must match the two reads in
            // ActionModelCreator.
            writeString(title)
            writeString(redirectURL)
        }
    }
}
