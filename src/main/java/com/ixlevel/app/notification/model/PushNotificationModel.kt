/*
 * Holds one push message's display text, image URL and redirect data. It is marked for Gson with
 * @Expose and is passed between components as a Parcelable Intent extra.
 */
package com.ixlevel.app.notification.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class PushNotificationModel(@Expose val title: String? = null,
                                 @Expose val description: String? = null,
                                 @Expose val imageURL: String? = null,
                                 @Expose val redirectURL: String? = null,
                                 @Expose val openInBrowser: String?="false",
                                 @Expose val notificationId: String? = null) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes six strings in constructor order. createFromParcel reads them back in that same
     * order, so adding or reordering a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(imageURL)
        dest.writeString(redirectURL)
        dest.writeString(openInBrowser)
        dest.writeString(notificationId)
    }

    class ParcelCreator : Parcelable.Creator<PushNotificationModel> {
        /**
         * All six arguments are passed explicitly, so a null openInBrowser read from the parcel
         * stays null rather than taking the "false" default.
         */
        override fun createFromParcel(source: Parcel): PushNotificationModel = PushNotificationModel(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int): Array<PushNotificationModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }
}
