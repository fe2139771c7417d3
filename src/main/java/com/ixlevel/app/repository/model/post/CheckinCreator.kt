/*
 * Reads two pairs in the order Checkin wrote them, each a presence int and then a value. Any
 * nonzero flag int becomes true, and an absent field stays null.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

class CheckinCreator : Parcelable.Creator<Checkin> {
        override fun createFromParcel(parcel: Parcel): Checkin {
            return Checkin(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Checkin?> {
            return arrayOfNulls(size)
        }
    }
