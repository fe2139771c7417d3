/*
 * Rebuilds an Author by reading id, name and then the marker int. A 0 gives a null image, and any
 * other value passes the rest of the parcel to Image.CREATOR.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

class AuthorCreator : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            return Author(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
