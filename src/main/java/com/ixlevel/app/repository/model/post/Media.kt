/*
 * Describes one media item of a post, with a lazily cached card image URL and a selection flag,
 * for Gson and Android parcelling. The nested objects, the enum and the Boolean each go into the
 * parcel behind an int flag. The constructor reads the fields in the order writeToParcel writes
 * them.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Media(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val kind: MediaType? = null,
    @Expose
    val video: VideoClass? = null,
    @Expose
    val image: ImageClass? = null,
    @Expose
    val description: String? = null,
    @Expose
    private var imageDisplayForShowInCard: String? = null,
    @Expose
    var isSelect:Boolean?=false
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let {
            // The enum travels as its name. valueOf throws IllegalArgumentException if the stored
            // name matches no MediaType constant.
            if (it != 0) MediaType.valueOf(parcel.readString()!!) else null
        },
        parcel.readInt().let {
            if (it != 0) VideoClass.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readInt().let {
            if (it != 0) ImageClass.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            // A present isSelect takes two ints: the flag, then 1 for true or 0 for false. So true
            // is written as 1, 1.
            if (it != 0) parcel.readInt() != 0 else null
        }
    ) {
    }

    /**
     * Uses the image URL when kind is IMAGE and the video thumbnail URL otherwise, including when
     * kind is null. A non-null result is kept for later calls. A null result is retried on each
     * call and returned as an empty string.
     */
    fun imageForShow(): String {
        if (imageDisplayForShowInCard == null) {
            imageDisplayForShowInCard = if (kind == MediaType.IMAGE) {
                image?.url
            } else {
                video?.thumbnail?.url
            }
        }
        return imageDisplayForShowInCard ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        kind?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run {
            parcel.writeInt(0)
        }
        video?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        image?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        // The cached card URL is parcelled too, so a copy keeps it without recomputing.
        parcel.writeString(imageDisplayForShowInCard)
        isSelect?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            return Media(parcel)
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }
}
