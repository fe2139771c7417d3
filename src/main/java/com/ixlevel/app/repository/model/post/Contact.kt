/*
 * Parcels two nullable strings and a list of phone strings, writing and reading them in the same
 * order.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class Contact(
    @Expose
    val instagram: String? = null,
    @Expose
    val website: String? = null,
    @Expose
    var phones: List<String>? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(instagram)
        parcel.writeString(website)
        // The read side pairs this with createStringArrayList, which builds an ArrayList that the
        // List-typed field accepts. Because phones is a var, the list reference can also be
        // replaced after construction.
        parcel.writeStringList(phones)
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            val instagram : String? = parcel.readString()
            val website : String? = parcel.readString()
            val phones : ArrayList<String>? = parcel.createStringArrayList()

            return Contact(instagram, website, phones)
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }
}
