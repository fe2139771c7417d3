/*
 * Wraps an optional Notification as an error response body and parcels it as a 1 or 0 flag,
 * followed by the Notification's own fields when present, which createFromParcel reads back in
 * that order.
 */
package com.ixlevel.app.master.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class ResponseErrorMasterModel(
    @Expose val notification: Notification?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // After this outer flag, the nested Notification writes its own flags for its type and its
        // actions.
        if (notification != null) {
            parcel.writeInt(1)
            notification.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseErrorMasterModel> {
        override fun createFromParcel(parcel: Parcel): ResponseErrorMasterModel {
            return ResponseErrorMasterModel(
                if (parcel.readInt() != 0) Notification.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ResponseErrorMasterModel?> {
            return arrayOfNulls(size)
        }
    }
}
