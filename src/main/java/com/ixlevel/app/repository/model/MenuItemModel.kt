/*
 * Carries three optional menu flags that Gson fills from JSON, and passes them between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same
 * fields in the same order: hasSave, hasChekins, hasDiscoveries. Each field is stored as a marker
 * int, followed by a value int only when the field is set.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class MenuItemModel(
    @Expose
    val hasSave: Boolean? = null,
    @Expose
    val hasChekins: Boolean? = null,
    @Expose
    val hasDiscoveries: Boolean? = null
): Parcelable {

    // Each nullable flag is written as a presence marker followed by its value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null flag writes only the 0 marker, so it takes one int and a set flag takes two. For
        // example, (true, null, false) writes 1,1,0,1,0.
        if (hasSave != null) {
            parcel.writeInt(1)
            parcel.writeInt(
                if (hasSave)
                    1
                else
                    0
            )
        } else {
            parcel.writeInt(0)
        }
        if (hasChekins != null) {
            parcel.writeInt(1)
            parcel.writeInt(
                if (hasChekins)
                    1
                else
                    0
            )
        } else {
            parcel.writeInt(0)
        }
        if (hasDiscoveries != null) {
            parcel.writeInt(1)
            parcel.writeInt(
                if (hasDiscoveries)
                    1
                else
                    0
            )
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that the outer class exposes the static CREATOR field the
     * Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<MenuItemModel> {
        override fun createFromParcel(parcel: Parcel): MenuItemModel {
            return MenuItemModel(
                parcel.readInt().let {
                    // The value int is read only after a nonzero marker, which keeps reads aligned
                    // with what writeToParcel wrote. Any nonzero value becomes true.
                    if (it != 0)
                        parcel.readInt() != 0
                    else
                        null
                },
                parcel.readInt().let {
                    if (it != 0)
                        parcel.readInt() != 0
                    else
                        null
                },
                parcel.readInt().let {
                    if (it != 0)
                        parcel.readInt() != 0
                    else
                        null
                })
        }

        override fun newArray(size: Int): Array<MenuItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
