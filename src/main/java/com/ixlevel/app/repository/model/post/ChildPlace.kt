/*
 * Flattens a ChildPlace (id, kind, name, rate, location and media) into an Android Parcel and
 * rebuilds it from one. writeToParcel writes the fields in the order id, kind, name, rate,
 * location, media, and createFromParcel must read them back in exactly that order. Each nullable
 * non-string field is preceded by an int flag: 1 means a payload follows and 0 means null. Naming
 * the companion CREATOR gives the class the static CREATOR field that Parcelable requires.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ChildPlace(
    @SerializedName("_id")
    val id : String? = null,
    @Expose
    val kind : PostQueryType? = null,
    @Expose
    val name : String? = null,
    @Expose
    val rate: Rate? = null,
    @Expose
    val location: Location? = null,
    @Expose
    val media: List<Media>? = null

):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The enum is sent as its constant name and restored with valueOf on the read side.
        // valueOf throws IllegalArgumentException for a name that is not a PostQueryType constant.
        if (kind != null) {
            parcel.writeInt(1)
            parcel.writeString(kind.name)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(name)

        if (rate != null) {
            parcel.writeInt(1)
            rate.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }

        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }

        // The media list is written as a flag, then a count, then each item. For two items the
        // stream is 1, 2, item, item, and a null list writes only 0. An empty list writes 1, 0 and
        // reads back as an empty list, not null.
        if (media != null) {
            parcel.writeInt(1)
            parcel.writeInt(media.size)
            media.forEach {
                it.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChildPlace> {
        override fun createFromParcel(parcel: Parcel): ChildPlace {
            val id: String? = parcel.readString()
            val kind: PostQueryType? = if (parcel.readInt() != 0) {
                PostQueryType.valueOf(parcel.readString())
            }else{
                null
            }

            val name: String? = parcel.readString()
            val rate: Rate? = if (parcel.readInt() != 0) {
                Rate.CREATOR.createFromParcel(parcel)
            }else{
                null
            }
            val location: Location? = if (parcel.readInt() != 0) {
                Location.createFromParcel(parcel)
            }else{
                null
            }
            // The loop counts down from size and reads one Media per pass, so it consumes exactly
            // size records before the later fields.
            val media : ArrayList<Media>? = if (parcel.readInt() != 0) {
                val size= parcel.readInt()
                val list = ArrayList<Media>(size)
                var i = size
                while (i != 0) {
                    list.add(Media.createFromParcel(parcel))
                    i--
                }
                list
            }else {
                null
            }

            return ChildPlace(id, kind, name, rate, location, media)
        }

        override fun newArray(size: Int): Array<ChildPlace?> {
            return arrayOfNulls(size)
        }
    }
}
