/*
 * Holds a neighborhood's coordinates and a name for Gson and Android parcelling. Each coordinate
 * is written as an int presence flag, plus a double only when present. The name goes last as a
 * nullable string.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class NeighborhoodGeo(
    @Expose
    val lat: Double? = null,
    @Expose
    val lng: Double? = null,
    @Expose
    val name: String? = null,
) : Parcelable {
    /**
     * Read order is lat, lng, name, matching writeToParcel. For lat 1.0, lng null and name null,
     * the parcel holds 1, 1.0, 0, then a null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it != 0) parcel.readDouble() else null
        },
        parcel.readInt().let {
            if (it != 0) parcel.readDouble() else null
        },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        lat?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: run {
            parcel.writeInt(0)
        }
        lng?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NeighborhoodGeo> {
        override fun createFromParcel(parcel: Parcel): NeighborhoodGeo {
            return NeighborhoodGeo(parcel)
        }

        override fun newArray(size: Int): Array<NeighborhoodGeo?> {
            return arrayOfNulls(size)
        }
    }
}
