/*
 * Carries an optional publish date string through a Parcel. The single writeString in
 * writeToParcel is matched by one readString in createFromParcel, and a null date round-trips as
 * null.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Publish(
    @Expose val date: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
    }

    class PublishParcelCreator : Parcelable.Creator<Publish?> {
        override fun createFromParcel(parcel: Parcel): Publish? {
            val myDate = parcel.readString()
            return Publish(myDate)
        }

        /**
         * Returns an array of nulls of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<Publish?>? {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Publish?> = PublishParcelCreator()
    }
}
