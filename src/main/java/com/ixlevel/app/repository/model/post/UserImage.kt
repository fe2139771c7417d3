/*
 * Holds one optional url and parcels it as a single string; it is not a data class, so equality is
 * by reference.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
class UserImage (
        @Expose
        val url: String? = null
) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(url)
        }
        companion object CREATOR : Parcelable.Creator<UserImage> {
                override fun createFromParcel(parcel: Parcel): UserImage {
                        // User.CREATOR calls this directly after its presence flag, so it must
                        // read exactly what writeToParcel wrote.
                        return UserImage(parcel.readString())
                }

                override fun newArray(size: Int): Array<UserImage?> {
                        return arrayOfNulls(size)
                }
        }
}
