/*
 * Describes a user read from JSON, with id mapped from the "_id" key, and parcels its fields in
 * declaration order. The nested UserImage and the nullable isPCH each get a leading int flag so
 * null differs from a value, while strings rely on Parcel's own null handling.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class User(
        @SerializedName("_id")
        val id: String? = null,

        @Expose
        val username: String? = null,

        @Expose
        val image: UserImage? = null,

        @Expose
        val name: String? = null,

        @Expose
        val isPCH: Boolean? = null
) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(username)
                if (image != null) {
                        parcel.writeInt(1)
                        // The image is written inline rather than as a parcelable reference, so
                        // the reader has to call UserImage.createFromParcel directly, as it does.
                        image.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
                parcel.writeString(name)
                // isPCH takes one int when null (0) and two otherwise: true writes 1,1 and false
                // writes 1,0.
                if (isPCH != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(
                                if (isPCH == true) 1
                                else 0)
                } else {
                        parcel.writeInt(0)

                }
        }
        companion object CREATOR : Parcelable.Creator<User> {
                override fun createFromParcel(parcel: Parcel): User {
                        // Argument order must follow writeToParcel exactly; the last argument maps
                        // flag 0 to null and otherwise turns the second int into a Boolean.
                        return User(
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() != 0) UserImage.createFromParcel(parcel) else null,
                                parcel.readString(),
                                if (parcel.readInt() != 0)    parcel.readInt() != 0  else  null
                        )
                }

                override fun newArray(size: Int): Array<User?> {
                        return arrayOfNulls(size)
                }
        }
}
