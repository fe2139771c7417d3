/*
 * Stores one URL string and writes it as the only Parcel slot, which createFromParcel reads back
 * with readString; newArray supplies the null-filled arrays that Android's Parcelable contract
 * asks for.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class ImageClass(
    @Expose val url: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ImageClass> {
        override fun createFromParcel(parcel: Parcel): ImageClass {
            return ImageClass(parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageClass?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.url)
    }
}
