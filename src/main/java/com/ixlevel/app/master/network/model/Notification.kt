/*
 * Describes a server notification with a type, title, message and optional list of Action, and
 * moves it through a Parcel. writeToParcel and CREATOR.createFromParcel walk the fields in the
 * same order and put a 0 or 1 flag before the type and before the list, so both sides must change
 * together.
 */
package com.ixlevel.app.master.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Notification (
    @Expose val type: MessageTypeServerEnum? = null,
    @Expose val title: String? = null,
    @Expose val message: String? = null,
    @Expose val actions:ArrayList<Action>?= null
) : Parcelable

    {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The type travels by its name and comes back through valueOf, which throws if the
            // name matches no constant.
            if (type != null) {
                parcel.writeInt(1)
                parcel.writeString(type.name)
            } else parcel.writeInt(0)

            parcel.writeString(title)

            parcel.writeString(message)

            // For two actions the parcel holds 1, 2, then each Action in turn, while a null list
            // writes only 0.
            actions?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { array ->
                    array.writeToParcel(parcel, 0)
                }
            } ?: parcel.writeInt(0)


        }

        companion object CREATOR : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel): Notification {
                return Notification(
                    parcel.readInt().takeIf { it != 0 }?.let { MessageTypeServerEnum.valueOf(parcel.readString()!!) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let {
                        // The count presizes the list and sets how many Action records repeat
                        // reads.
                        val count = parcel.readInt()
                        ArrayList<Action>(count).apply { repeat(count) { add(Action.CREATOR.createFromParcel(parcel) as Action) } }
                    }
                )
            }

            override fun newArray(size: Int): Array<Notification?> {
                return arrayOfNulls(size)
            }
        }
    }
