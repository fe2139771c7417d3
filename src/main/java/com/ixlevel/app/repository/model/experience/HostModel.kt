/*
 * Links an optional ProfileModel to a description and moves both through a Parcel. The profile is
 * written first, as a presence flag followed by its own parcel fields. The description string
 * comes after it.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class HostModel(
    @Expose
    var profile: ProfileModel? = null,
    @Expose
    var description: String? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HostModel> {
        override fun createFromParcel(parcel: Parcel): HostModel {
            return HostModel(parcel)
        }

        override fun newArray(size: Int): Array<HostModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(p: Parcel) : this(
        if (p.readInt() != 0) ProfileModel.CREATOR.createFromParcel(p) else null,
        p.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        profile.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            }
        }
        parcel.writeString(description)
    }
}
