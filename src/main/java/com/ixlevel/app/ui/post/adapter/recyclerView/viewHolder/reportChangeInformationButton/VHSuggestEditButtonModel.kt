/*
 * Lets a post id and its Location travel through an Android Parcel, for example inside a Bundle.
 * writeToParcel and createFromParcel must keep the same order: the id string first, then the
 * location's fields.
 */
package com.ixlevel.app.ui.post.adapter.recyclerView.viewHolder.reportChangeInformationButton

import android.os.Parcel
import android.os.Parcelable
import com.ixlevel.app.repository.model.post.Location

data class VHSuggestEditButtonModel(
    val postId: String,
    val location: Location
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postId)
        // Location appends its fields right after the id, which is where CREATOR reads them back.
        location.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<VHSuggestEditButtonModel> {
        override fun createFromParcel(parcel: Parcel): VHSuggestEditButtonModel {
            return VHSuggestEditButtonModel(
                parcel.readString()!!, Location.CREATOR.createFromParcel(parcel) as Location
            )
        }

        override fun newArray(size: Int): Array<VHSuggestEditButtonModel?> {
            return arrayOfNulls(size)
        }
    }
}
