/*
 * Parcels one content item: optional text, a PostContentType kind sent by its constant name, and
 * an optional ImageInImage. The ImageInImage is written and read through that class's own parcel
 * methods. Fields are written as text, kind, image and read back in that order.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class ContentMain(
    @Expose
    var text: String? = null,
    @Expose
    val kind: PostContentType? = null,
    @Expose
    val image: ImageInImage? = null,
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // The kind is written as flag 1 followed by the constant name, or as a lone 0 for null. On
        // the read side, valueOf throws IllegalArgumentException if the name is not a
        // PostContentType constant.
        if (kind != null) {
            parcel.writeInt(1)
            parcel.writeString(kind.name)
        }else{
            parcel.writeInt(0)
        }
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ContentMain> {
        override fun createFromParcel(parcel: Parcel): ContentMain {
            val text : String? = parcel.readString()
            val kind : PostContentType? = if (parcel.readInt() != 0) {
                PostContentType.valueOf(parcel.readString())
            }else{
                null
            }
            val image : ImageInImage? = if (parcel.readInt() != 0) {
                // Only the image payload follows the flag. ImageInImage's CREATOR must consume
                // exactly what its writeToParcel produced.
                ImageInImage.CREATOR.createFromParcel(parcel)
            }else{
                null
            }

            return ContentMain(text, kind, image)
        }

        override fun newArray(size: Int): Array<ContentMain?> {
            return arrayOfNulls(size)
        }
    }

}
