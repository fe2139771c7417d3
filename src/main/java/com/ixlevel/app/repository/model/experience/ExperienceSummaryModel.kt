/*
 * Pairs an optional text with an optional ExperienceType and moves them through a Parcel. Unlike
 * its sibling models it has no @Expose fields and no defaults, so callers must pass both values.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ExperienceSummaryModel(
    val text: String?,
    val kind: ExperienceType?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ExperienceSummaryModel> {
        override fun createFromParcel(parcel: Parcel): ExperienceSummaryModel {
            return ExperienceSummaryModel(parcel)
        }

        override fun newArray(size: Int): Array<ExperienceSummaryModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(p: Parcel) : this(
        p.readString(),
        if (p.readInt() != 0) ExperienceType.valueOf(p.readString()!!) else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        kind.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
    }
}
