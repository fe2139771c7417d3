/*
 * Holds a name and parcels it as a single string, which createFromParcel reads back from that one
 * slot; Parcel's writeString and readString carry a null name through unchanged.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class FestivalModel(
    @Expose var name: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<FestivalModel> {
        override fun createFromParcel(parcel: Parcel): FestivalModel {
            return FestivalModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<FestivalModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }
}
