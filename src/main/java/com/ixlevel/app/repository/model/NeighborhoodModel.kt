/*
 * Holds a neighborhood's _id and name and passes them between Android components as a Parcelable.
 * Both fields are nullable but have no defaults, so every caller must pass them.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class NeighborhoodModel(
    @Expose
    val _id: String?,

    @Expose
    val name: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NeighborhoodModel> {
        override fun createFromParcel(parcel: Parcel): NeighborhoodModel {
            // Reads the two strings in the order writeToParcel wrote them, _id first. Swapping the
            // order on either side would swap the two fields.
            return NeighborhoodModel(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NeighborhoodModel?> {
            return arrayOfNulls(size)
        }
    }
}
