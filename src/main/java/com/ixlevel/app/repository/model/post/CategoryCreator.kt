/*
 * Reads id, name and the presence int written by Category. On a nonzero int it turns the stored
 * name back into a PostCategory with valueOf, which throws if no constant has that name.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

class CategoryCreator : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PostCategory.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
