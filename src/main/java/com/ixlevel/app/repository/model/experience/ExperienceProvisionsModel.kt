/*
 * Holds a titled, nullable list of ProvisionsExperienceModel entries, filled from JSON through its
 * @Expose fields, and carries it through an Android Parcel. writeToParcel and the private Parcel
 * constructor must stay in step field by field: first the title string, then a list presence flag,
 * then a count, then a flag per element, with each present element written by its own
 * writeToParcel and read back by its CREATOR.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class ExperienceProvisionsModel(
    @Expose
    var title: String? = null,
    @Expose
    var contents: List<ProvisionsExperienceModel?>? = null,
) : Parcelable {
    /**
     * Called CREATOR so the Parcelable framework can find it; createFromParcel hands the parcel to
     * the private constructor.
     */
    companion object CREATOR : Parcelable.Creator<ExperienceProvisionsModel> {
        override fun createFromParcel(parcel: Parcel): ExperienceProvisionsModel {
            return ExperienceProvisionsModel(parcel)
        }

        override fun newArray(size: Int): Array<ExperienceProvisionsModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(p: Parcel) : this(
        p.readString(),
        if (p.readInt() != 0)
            MutableList<ProvisionsExperienceModel?>(p.readInt()) {
                // Each slot reads its own flag, so a list [a, null] stored as 1, 2, 1, a's fields,
                // 0 comes back with the null kept at index 1.
                if (p.readInt() != 0) {
                    ProvisionsExperienceModel.CREATOR.createFromParcel(p)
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
