/*
 * Carries a nullable level number and an optional image, and round-trips them through an Android
 * Parcel. Each field is written as a 1 or 0 presence int, followed by its value when the int is 1,
 * and createFromParcel reads them back in the same order.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep data class CurrentLevelModel(
  @Expose val level: Int? = null,
  @Expose val image: Image? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A level of 5 is written as 1,5 and null as 0, so a stored level of 0 stays distinct from
        // a missing one.
        if (level != null) {
            parcel.writeInt(1)
            parcel.writeInt(level)
        } else {
            parcel.writeInt(0)
        }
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentLevelModel> = object : Parcelable.Creator<CurrentLevelModel> {
            override fun createFromParcel(parcel: Parcel): CurrentLevelModel {
                // The arguments follow the write order: the level flag and value, then the image
                // flag and body.
                return CurrentLevelModel(
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readInt().let { if (it != 0) Image.CREATOR.createFromParcel(parcel) else null }
                )
            }

            override fun newArray(size: Int): Array<CurrentLevelModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
