/*
 * Holds a titled, nullable list of ExperienceSummaryModel entries, filled from JSON through its
 * @Expose fields, and carries it through a Parcel. The write order is title, a list presence flag,
 * a size, and then a per-element flag followed by that element's own fields. The private
 * constructor reads them back in that same order, so the two must change together.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class ExperienceSummariesModel(
    @Expose
    var title: String? = null,
    @Expose
    var contents: List<ExperienceSummaryModel?>? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ExperienceSummariesModel> {
        override fun createFromParcel(parcel: Parcel): ExperienceSummariesModel {
            return ExperienceSummariesModel(parcel)
        }

        override fun newArray(size: Int): Array<ExperienceSummariesModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(p: Parcel) : this(
        p.readString(),
        if (p.readInt() != 0)
            MutableList<ExperienceSummaryModel?>(p.readInt()) {
                // A slot whose flag is 0 stays null. For example, a flag sequence 1, 3, 0, 1, 0
                // yields [null, summary, null].
                if (p.readInt() != 0) {
                    ExperienceSummaryModel.CREATOR.createFromParcel(p)
                } else {
                    null
                }
            }
        else
            null
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        contents.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {
                    if (it == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, 0)
                    }
                }
            }
        }
    }
}
