/*
 * Holds one optional image url and lets Android pass it between components as a Parcel, which
 * carries only that string in a single slot.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class ThumbnailModel (
        @Expose
        val url: String? = null
) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(url)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ThumbnailModel> {
                override fun createFromParcel(parcel: Parcel): ThumbnailModel {
                        // readString gives back null when null was written, so an absent url
                        // survives the round trip unchanged.
                        return ThumbnailModel(parcel.readString())
                }

                override fun newArray(size: Int): Array<ThumbnailModel?> {
                        return arrayOfNulls(size)
                }
        }
}
