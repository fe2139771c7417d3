/*
 * Holds one server-sent action: a title, an optional type, a color, a redirect URL and an optional
 * nested request. Gson fills it, and it is handed between Android components as a `Parcelable`.
 * `writeToParcel` and `ActionCreator` must read and write the fields in the same order. Each
 * nullable `type` and `request` is preceded by an int flag: 1 when present, 0 when absent.
 */
package com.ixlevel.app.master.network.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class Action(
    @Expose val title: String? = null,
    @Expose val type: ActionsTypeEnum? = null,
    @Expose val colorHex: String? = null,
    @Expose val redirectURL: String? = null,
    @Expose val request: RequestModel? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The enum is stored by its `name`, so unparcelling depends on `valueOf` finding that same
        // constant.
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type?.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(colorHex)
        parcel.writeString(redirectURL)
        if (request != null) {
            parcel.writeInt(1)
            // The nested request writes itself inline, so its format must match
            // `RequestModel.CREATOR`.
            request?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = ActionCreator()
    }

    class ActionCreator : Parcelable.Creator<Action> {
        override fun createFromParcel(`in`: Parcel): Action {
            // Arguments are read in write order: title, type flag and name, colorHex, redirectURL,
            // then request flag and body.
            return Action(
                `in`.readString(),
                if (`in`.readInt() != 0) ActionsTypeEnum.valueOf(`in`.readString()!!) else null,
                `in`.readString(), `in`.readString(),
                if (`in`.readInt() != 0) RequestModel.CREATOR.createFromParcel(`in`) else null
            )
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
}
