/*
 * Holds a place's identifier and name, which Gson fills from JSON (the identifier from the "_id"
 * key), and lets Android pass the place between components as a Parcelable.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Place(
        @SerializedName("_id")
        val id: String? = null,
        @Expose
        val name: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Place> {
            override fun createFromParcel(parcel: Parcel) = Place(parcel)

            override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads id and then name, the same order writeToParcel writes them; changing the order on
     * either side would swap the two values.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )
}
