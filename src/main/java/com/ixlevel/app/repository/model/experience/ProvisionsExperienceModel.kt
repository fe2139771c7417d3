/*
 * Carries a title, text and optional ExperienceKind through Android Parcels. The kind is written
 * as a presence flag followed by its enum name, and the Parcel constructor reads that same
 * sequence back.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ProvisionsExperienceModel(
    val title: String?,
    val text: String?,
    val kind: ExperienceKind?
) : Parcelable {
    /**
     * Flag 0 means kind was null. Otherwise the stored name goes through valueOf, which throws if
     * it matches no ExperienceKind constant.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ExperienceKind.valueOf(parcel.readString()!!) else null
    )

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        kind?.apply {
            parcel.writeInt(1)
            parcel.writeString(name)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ProvisionsExperienceModel> {
        override fun createFromParcel(parcel: Parcel) = ProvisionsExperienceModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ProvisionsExperienceModel>(size)
    }
}
