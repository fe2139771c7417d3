/*
 * Carries a gamification header made of a name, an optional Image and an id, and moves it through
 * a Parcel. writeToParcel writes name, then an image flag with the image, then id.
 * CREATOR.createFromParcel reads them back in exactly that order.
 */
package com.ixlevel.app.master.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep
data class HeaderGamificationModel(
    @Expose val name:String? = null,
    @Expose val image: Image? = null,
    @Expose val id:String? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // createFromParcel reads this 1 or 0 flag first and rebuilds an Image only when it is
        // nonzero, so writer and reader must stay in step.
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeaderGamificationModel> {
        override fun createFromParcel(parcel: Parcel): HeaderGamificationModel {
            return HeaderGamificationModel(
                parcel.readString(),
                if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) as Image else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HeaderGamificationModel?> {
            return arrayOfNulls(size)
        }
    }
}
