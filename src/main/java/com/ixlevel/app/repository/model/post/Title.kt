/*
 * Pairs an optional name with an optional en_name and parcels both as plain strings.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Title (
        @Expose
        val name: String? = null,

        @Expose
        val en_name: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * name goes first and en_name second; createFromParcel reads them by position, so reordering
     * only one side would silently swap the two fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(en_name)
    }
    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            return Title(
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }
}
