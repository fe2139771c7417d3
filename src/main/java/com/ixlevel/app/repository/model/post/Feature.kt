/*
 * Carries one feature entry with an optional type, an optional on/off state and text, and flattens
 * it to a Parcel. The type is written by its name and restored with PostAmenity.valueOf. The
 * nullable Boolean gets a presence flag before its own 1/0 int, so read and write order must match
 * exactly.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Feature(
    @Expose val type: PostAmenity? = null,
    @Expose val isActive: Boolean? = null,
    @Expose val text: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel): Feature {
            return Feature(
                if (parcel.readInt() != 0) PostAmenity.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Feature?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run { parcel.writeInt(0) }

        this.isActive?.let {
            parcel.writeInt(1)
            // So isActive false writes 1 then 0, while null writes a single 0.
            parcel.writeInt(if (it) 1 else 0)
        } ?: run { parcel.writeInt(0) }

        parcel.writeString(this.text)
    }
}
