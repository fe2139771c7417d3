/*
 * Groups a titled list of tickets with an availability status for Gson and Android Parcels. Each
 * nullable non-string field is written as a 0/1 presence flag before its value. The ticket list
 * adds a count and then each ticket, and the private constructor reads everything back in that
 * exact order.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class TicketExperienceModel(
    @Expose var title: String? = null,
    @Expose var status: ExperienceAvailability? = null,
    @Expose var contents: List<TicketModel>? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) ExperienceAvailability.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val list = ArrayList<TicketModel?>(size)
            var i = size
            // Counts down from size, so exactly size tickets are read, each with this class's
            // class loader.
            while ((i) != 0) {
                list.add(parcel.readParcelable(TicketExperienceModel::class.java.classLoader))
                i--
            }
            list as List<TicketModel>
        } else null
    )

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        status?.apply {
            parcel.writeInt(1)
            parcel.writeString(name)
        } ?: parcel.writeInt(0)
        // Writes flag, count, then each ticket, mirroring the reading loop in the constructor.
        contents?.apply {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { parcel.writeParcelable(it, flags) }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<TicketExperienceModel> {
        override fun createFromParcel(parcel: Parcel) = TicketExperienceModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TicketExperienceModel>(size)
    }
}
