/*
 * Parcels content as two lists, main and sub, each written as a presence flag followed by a count
 * and the items. Entries in main are not nullable, but sub may hold null entries, so sub adds a
 * second flag for each element. The reader mirrors the writer step for step, so a change on either
 * side must be made on both.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Content(
    @Expose
    val main: List<ContentMain>? = null,
    @Expose
    val sub: List<ContentSub?>? = null,

    ):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (main != null) {
            parcel.writeInt(1)
            parcel.writeInt(main.size)
            for (item in main) {
                item.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }

        if (sub != null) {
            parcel.writeInt(1)
            parcel.writeInt(sub.size)
            // Each sub entry gets its own flag. For [a, null] the stream is 1, 2, 1, a's data, 0,
            // and the reader puts the null back in the same position.
            for (item in sub) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                }else{
                    parcel.writeInt(0)
                }

            }
        }else{
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            val main : ArrayList<ContentMain>? = if (parcel.readInt() != 0) {
                val size= parcel.readInt()
                val arrayList = ArrayList<ContentMain>(size)
                var i =size
                while (i != 0) {
                    arrayList.add(ContentMain.createFromParcel(parcel))
                    i--
                }
                arrayList

            } else {
                null
            }
            val sub : ArrayList<ContentSub?>? = if (parcel.readInt() != 0) {
                val size= parcel.readInt()
                val arrayList = ArrayList<ContentSub?>(size)
                var i = size
                while (i != 0) {
                    // The per-element flag must be read before deciding whether to call
                    // ContentSub.createFromParcel. Skipping it would leave every later read out of
                    // step with what was written.
                    if (parcel.readInt() != 0) {
                        arrayList.add(ContentSub.createFromParcel(parcel))
                    }else{
                        arrayList.add(null)
                    }

                    i--
                }
                arrayList
            } else {
                null
            }
            return Content(main, sub)
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }

}
