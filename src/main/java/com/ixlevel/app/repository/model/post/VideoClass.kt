/*
 * Pairs an optional video url with an optional ThumbnailModel and parcels them in that order,
 * nesting the thumbnail inline behind an int presence flag.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class VideoClass (
        @Expose
        val url: String? = null,

        @Expose
        val thumbnail: ThumbnailModel? = null
) : Parcelable {
        override fun describeContents(): Int  = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(url)
                // The flag lets the reader tell a missing thumbnail from one whose url is null:
                // null writes just 0, while a thumbnail with a null url writes 1 and then a null
                // string.
                if (thumbnail != null) {
                        parcel.writeInt(1)
                        thumbnail.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
        }
        companion object CREATOR : Parcelable.Creator<VideoClass> {
                override fun createFromParcel(parcel: Parcel): VideoClass {
                        return VideoClass(
                                parcel.readString(),
                                if (parcel.readInt() != 0) ThumbnailModel.CREATOR.createFromParcel(parcel) else null)
                }

                override fun newArray(size: Int): Array<VideoClass?> {
                        return arrayOfNulls(size)
                }
        }
}
