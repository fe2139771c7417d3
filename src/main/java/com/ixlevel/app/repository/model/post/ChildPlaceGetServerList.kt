/*
 * Parcels a list of ChildPlace items together with an optional total and a nextPage string. It
 * writes docs, total and nextPage in that order, and the reader follows the same order. Each item
 * goes through ChildPlace's own parcel methods, so any change to that layout also changes this
 * stream.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class ChildPlaceGetServerList(
    @Expose
    val docs: ArrayList<ChildPlace>? = null,
    @Expose
    val total:Int? = null,
    @Expose
    val nextPage: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (docs != null) {
            parcel.writeInt(1)
            parcel.writeInt(docs.size)
            docs.forEach {childPlace->
                childPlace.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
        // total is a nullable Int, so it gets its own presence flag. total = 0 writes 1, 0, while
        // null writes only 0, which keeps zero and null apart.
        if (total != null) {
            parcel.writeInt(1)
            parcel.writeInt(total)
        }else{
            parcel.writeInt(0)
        }

        parcel.writeString(nextPage)
    }

    companion object CREATOR : Parcelable.Creator<ChildPlaceGetServerList> {
        override fun createFromParcel(parcel: Parcel): ChildPlaceGetServerList {
            // The reader takes the flag, then the count, then that many ChildPlace records. A null
            // list was written as a single 0, and nothing else is read for it.
            val docs : ArrayList<ChildPlace>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val array = ArrayList<ChildPlace>(size)
                var i = size
                while (i != 0) {
                    array.add(ChildPlace.createFromParcel(parcel))
                    i--
                }
                array
            }else{
                null
            }
            val total : Int? = if (parcel.readInt() != 0) {
                parcel.readInt()
            }else{
                null
            }
            val nextPage : String? = parcel.readString()

            return ChildPlaceGetServerList(docs, total, nextPage)
        }

        override fun newArray(size: Int): Array<ChildPlaceGetServerList?> {
            return arrayOfNulls(size)
        }
    }

}
