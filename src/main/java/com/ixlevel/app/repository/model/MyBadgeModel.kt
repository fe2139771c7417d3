/*
 * Holds a badge's name and optional Image, filled by Gson and passed between components as a
 * Parcelable. The parcel layout is the name string, then a presence int. When the image is
 * present, its own parcel data follows, written by Image.writeToParcel and read back by
 * Image.CREATOR.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep
data class MyBadgeModel(
    @Expose
    var name: String? = null,
    @Expose
    val image: Image? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The marker lets createFromParcel tell a missing image apart from image data that
        // follows. Both sides must keep this order.
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyBadgeModel> {
        override fun createFromParcel(parcel: Parcel): MyBadgeModel {
            return MyBadgeModel(
                parcel.readString(),
                parcel.readInt().let {
                    if (it != 0)
                        Image.CREATOR.createFromParcel(parcel) as Image
                    else
                        null
                })
        }

        override fun newArray(size: Int): Array<MyBadgeModel?> {
            return arrayOfNulls(size)
        }
    }
}
