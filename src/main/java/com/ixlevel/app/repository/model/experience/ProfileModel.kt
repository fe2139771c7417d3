/*
 * Holds a profile's display name, image and fact for Gson and as an Android Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same field order: string, image,
 * string.
 */
package com.ixlevel.app.repository.model.experience

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.post.Image

@Keep
data class ProfileModel(
    @Expose var displayName: String? = null,
    @Expose var image: Image? = null,
    @Expose var fact: String? = null
) : Parcelable {
    /**
     * Reads back in write order. The image is read with this class's class loader, and a null
     * image written by writeParcelable comes back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(ProfileModel::class.java.classLoader),
        parcel.readString()
    )

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeParcelable(image, flags)
        parcel.writeString(fact)
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds it.
     */
    companion object CREATOR : Parcelable.Creator<ProfileModel> {
        override fun createFromParcel(parcel: Parcel) = ProfileModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ProfileModel>(size)
    }
}
