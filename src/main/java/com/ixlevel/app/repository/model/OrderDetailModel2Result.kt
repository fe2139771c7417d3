/*
 * Carries one order's full detail (ticket, summary, customer, prices, payment status, portals and
 * experience) and can be written to and rebuilt from an Android Parcel. writeToParcel and the
 * Parcel constructor must visit the fields in exactly the same order. Each nullable nested value
 * is written as an int flag, 1 followed by its contents or 0 alone, and the constructor checks
 * that flag before reading. ticket and customer instead use writeParcelable and readParcelable,
 * which record null on their own.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.experience.ExperienceModel
import com.ixlevel.app.repository.model.experience.ExperienceSummariesModel
import com.ixlevel.app.repository.model.experience.TicketModel

@Keep
data class OrderDetailModel2Result(
    @Expose val id: String? = null,
    @Expose val ticket: TicketModel? = null,
    @Expose val ticketSummary: ExperienceSummariesModel? = null,
    @Expose val customer: CustomerModel? = null,
    @Expose val quantity: String? = null,
    @Expose val referenceCode: String? = null,
    @Expose val status: PaymentStatus? = null,
    @Expose val totalPrice: String? = null,
    @Expose val taxPrice: String? = null,
    @Expose val payPrice: String? = null,
    @Expose val discountPrice: String? = null,
    @Expose val paymentDate: String? = null,
    @Expose val portals: ArrayList<PortalModel>? = null,
    @Expose val experience: ExperienceModel? = null
) : Parcelable {
    /**
     * Every read mirrors a write in writeToParcel, so moving or dropping one read shifts every
     * later field and garbles the rebuilt object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(OrderDetailModel2Result::class.java.classLoader),
        if (parcel.readInt() != 0) ExperienceSummariesModel.CREATOR.createFromParcel(parcel) as ExperienceSummariesModel else null,
        parcel.readParcelable(OrderDetailModel2Result::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) PaymentStatus.valueOf(parcel.readString()!!) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ArrayList<PortalModel>().apply {
            // The count written before the items sets how many portals are read, so flag 1 with
            // count 2 reads two PortalModel entries, while flag 1 with count 0 yields an empty
            // list rather than null.
            repeat(parcel.readInt()) {
                add(PortalModel.CREATOR.createFromParcel(parcel) as PortalModel)
            }
        } else null,
        if (parcel.readInt() != 0) ExperienceModel.CREATOR.createFromParcel(parcel) as ExperienceModel else null,
    )

    // Nullable nested values are written behind a 1/0 presence flag
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // writeParcelable stores the class name or a null marker, which readParcelable with this
        // class's loader needs to rebuild ticket.
        parcel.writeParcelable(ticket, flags)
        if (ticketSummary != null) {
            parcel.writeInt(1)
            // The summary's contents are written directly with no class name, which matches the
            // constructor calling ExperienceSummariesModel.CREATOR itself.
            ticketSummary.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(customer, flags)
        parcel.writeString(quantity)
        parcel.writeString(referenceCode)
        if (status != null) {
            parcel.writeInt(1)
            // The enum is stored by name and restored with valueOf, which throws if the reading
            // side has no constant of that exact name.
            parcel.writeString(status.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(totalPrice)
        parcel.writeString(taxPrice)
        parcel.writeString(payPrice)
        parcel.writeString(discountPrice)
        parcel.writeString(paymentDate)
        if (portals != null) {
            parcel.writeInt(1)
            // The size goes ahead of the items because the constructor reads it first to know how
            // many portals follow.
            parcel.writeInt(portals.size)
            portals.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (experience != null) {
            parcel.writeInt(1)
            experience.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because the written contents include no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR makes it the static field the Parcelable framework looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<OrderDetailModel2Result> {
        override fun createFromParcel(parcel: Parcel) = OrderDetailModel2Result(parcel)
        override fun newArray(size: Int) = arrayOfNulls<OrderDetailModel2Result?>(size)
    }
}
