/*
 * Carries a named link with its url, kind, image and a nullable selection flag, and lets Android
 * pass it between components as a Parcel. The secondary constructor reads the fields in the same
 * order that writeToParcel writes them, so both must change together.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep
data class PortalModel(
    @Expose val name: String? = null,
    @Expose val url: String? = null,
    @Expose val kind: String? = null,
    @Expose val image: Image? = null,
    @Expose var isSelect: Boolean? = false
) : Parcelable {
    /**
     * The selection flag is stored as two ints: a non-zero presence int, then the value. For
     * isSelect=false the parcel holds 1,0 and reads back as false, while null holds only 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(PortalModel::class.java.classLoader),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(kind)
        parcel.writeParcelable(image, flags)
        // Presence flag first, then the value itself when present
        if (isSelect != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isSelect == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PortalModel> {
        override fun createFromParcel(parcel: Parcel): PortalModel {
            return PortalModel(parcel)
        }

        override fun newArray(size: Int): Array<PortalModel?> {
            return arrayOfNulls(size)
        }
    }
}
