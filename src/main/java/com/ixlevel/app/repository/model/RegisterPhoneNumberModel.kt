/*
 * Carries a character type and count with a cooldown duration and progress, and moves them through
 * a Parcel for Android. Each nullable number is preceded by a presence int, which the constructor
 * checks before reading the value, in the same field order.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class RegisterPhoneNumberModel(
    @Expose val charType: String?,
    @Expose val charCount: Int?,
    @Expose val cooldownDuration: Double?,
    @Expose val cooldownProgress: Double?,
) : Parcelable {
    /**
     * Any non-zero flag means present. For charCount=6 and both cooldowns null, the parcel after
     * charType holds 1,6,0,0 and reads back as 6, null, null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(charType)
        charCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(charCount)
        } ?: kotlin.run { parcel.writeInt(0) }

        // Skipping the double when the value is null keeps cooldownProgress's flag where the
        // reader expects it.
        cooldownDuration?.let {
            parcel.writeInt(1)
            parcel.writeDouble(cooldownDuration)
        } ?: kotlin.run { parcel.writeInt(0) }

        cooldownProgress?.let {
            parcel.writeInt(1)
            parcel.writeDouble(cooldownProgress)
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegisterPhoneNumberModel> {
        override fun createFromParcel(parcel: Parcel): RegisterPhoneNumberModel {
            return RegisterPhoneNumberModel(parcel)
        }

        override fun newArray(size: Int): Array<RegisterPhoneNumberModel?> {
            return arrayOfNulls(size)
        }
    }
}
