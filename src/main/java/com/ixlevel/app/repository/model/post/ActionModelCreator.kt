/*
 * Rebuilds an ActionModel by reading two strings in the order writeToParcel wrote them, so a null
 * title or URL comes back as null.
 */
package com.ixlevel.app.repository.model.post

import android.os.Parcel
import android.os.Parcelable

class ActionModelCreator : Parcelable.Creator<ActionModel> {
        override fun createFromParcel(parcel: Parcel): ActionModel {
            return ActionModel(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActionModel?> {
            return arrayOfNulls(size)
        }
    }
