/*
 * Carries a nullable level, an optional image and a title, and round-trips them through an Android
 * Parcel. Level and image are each preceded by a 1 or 0 presence int, while the title relies on
 * writeString's own null handling. createFromParcel reads the fields in the identical order.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep data class DisplayLevelModel(
  @Expose val level: Int? = null,
  @Expose val image: Image? = null,
  @Expose val title: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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
        // The title is written last, so it is read after the image body. Moving this line alone
        // would misalign the reads that follow it.
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisplayLevelModel> = object : Parcelable.Creator<DisplayLevelModel> {
            override fun createFromParcel(parcel: Parcel): DisplayLevelModel {
                return DisplayLevelModel(
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readInt().let { if (it != 0) Image.CREATOR.createFromParcel(parcel) else null },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DisplayLevelModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
