/*
 * Writes a title and a list of nullable sub-contents to a Parcel and rebuilds them. writeToParcel
 * and ContentsCreator must use the same field order, and flags mark a null list and null items.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class ExperienceContentsModel(
    @Expose var title: String? = null,
    @Expose var contents: List<ExperienceSubContentModel?>? = null
) : Parcelable {
    class ContentsCreator : Parcelable.Creator<ExperienceContentsModel> {
        override fun createFromParcel(parcel: Parcel): ExperienceContentsModel {
            return ExperienceContentsModel(
                title = parcel.readString(),
                contents = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<ExperienceSubContentModel?>(size).apply {
                        repeat(size) {
                            // Each item's own flag picks null or hands off to
                            // ExperienceSubContentModel's creator, which must read exactly what
                            // that item wrote.
                            add(
                                if (parcel.readInt() != 0) ExperienceSubContentModel.CREATOR.createFromParcel(parcel)
                                else null
                            )
                        }
                    }
                } else null
            )
        }
        override fun newArray(size: Int): Array<ExperienceContentsModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // Only a non-null list gets flag 1 and its size; the elvis branch writes 0 when contents
        // is null.
        contents?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { item ->
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                }
            }
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ExperienceContentsModel> = ContentsCreator()
    }
}
