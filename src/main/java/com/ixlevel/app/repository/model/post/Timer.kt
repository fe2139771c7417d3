/*
 * Carries two optional Long values and a non-null showUser, parcelling each nullable field as an
 * int flag followed by its value so null stays distinct from zero.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Timer (
        @Expose
        var start: Long? = null,

        @Expose
        val end: Long? = null,

        @Expose
        var showUser: Long = 0
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The order is start, end, showUser and must match createFromParcel; for example start=5,
     * end=null, showUser=0 writes int 1, long 5, int 0, long 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (start != null) {
            parcel.writeInt(1)
            parcel.writeLong(start!!)
        } else {
            parcel.writeInt(0)
        }
        if (end != null) {
            parcel.writeInt(1)
            parcel.writeLong(end!!)

        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(showUser)
    }

    companion object CREATOR : Parcelable.Creator<Timer> {
        override fun createFromParcel(parcel: Parcel): Timer {
            // Kotlin evaluates arguments left to right, so each flag read directly precedes the
            // value it guards.
            return Timer(
                    if (parcel.readInt() != 0 ) parcel.readLong() else null,
                    if (parcel.readInt() != 0 )    parcel.readLong() else  null,
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Timer?> {
            return arrayOfNulls(size)
        }
    }
}
