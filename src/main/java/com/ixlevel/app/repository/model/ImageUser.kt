/*
 * Holds one mutable, nullable image URL and makes it Parcelable by writing only that string, with
 * no presence flag. createFromParcel reads it back with readString, so a null url survives the
 * round trip.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class ImageUser(
    @Expose var url : String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageUser> {
        override fun createFromParcel(parcel: Parcel): ImageUser {
            return ImageUser(parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageUser?> {
            return arrayOfNulls(size)
        }
    }
}
