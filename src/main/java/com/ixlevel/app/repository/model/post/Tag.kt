/*
 * Holds a tag's id, title and relative title as three nullable strings for Gson and parcelling.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Tag(
    @SerializedName("_id")
    val id : String? = null,
    @Expose
    val title : String? = null,
    @Expose
    val relativeTitle : String? = null
) : Parcelable {
    override fun describeContents() = 0
    /**
     * The strings are written in constructor order and createFromParcel reads them back in that
     * same order; reordering only one side would swap fields silently.
     */
    override  fun writeToParcel(parcel: Parcel, flags : Int) = with(parcel){
        writeString(id)
        writeString(title)
        writeString(relativeTitle)
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(src: Parcel) = Tag(
            src.readString(),
            src.readString(),
            src.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<Tag>(size)
    }

}
