/*
 * Holds a latitude and longitude pair that Gson fills and Android parcels. A Parcel has no null
 * double, so each coordinate is written as an int presence flag, followed by the double only when
 * it is present.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class LocationGeo(
    @Expose
    var lat: Double? = null,
    @Expose
    var lng: Double? = null,
) : Parcelable {
    /**
     * Reads lat, then lng, in write order. For example, lat null and lng 2.5 arrive as 0, 1, 2.5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it != 0) parcel.readDouble() else null
        },
        parcel.readInt().let {
            if (it != 0) parcel.readDouble() else null
        }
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
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationGeo> {
        override fun createFromParcel(parcel: Parcel): LocationGeo {
            return LocationGeo(parcel)
        }

        override fun newArray(size: Int): Array<LocationGeo?> {
            return arrayOfNulls(size)
        }
    }
}
