/*
 * Describes a sort option with a title, a value and two nullable flags, needsLocation and
 * isChecked, and writes it to a Parcel. Each flag is stored as a presence int, followed by a value
 * int only when the flag is present, and createFromParcel reads them back in the same order.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class SortModel(
    @Expose
    val title: String? = null,
    @Expose
    val value: String? = null,
    @Expose
    val needsLocation: Boolean? = null,
    @Expose
    var isChecked: Boolean? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SortModel> {
        override fun createFromParcel(parcel: Parcel): SortModel {
            return SortModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt()!=0 else null,
                if (parcel.readInt()!=0) parcel.readInt()!=0 else null
            )
        }

        override fun newArray(size: Int): Array<SortModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
        parcel.let { en -> needsLocation.let { if (it==null) en.writeInt(0) else { en.writeInt(1); en.writeInt(if (it) 1 else 0) } } }
        parcel.let { en -> isChecked.let { if (it==null) en.writeInt(0) else { en.writeInt(1); en.writeInt(if (it) 1 else 0) } } }
    }
}
