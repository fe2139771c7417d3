/*
 * Wraps a single optional provider name and passes it through a Parcel as one string. writeString
 * and readString carry null on their own, so no presence marker is needed.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class ProviderModel(
    @Expose var name: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    class ProviderModelParcelCreator : Parcelable.Creator<ProviderModel> {
        override fun createFromParcel(parcel: Parcel): ProviderModel {
            // The one string read here is all the parcel holds for this object.
            return ProviderModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<ProviderModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProviderModel> = ProviderModelParcelCreator()
    }
}
