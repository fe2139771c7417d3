/*
 * Gson model with a single price string that can also be passed in a Parcel. writeToParcel writes
 * only price, and ParcelCreator rebuilds the object with one readString, so any added field must
 * be written and read in the same order.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class CoupanModelResult(
    @Expose val price: String?=null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(price)
    }

    class ParcelCreator : Parcelable.Creator<CoupanModelResult> {
        override fun createFromParcel(parcel: Parcel): CoupanModelResult {
            return CoupanModelResult(parcel.readString())
        }

        override fun newArray(size: Int): Array<CoupanModelResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }
}
