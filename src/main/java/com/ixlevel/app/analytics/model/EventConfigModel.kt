/*
 * Carries one analytics event's name, priority and three destination flags, and moves it through
 * Android Parcels. writeToParcel writes the fields in a fixed order, and CREATOR reads them back
 * in that same order, so the two must change together.
 */
package com.ixlevel.app.analytics.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class EventConfigModel (
        val name: String?,
        val priority : Int,
        val isIxlevel: Boolean = false,
        val isAmplitude : Boolean = false,
        val isBranch : Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeInt( this.priority )
        // Booleans are written as ints, 1 for true and 0 for false. createFromParcel treats any
        // nonzero int as true.
        dest.writeInt(if (this.isIxlevel) 1 else 0)
        dest.writeInt(if (this.isAmplitude) 1 else 0)
        dest.writeInt(if (this.isBranch) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventConfigModel?> = object : Parcelable.Creator<EventConfigModel?> {

            override fun createFromParcel(parcel: Parcel): EventConfigModel {
                return EventConfigModel(
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EventConfigModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
