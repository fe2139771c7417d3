/*
 * Pairs an optional text with an optional PostContentType and moves both through a Parcel in a
 * fixed order. The text string comes first. Then comes a flag, and when that flag is 1 the enum
 * constant's name follows.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.PostContentType

@Keep
data class ExperienceSubContentModel(
    @Expose
    var text: String? = null,
    @Expose
    val kind: PostContentType? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ExperienceSubContentModel> {
        override fun createFromParcel(parcel: Parcel): ExperienceSubContentModel {
            return ExperienceSubContentModel(parcel)
        }

        override fun newArray(size: Int): Array<ExperienceSubContentModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(p: Parcel) : this(
        p.readString(),
        if (p.readInt() != 0) PostContentType.valueOf(p.readString()!!) else null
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
