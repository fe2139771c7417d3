/*
 * Describes one ticket's counts, price, availability, limitation and time span for Gson and
 * Android Parcels. Each nullable non-string field is preceded by a 0/1 presence flag.
 * LimitationModel and TimeSpanModel are written inline through their own writeToParcel, with no
 * class name, so the reader calls their creators directly at the matching position.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class TicketModel(
    @Expose val id: String? = null,
    @Expose var totalCount: String? = null,
    @Expose var availableCount: Int? = null,
    @Expose var price: Long? = null,
    @Expose var availability: ExperienceAvailability? = null,
    @Expose var limitation: LimitationModel? = null,
    @Expose var timespan: TimeSpanModel? = null
) : Parcelable {
    /**
     * Order must match writeToParcel exactly. For example, a null price writes only 0, so the next
     * int read is the availability flag rather than a long.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) ExperienceAvailability.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) LimitationModel.CREATOR.createFromParcel(parcel) as LimitationModel else null,
        if (parcel.readInt() != 0) TimeSpanModel.createFromParcel(parcel) else null
    )

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(totalCount)
        availableCount?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: parcel.writeInt(0)
        price?.apply {
            parcel.writeInt(1)
            parcel.writeLong(this)
        } ?: parcel.writeInt(0)
        availability?.apply {
            parcel.writeInt(1)
            parcel.writeString(name)
        } ?: parcel.writeInt(0)
        // The nested value is written in place with flags 0, which is why the constructor reads it
        // through the creator instead of readParcelable.
        limitation?.apply {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        timespan?.apply {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<TicketModel> {
        override fun createFromParcel(parcel: Parcel) = TicketModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TicketModel>(size)
    }
}
