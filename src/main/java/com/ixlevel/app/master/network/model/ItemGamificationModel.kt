/*
 * Carries one gamification item made of a message, an optional Image and a score kept as text, and
 * moves it through a Parcel. writeToParcel and CREATOR.createFromParcel must touch the fields in
 * the same order: message, image flag plus image, then score.
 */
package com.ixlevel.app.master.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep
data class ItemGamificationModel(
    @Expose val message: String? = null,
    @Expose val image: Image? = null,
    @Expose val score: String?= null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // With no image only a 0 is written, so createFromParcel skips Image.CREATOR, goes
        // straight to reading score, and a null image comes back as null.
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemGamificationModel> {
        override fun createFromParcel(parcel: Parcel): ItemGamificationModel {
            return ItemGamificationModel(
                parcel.readString(),
                if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) as Image else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ItemGamificationModel?> {
            return arrayOfNulls(size)
        }
    }
}
