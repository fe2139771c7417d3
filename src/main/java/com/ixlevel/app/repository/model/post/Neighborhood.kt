/*
 * Holds a neighborhood's id, name and optional geo data for Gson and Android parcelling. The two
 * strings are written directly, since Parcel strings may be null. The nested geo object follows an
 * int flag.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Neighborhood(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val name: String? = null,
    @Expose
    val geo: NeighborhoodGeo? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // Reads geo inline through the NeighborhoodGeo Parcel constructor, matching the inline
            // write in writeToParcel. A 0 flag leaves it null.
            if (it != 0) NeighborhoodGeo(parcel) else null
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        geo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Neighborhood> {
        override fun createFromParcel(parcel: Parcel): Neighborhood {
            return Neighborhood(parcel)
        }

        override fun newArray(size: Int): Array<Neighborhood?> {
            return arrayOfNulls(size)
        }
    }
}
