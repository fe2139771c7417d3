/*
 * Reads the color list and then the bold list with createStringArrayList, matching
 * Attribute.writeToParcel, so a list written as null comes back as null.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

class AttributeCreator : Parcelable.Creator<Attribute> {
        override fun createFromParcel(parcel: Parcel): Attribute {
            return Attribute(
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<Attribute?> {
            return arrayOfNulls(size)
        }
    }
