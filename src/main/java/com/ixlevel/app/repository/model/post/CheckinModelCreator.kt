/*
 * Reads score, text and a presence int, then a CoinTier name resolved by valueOf when that int is
 * nonzero, and finally extra. A name that matches no constant makes valueOf throw.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

class CheckinModelCreator : Parcelable.Creator<CheckinModel> {
        override fun createFromParcel(parcel: Parcel): CheckinModel {
            return CheckinModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else CoinTier.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CheckinModel?> {
            return arrayOfNulls(size)
        }
    }
