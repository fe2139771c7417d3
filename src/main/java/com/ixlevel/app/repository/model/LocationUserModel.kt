/*
 * Wraps an optional neighborhood and makes it Parcelable as a one-int presence flag followed by
 * the neighborhood's own fields.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class LocationUserModel(
    @Expose var neighborhood: NeighborhoodModel? = null
): Parcelable {

    // A presence flag precedes the optional neighborhood
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copied to a local because neighborhood is a var, and Kotlin smart-casts only the local
        // to non-null.
        val neighborhood = this.neighborhood
        if (neighborhood != null) {
            parcel.writeInt(1)
            neighborhood.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationUserModel> {
        override fun createFromParcel(parcel: Parcel): LocationUserModel {
            // Reads the flag first; a nonzero value means NeighborhoodModel data follows and goes
            // to its CREATOR, matching the write order.
            return LocationUserModel(if (parcel.readInt() != 0)
                NeighborhoodModel.CREATOR.createFromParcel(parcel) as NeighborhoodModel else null)
        }

        override fun newArray(size: Int): Array<LocationUserModel?> {
            return arrayOfNulls(size)
        }
    }
}
