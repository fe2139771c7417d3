/*
 * Holds a start and end, each as a date and a time, in four nullable strings exposed to Gson.
 * Nothing here parses the strings; the Parcelable methods copy them as they are.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class TimeSpanModel(
    @Expose val startDate: String? = null,
    @Expose val startTime: String? = null,
    @Expose val endDate: String? = null,
    @Expose val endTime: String? = null
) : Parcelable {
    /**
     * Reads the four strings in write order. TicketModel also calls this creator inline on its own
     * parcel, so the count and order of these reads decide where TicketModel's reading continues.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startDate)
        parcel.writeString(startTime)
        parcel.writeString(endDate)
        parcel.writeString(endTime)
    }

    companion object CREATOR : Parcelable.Creator<TimeSpanModel> {
        override fun createFromParcel(parcel: Parcel) = TimeSpanModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TimeSpanModel>(size)
    }
}
