/*
 * Holds a customer name and phone number, and copies them to and from an Android Parcel as two
 * strings.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep data class CustomerModel(
  @Expose var name: String? = null,
  @Expose var phone: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString handles null itself, so no presence flags are needed. Name must stay before
        // phone to match the reads in createFromParcel.
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerModel> = object : Parcelable.Creator<CustomerModel> {
            override fun createFromParcel(parcel: Parcel): CustomerModel {
                return CustomerModel(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Gives Android an empty array to fill when it unparcels an array of customers.
            override fun newArray(size: Int): Array<CustomerModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
