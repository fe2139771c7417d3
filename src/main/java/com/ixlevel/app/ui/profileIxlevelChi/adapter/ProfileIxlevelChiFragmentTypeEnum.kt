/*
 * Makes the profile fragment types parcelable by writing each constant's name as a string and
 * looking it up again with valueOf on read.
 */
package com.ixlevel.app.ui.profileIxlevelChi.adapter

import android.os.Parcel
import android.os.Parcelable

enum class ProfileIxlevelChiFragmentTypeEnum : Parcelable {
    POSTS_AUTHOR,
    POSTS_PHOTOGRAPHER,
    POSTS_MY_DISCOVERIES;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ProfileIxlevelChiFragmentTypeEnum> {
        override fun createFromParcel(parcel: Parcel): ProfileIxlevelChiFragmentTypeEnum {
            // A name with no matching constant makes valueOf throw IllegalArgumentException, and a
            // null string fails at the !! check.
            return ProfileIxlevelChiFragmentTypeEnum.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProfileIxlevelChiFragmentTypeEnum?> {
            return arrayOfNulls(size)
        }
    }
}
