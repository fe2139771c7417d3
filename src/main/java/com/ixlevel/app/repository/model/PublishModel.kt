/*
 * Carries a publish entry's status, title, date and query kind, and flattens them into a Parcel
 * that Android rebuilds through CREATOR.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.PostQueryType

@Keep
data class PublishModel(
    @Expose val status: DiscoverEnum? = null,
    @Expose val title: String? = null,
    @Expose val date: String? = null,
    @Expose var kind: PostQueryType? = null,
) : Parcelable {
    /**
     * Each enum arrives as a presence int followed by its constant name. valueOf needs that name
     * to match a current constant, or it throws IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { DiscoverEnum.valueOf(parcel.readString()!!) },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { PostQueryType.valueOf(parcel.readString()!!) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null status writes only 0, so the reader skips the name string and keeps title and
        // date aligned.
        status?.let {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeString(title)
        parcel.writeString(date)
        kind?.let {
            parcel.writeInt(1)
            parcel.writeString(kind!!.name)
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PublishModel> {
        override fun createFromParcel(parcel: Parcel): PublishModel {
            return PublishModel(parcel)
        }

        override fun newArray(size: Int): Array<PublishModel?> {
            return arrayOfNulls(size)
        }
    }
}
