/*
 * Carries a post's place: address, title, category and nested neighborhood and coordinate objects,
 * filled by Gson and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the fields in one fixed order. Each nullable nested object is preceded
 * by an int flag, 1 if present and 0 if null.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Location(
    @Expose
    var address: String? = null,
    @Expose
    val neighborhood: Neighborhood? = null,
    @Expose
    val geo: LocationGeo? = null,
    @Expose
    var titlePlace: String? = null,
    @Expose
    var category: Category? = null,
) : Parcelable {
    /**
     * Mirrors writeToParcel step for step. A 0 flag reads nothing further, so changing the order
     * on either side would misread every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let {
            if (it != 0) Neighborhood(parcel) else null
        },
        parcel.readInt().let {
            if (it != 0) LocationGeo(parcel) else null
        },
        parcel.readString(),
        parcel.readInt().let {
            if (it != 0) Category.CREATOR.createFromParcel(parcel) else null
        }
    ) {
    }

    /**
     * Nested objects write their fields inline into this same parcel, right after their flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        neighborhood?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        geo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(titlePlace)
        category?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
