/*
 * Pairs an optional creator role with an optional user and carries both through a Parcel. Each is
 * written behind an int marker of 1 or 0, which createFromParcel reads back in the same order.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Producer(
    @Expose val role: CreatorType? = null,
    @Expose val user: User? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (role != null) {
            dest.writeInt(1)
            // The role travels as its enum constant name, so reading it back with valueOf needs
            // that name to still exist in CreatorType.
            dest.writeString(role.name)
        } else {
            dest.writeInt(0)
        }
        if (user != null) {
            dest.writeInt(1)
            user.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    class ProducerParcelCreator : Parcelable.Creator<Producer> {
        override fun createFromParcel(parcel: Parcel): Producer {
            val myRole = if (parcel.readInt() != 0) CreatorType.valueOf(parcel.readString()!!) else null

            // Read only after the role's marker and string, matching the write order.
            val myUser = if (parcel.readInt() != 0) User.CREATOR.createFromParcel(parcel) as User else null

            return Producer(
                myRole, myUser
            )
        }

        override fun newArray(size: Int): Array<Producer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Producer> = ProducerParcelCreator()
    }
}
