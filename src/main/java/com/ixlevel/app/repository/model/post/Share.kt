/*
 * Holds one nullable share URL, parsed by Gson and parcelled as a single string.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Share(
    @Expose
    val url : String? = null
) : Parcelable {
    constructor() : this(null)
    override fun describeContents(): Int = 0

    override  fun writeToParcel(parcel: Parcel, flags : Int) = with(parcel){
        // writeString and readString both handle null, so the URL needs no presence flag, unlike
        // the enum and number fields in the other models.
        writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<Share> {
        override fun createFromParcel(src: Parcel) = Share(
            src.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<Share>(size)
    }

}
