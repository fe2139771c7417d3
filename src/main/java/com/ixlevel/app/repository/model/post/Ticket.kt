/*
 * Wraps one optional link, filled from the JSON key "link" through Gson's SerializedName, and
 * parcelled as a single string.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Ticket (
        @SerializedName("link")
        val link: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * This is the only value written, so createFromParcel must read exactly one string back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(link)
    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            return Ticket(parcel.readString())
        }
        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }
    }
}
