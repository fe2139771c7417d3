/*
 * Holds a place as Gson maps it from JSON, with "_id" read into id, and lets it travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle fields
 * in the same order: id, name, then subcategory, media and location, each behind an int flag. Any
 * change to one side must be copied to the other.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.post.Category
import com.ixlevel.app.repository.model.post.Location
import com.ixlevel.app.repository.model.post.Media

@Keep
data class AddPlaceModel(
        @SerializedName("_id")
        var id: String? = null,

        @Expose
        var name: String? = null,

        @Expose
        var subcategory: Category? = null,

        @Expose
        var media: Media? = null,

        @Expose
        var location: Location? = null

) : Parcelable {
        /**
         * Reads values in the order writeToParcel wrote them. A nonzero flag means the nested
         * object's fields follow and its CREATOR rebuilds it, while zero gives null. For example,
         * with no subcategory but a media, the parcel holds 0, then 1 and the media fields.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) Category.CREATOR.createFromParcel(parcel) else null },
                parcel.readInt().let { if (it != 0) Media.CREATOR.createFromParcel(parcel) else null },
                parcel.readInt().let { if (it != 0) Location.CREATOR.createFromParcel(parcel) else null }
        )

        /**
         * The 1/0 flag before each nested object tells the reader whether to call that type's
         * CREATOR; a missing flag would shift every later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(name)
                subcategory.let { it ->
                        if (it != null) {
                                parcel.writeInt(1)
                                it.writeToParcel(parcel, 0)
                        } else {
                                parcel.writeInt(0)
                        }
                }

                media.let { it ->
                        if (it != null) {
                                parcel.writeInt(1)
                                it.writeToParcel(parcel, 0)
                        } else {
                                parcel.writeInt(0)
                        }
                }
                location.let { it ->
                        if (it != null) {
                                parcel.writeInt(1)
                                it.writeToParcel(parcel, 0)
                        } else {
                                parcel.writeInt(0)
                        }
                }

        }

        /**
         * Zero declares no special contents such as file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Android finds this object by the name CREATOR to rebuild instances and arrays from a
         * Parcel.
         */
        companion object CREATOR : Parcelable.Creator<AddPlaceModel> {
                override fun createFromParcel(parcel: Parcel): AddPlaceModel {
                        return AddPlaceModel(parcel)
                }

                /**
                 * The framework fills the returned array of nulls.
                 */
                override fun newArray(size: Int): Array<AddPlaceModel?> {
                        return arrayOfNulls(size)
                }
        }
}
