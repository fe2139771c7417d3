/*
 * Wraps a single optional place name. It crosses a Parcel as one string, which can also be null.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class PlaceModel(
    @Expose
    var name: String? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlaceModel> {
        override fun createFromParcel(parcel: Parcel): PlaceModel {
            return PlaceModel(parcel)
        }

        override fun newArray(size: Int): Array<PlaceModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The only field is read by itself, so no presence flag is needed here.
     */
    private constructor(p: Parcel) : this(
        p.readString(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
