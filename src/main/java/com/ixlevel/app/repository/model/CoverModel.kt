/*
 * Holds a cover title, an optional image and a nullable active flag, and copies them to and from
 * an Android Parcel. writeToParcel and createFromParcel must handle the same fields in the same
 * order, and each nullable non-string field is preceded by a 1 or 0 presence int.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep data class CoverModel(
  @Expose val title: String? = null,
  @Expose val image: Image? = null,
  @Expose var isActive: Boolean? = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The property is a var, so Kotlin will not smart-cast it and a local copy is needed. True
        // is written as 1,1, false as 1,0 and null as a single 0.
        val isActive = this.isActive
        if (isActive != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isActive) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoverModel> = object : Parcelable.Creator<CoverModel> {
            override fun createFromParcel(parcel: Parcel): CoverModel {
                return CoverModel(
                    parcel.readString(),
                    parcel.readInt().let { if (it != 0) Image.CREATOR.createFromParcel(parcel) else null },
                    parcel.readInt().let { if (it != 0) parcel.readInt() != 0 else null }
                )
            }

            override fun newArray(size: Int): Array<CoverModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
