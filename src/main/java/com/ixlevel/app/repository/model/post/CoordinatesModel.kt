/*
 * Holds an optional latitude and longitude and writes each to a Parcel as a flag int, followed by
 * the double only when the value is present, so nulls survive the round trip. createFromParcel
 * must read them in the same lat-then-lng order.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class CoordinatesModel(
    @Expose var lat: Double? = null,
    @Expose var lng: Double? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CoordinatesModel> {
        override fun createFromParcel(parcel: Parcel): CoordinatesModel {
            return CoordinatesModel(
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<CoordinatesModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.lat?.let { lat ->
            parcel.writeInt(1)
            parcel.writeDouble(lat)
        } ?: run {
            parcel.writeInt(0)
        }
        this.lng?.let { lng ->
            parcel.writeInt(1)
            parcel.writeDouble(lng)
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
