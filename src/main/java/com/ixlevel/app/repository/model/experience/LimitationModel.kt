/*
 * Holds an optional lower and upper Int bound and carries both through a Parcel. Each bound gets a
 * presence flag so that null stays distinct from zero.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class LimitationModel(
    @Expose
    val min: Int? = null,
    @Expose
    var max: Int? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<LimitationModel> {
        override fun createFromParcel(parcel: Parcel): LimitationModel {
            return LimitationModel(parcel)
        }

        override fun newArray(size: Int): Array<LimitationModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(p: Parcel) : this(
        if (p.readInt() != 0) p.readInt() else null,
        if (p.readInt() != 0) p.readInt() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        min.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        max.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
    }
}
