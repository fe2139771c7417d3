/*
 * Describes a post author whose id comes from the JSON field "_id" and who may have a nested
 * Image. It is parcelled so that AuthorCreator can rebuild it.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Author(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val name: String? = null,
    @Expose
    val image: Image? = null
):Parcelable{
    companion object {
        @JvmField
        val CREATOR = AuthorCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            // A 1 or 0 is written before the image so the reader knows whether Image data follows;
            // a null image writes only the 0.
            if (image != null) {
                writeInt(1)
                image.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }
        }
    }
}
