/*
 * Describes one sort option with an id, title, value and a nullable checked state, and can be
 * written to and rebuilt from a Parcel. The write and read sides must handle fields in the same
 * order: three strings, then an int presence flag, then a second int for isChecked only when the
 * flag is nonzero.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SearchConfigSortModel(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val title: String? = null,
    @Expose
    val value: String? = null,
    @Expose
    var isChecked: Boolean? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SearchConfigSortModel> {
        override fun createFromParcel(parcel: Parcel): SearchConfigSortModel {
            return SearchConfigSortModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()!=0) parcel.readInt()!=0 else null
            )
        }

        override fun newArray(size: Int): Array<SearchConfigSortModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(value)
        // A presence flag precedes the value; a null value writes only the flag
        isChecked.let {
            if (it!=null) {
                parcel.writeInt(1)
                parcel.writeInt(if (it) 1 else 0)
            }
            else parcel.writeInt(0)
        }
    }
}
