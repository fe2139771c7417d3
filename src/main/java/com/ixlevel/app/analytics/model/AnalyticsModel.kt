package com.ixlevel.app.analytics.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One analytics event as the screens build it and hand it on to the adapters and trackers.
 * AnalyticsTracker sends the event definition with page to action; EventTracker the definition
 * with page, section, targetId, action, type, name and source; MapEventTracker eventName with
 * eventProperties, which starts as an empty map so that callers can put properties into it.
 */
@Keep
class AnalyticsModel(
        var eventConfigModel: EventConfigModel? = null,
        var page: String? = null,
        var section: String? = null,
        var targetType: String? = null,
        var targetId: String? = null,
        var parentType: String? = null,
        var parentId: String? = null,
        var action: String? = null,
        var type: String? = null,
        var name: String? = null,
        var source: String? = null,
        var eventName: String? = null,
        var eventProperties: HashMap<String, String>? = HashMap()
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(eventConfigModel, flags)
        dest.writeString(page)
        dest.writeString(section)
        dest.writeString(targetType)
        dest.writeString(targetId)
        dest.writeString(parentType)
        dest.writeString(parentId)
        dest.writeString(action)
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(source)
        dest.writeString(eventName)
        dest.writeSerializable(eventProperties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsModel?> = object : Parcelable.Creator<AnalyticsModel?> {

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): AnalyticsModel {
                return AnalyticsModel(
                        parcel.readParcelable(EventConfigModel::class.java.classLoader),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readSerializable() as? HashMap<String, String>
                )
            }

            override fun newArray(size: Int): Array<AnalyticsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
