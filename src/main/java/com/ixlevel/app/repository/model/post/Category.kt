/*
 * Describes a post category with an id from "_id", a name, and an en_name PostCategory that
 * defaults to ART when a constructor call omits it. The enum crosses the parcel as its constant
 * name, which CategoryCreator turns back into the enum.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Category(
    @SerializedName("_id")
    val id: String?=null,
    @Expose
    val name: String?=null,
    @Expose
    val en_name: PostCategory?=PostCategory.ART
):Parcelable{
    companion object {
        @JvmField
        val CREATOR = CategoryCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            // Writing 1 and then the name, or only 0 for null, lets CategoryCreator restore a null
            // en_name as null.
            if (en_name != null) {
                writeInt(1)
                en_name.also { parcel.writeString(it.name) }
            } else {
                writeInt(0)
            }
        }
    }
}
