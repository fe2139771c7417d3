/*
 * Holds a rating with an optional total, a base string and a list of rating details, and copies it
 * through a Parcel in the order total, base, details. Nullable parts carry an int marker, 1 or 0,
 * and createFromParcel must read them in the same order.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Rate(
    @Expose val total: Float? = null,
    @Expose val base: String? = null,
    @Expose val details: ArrayList<RateDetailModel?>? = null
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The float gets a marker because writeFloat has no way to express null.
        if (total != null) {
            dest.writeInt(1)
            dest.writeFloat(total)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(base)
        // Written as marker, size, then each detail, so two details give 1, 2 followed by both
        // entries.
        if (details != null) {
            dest.writeInt(1)
            dest.writeInt(details.size)
            for (i in details) {
                i!!.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    class RateParcelCreator : Parcelable.Creator<Rate> {
        override fun createFromParcel(parcel: Parcel): Rate {
            val myTotal = if (parcel.readInt() != 0) parcel.readFloat() else null
            val myBase = parcel.readString()
            val myDetails : ArrayList<RateDetailModel?>? = if (parcel.readInt() != 0) {
                ArrayList<RateDetailModel?>().also {
                    // The count is the int right after the marker, and the detail entries follow
                    // it directly.
                    for (i in 0 until (parcel.readInt())) {
                        it.add(RateDetailModel.CREATOR.createFromParcel(parcel) as RateDetailModel)
                    }
                }
            } else null

            return Rate(myTotal, myBase, myDetails)
        }

        override fun newArray(size: Int): Array<Rate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Rate> = RateParcelCreator()
    }

}
