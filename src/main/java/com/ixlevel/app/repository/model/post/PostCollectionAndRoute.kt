/*
 * Holds a post with its title, descriptions, information list, contact, ticket, check-in and some
 * view state, and moves it between Android components through a Parcel. writeToParcel writes the
 * fields in a fixed order, and RouteParcelCreator reads them back in exactly that order, so the
 * two methods must change together. Each nullable object or number is preceded by an int presence
 * marker, 1 when present and 0 when null. Strings go through writeString and readString, which
 * carry null themselves. The CREATOR field is what the platform looks up to rebuild instances.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class PostCollectionAndRoute(
    @Expose var post: PostCard? = null,
    @Expose val title: String? = null,
    @Expose val description: String? = null,
    @Expose val introDescription: String? = null,
    @Expose val information: List<Information>? = null,
    @Expose val contact: Contact? = null,
    @Expose var informationViewSize: Int? = null,
    @Expose var informationViewIsOpen: Boolean = false,
    @Expose val ticket: Ticket? = null,
    @Expose val checkin: CheckinModel? = null,
    @Expose var needToSendCheckInToServer : Boolean? = null

): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and reordering them here without the same change in
     * createFromParcel shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (post != null) {
            dest.writeInt(1)
            post?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(introDescription)
        // The list is written as a marker, then its size, then each element in turn, so an empty
        // list gives 1, 0 and a null list gives just 0.
        if (information != null) {
            dest.writeInt(1)
            dest.writeInt(information.size)
            for (i in information) {
                i.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (contact != null) {
            dest.writeInt(1)
            contact.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // Copied to a local so the smart cast to Int holds for the var property.
        val informationViewSize = this.informationViewSize
        if (informationViewSize != null) {
            dest.writeInt(1)
            dest.writeInt(informationViewSize)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (informationViewIsOpen) 1 else 0)
        if(ticket != null){
            dest.writeInt(1)
            ticket.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if(checkin != null){
            dest.writeInt(1)
            checkin.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        // Kept three-way with two ints: null writes 0, false writes 1 then 0, and true writes 1
        // then 1.
        if (needToSendCheckInToServer != null) {
            dest.writeInt(1)
            dest.writeInt(if (needToSendCheckInToServer == true) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }

    class RouteParcelCreator : Parcelable.Creator<PostCollectionAndRoute> {
        override fun createFromParcel(parcel: Parcel): PostCollectionAndRoute {
            val myPost = if (parcel.readInt() != 0) PostCard.CREATOR.createFromParcel(parcel) as PostCard else null
            val myTitle = parcel.readString()
            val myDescription = parcel.readString()
            val myIntroDescription = parcel.readString()
            // The size is read once when the range is built, then that many elements are read in
            // sequence.
            val myInformation: ArrayList<Information>? = if (parcel.readInt() != 0) {
                ArrayList<Information>().apply {
                    for (i in 0 until (parcel.readInt())) {
                        add(Information.CREATOR.createFromParcel(parcel) as Information)
                    }
                }
            } else null
            val myContact = if  (parcel.readInt() != 0) Contact.CREATOR.createFromParcel(parcel) as Contact else null
            val myInformatationViewSize = if (parcel.readInt() != 0) parcel.readInt() else null
            // Unlike the other fields, this boolean has no marker, and its single int is the value
            // itself.
            val myInformatationViewIsOpen = parcel.readInt() != 0
            val myTicket = if (parcel.readInt() != 0) Ticket.CREATOR.createFromParcel(parcel) as Ticket else null
            val myCheckin = if (parcel.readInt() != 0) CheckinModel.CREATOR.createFromParcel(parcel) as CheckinModel else null
            val myNeedToSendCheckInFromServer = if (parcel.readInt() != 0) parcel.readInt() != 0 else null

            // Arguments are positional and must follow the constructor order.
            return PostCollectionAndRoute(
                myPost, myTitle, myDescription, myIntroDescription, myInformation,
                myContact, myInformatationViewSize, myInformatationViewIsOpen, myTicket, myCheckin, myNeedToSendCheckInFromServer
            )
        }

        override fun newArray(size: Int): Array<PostCollectionAndRoute?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostCollectionAndRoute> = RouteParcelCreator()
    }

}
