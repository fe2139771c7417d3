/*
 * Describes a suggested tag with id, name, kind and parent for Gson and parcelling. Strings are
 * written directly, while the KindSuggestion enum is written as a presence flag followed by its
 * constant name.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.KindSuggestion

@Keep
data class TagSuggestionModel(
    @SerializedName("_id")
    val id : String? = null,
    @Expose
    val name : String? = null,
    @Expose
    val kind : KindSuggestion? = null,
    @Expose
    val parent : String? = null
) : Parcelable{
    constructor() : this(null,null,null,null)

    override fun describeContents(): Int = 0


    override fun writeToParcel(parcel: Parcel, flags : Int) = with(parcel) {

        writeString(id)
        writeString(name)
        // On read, a flag of 1 makes createFromParcel read the name and rebuild it with
        // KindSuggestion.valueOf, which throws if no constant has that name. A flag of 0 yields
        // null, and no string is read.
        kind?.let {
            parcel.writeInt(1)
            parcel.writeString(kind.name)
        } ?: run { parcel.writeInt(0) }
        writeString(parent)
    }

    companion object CREATOR : Parcelable.Creator<TagSuggestionModel> {
        override fun createFromParcel(src: Parcel) = TagSuggestionModel(
            src.readString(),
            src.readString(),
            src.readInt().let { if (it != 0) KindSuggestion.valueOf(src.readString()!!) else null },
            src.readString()
        )
        override fun newArray(size: Int) = arrayOfNulls<TagSuggestionModel>(size)
    }

}
