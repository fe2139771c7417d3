/*
 * Holds a titled block of text plus an expand flag and a measured height, and flattens it to a
 * Parcel. writeToParcel and CREATOR.createFromParcel must use the same four slots in the same
 * order: title presence flag with its nested data, text, expand flag, height.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class ContentSub(
    @Expose val title: Title? = null,
    @Expose val text: String? = null,
    @Expose var isExpand: Boolean = false,
    @Expose var heightBodyTextViewFull: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ContentSub> {
        override fun createFromParcel(parcel: Parcel): ContentSub {
            return ContentSub(
                if (parcel.readInt() != 0) Title.CREATOR.createFromParcel(parcel) as Title else null,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ContentSub?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.title?.let { title ->
            parcel.writeInt(1)
            title.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(text)
        parcel.writeInt(if (isExpand) 1 else 0)
        parcel.writeInt(heightBodyTextViewFull)
    }
}
