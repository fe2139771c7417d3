/*
 * Carries the title, subtitle, link, home section kind and en_name behind a "show more" entry, and
 * moves them through a Parcel. The kind enum is stored by its name behind an int presence flag.
 * writeToParcel and createFromParcel must keep one order: three strings, the flag, the name only
 * when the flag is 1, then en_name.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.ui.main.fragments.home.adapter.HomeTypeEnum

@Keep
data class ShowMoreModel(
    @Expose
    val title: String? = null,
    @Expose
    val subTitle: String? = null,
    @Expose
    val link: String? = null,
    @Expose
    val kind: HomeTypeEnum? = null,
    @Expose
    val en_name: String? = null
): Parcelable {
    companion object CREATOR : Parcelable.Creator<ShowMoreModel> {
        override fun createFromParcel(parcel: Parcel): ShowMoreModel {
            return ShowMoreModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let {
                    // A nonzero flag means the enum name follows and valueOf maps it back; with a
                    // flag of 0 no string is read here, so the next read is en_name.
                    if (it!=0) HomeTypeEnum.valueOf(parcel.readString().toString())
                    else null
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ShowMoreModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(link)
        parcel.let {
            kind.let { safeIt ->
                if (safeIt!=null) {
                    it.writeInt(1)
                    it.writeString(safeIt.name)
                }
                else it.writeInt(0)
            }
        }
        parcel.writeString(en_name)
    }
}
