/*
 * Holds one optional url and parcels it as a single string, which createFromParcel reads back, so
 * a null url stays null.
 */
package com.ixlevel.app.master.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class RequestModel (
    @Expose val url: String? = null)
    : Parcelable {

    /**
     * With a single field no presence flag is needed, because writeString can carry null itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestModel> {
        override fun createFromParcel(parcel: Parcel): RequestModel {
            return RequestModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<RequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
