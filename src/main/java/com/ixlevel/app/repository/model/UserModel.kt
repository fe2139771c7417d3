/*
 * Carries a user's profile as mapped from JSON by Gson and passes it between Android components as
 * a Parcelable. writeToParcel and CREATOR.createFromParcel share one field order. Plain strings
 * are written straight in, while nullable Booleans, the enum, nested objects and the festival list
 * are each preceded by a 1/0 presence int. bindToConfigApp copies the fields into the user held by
 * AppConfigCenter, then pushes that user's id to Amplitude, Branch and Notificare and reports
 * device info.
 */
package com.ixlevel.app.repository.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.amplitude.api.Amplitude
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.events.DeviceInfoReporter

import io.branch.referral.Branch

import re.notifica.Notificare
import re.notifica.NotificareCallback
import re.notifica.NotificareError

@Keep
data class UserModel (
        @SerializedName("_id") var id: String? = null,
        @Expose var name: String? = null,
        @Expose var phone: String? = null,
        @Expose var username: String? = null,
        @Expose val emailVerified: Boolean? = null,
        @Expose var email: String? = null,
        @Expose  var gender: GenderEnum? = null,
        @Expose var isPCH: Boolean? = null,
        @Expose var biography: String? = null,
        @Expose var location: LocationUserModel? = null,
        @Expose var image: ImageUser? = null,
        @Expose var game: GameModelProfile? = null,
        @Expose var menuItems: MenuItemModel? = null,
        @Expose val festivals: List<Festival>? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change on one side must
     * be mirrored on the other or every later field is misread.
     */
    companion object CREATOR : Parcelable.Creator<UserModel> {
        override fun createFromParcel(parcel: Parcel): UserModel {
            // Each if (parcel.readInt() != 0) consumes the presence flag before the value. For
            // emailVerified, a 1 followed by 0 yields false, while a lone 0 yields null. Gender is
            // rebuilt with GenderEnum.valueOf from the stored constant name.
            return UserModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) GenderEnum.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) LocationUserModel.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) ImageUser.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) GameModelProfile.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) MenuItemModel.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) {
                        // The festival count sits right after the presence flag, so it is read
                        // before any element.
                        val size = parcel.readInt()
                        mutableListOf<Festival>().apply {
                            for (i in 0 until size) {
                                // Each element reads its own fields from the shared parcel
                                // position, so elements come back in the order they were written.
                                add(Festival.createFromParcel(parcel))
                            }
                        }
                    } else null
            )
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every copy goes through user()?., so if AppConfigCenter holds no user, all assignments are
     * skipped and the id checks below see null.
     */
    fun bindToConfigApp(){
        AppConfigCenter.getInstance().user()?.id = id
        AppConfigCenter.getInstance().user()?.username = username
        AppConfigCenter.getInstance().user()?.name = name
        AppConfigCenter.getInstance().user()?.phone = phone
        AppConfigCenter.getInstance().user()?.emailVerified = emailVerified
        AppConfigCenter.getInstance().user()?.email = email
        AppConfigCenter.getInstance().user()?.gender = gender
        AppConfigCenter.getInstance().user()?.isPCH = isPCH
        AppConfigCenter.getInstance().user()?.biography = biography
        AppConfigCenter.getInstance().user()?.location = location
        AppConfigCenter.getInstance().user()?.image = image
        AppConfigCenter.getInstance().user()?.game = game
        AppConfigCenter.getInstance().user()?.menuItems = menuItems
        // The Amplitude user id comes from the config-center user after the copy above, not from
        // this model directly.
        AppConfigCenter.getInstance().user()?.id?.let {
            Amplitude.getInstance().setUserId(it)
        }
        // Runs after setUserId, so amplitude_user_id sent to Branch reflects the id just set. When
        // no id was set, whatever Amplitude already held is sent.
        Branch.getInstance().setRequestMetadata("amplitude_device_id", Amplitude.getInstance().deviceId)
        Branch.getInstance().setRequestMetadata("amplitude_user_id", Amplitude.getInstance().userId)
        //notificaré config
        if (AppConfigCenter.getInstance().user()?.id != null){
            Notificare.shared().userId = AppConfigCenter.getInstance().user()?.id
            Notificare.shared().userName = AppConfigCenter.getInstance().user()?.id
            Notificare.shared().registerDevice(DeviceRegistrationCallback())
        }
        // Device info is reported on every call, whether or not a user id was available.
        DeviceInfoReporter().reportDeviceInfo()

    }

    private class DeviceRegistrationCallback : NotificareCallback<String> {
        override fun onSuccess(result: String?) {

        }

        override fun onError(error: NotificareError?) {

        }
    }
    /**
     * Strings are written directly, since writeString accepts null. Every other nullable field
     * gets a presence int first; for example, isPCH = true writes 1 then 1, and null writes just
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(username)
        if (emailVerified != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (emailVerified) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(email)
        // Copies the property into a local so the smart cast to non-null holds for the writes
        // below.
        val gender = gender
        if (gender != null) {
            parcel.writeInt(1)
            parcel.writeString(gender.name)
        } else {
            parcel.writeInt(0)
        }
        val isPCH = isPCH
        if (isPCH != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPCH) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(biography)
        val location = location
        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val image = image
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val game = game
        if (game != null) {
            parcel.writeInt(1)
            game.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val menuItems = menuItems
        if (menuItems != null) {
            parcel.writeInt(1)
            menuItems.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Writes the flag, then the size, then each festival with flags 0, matching the reader's
        // loop.
        if (festivals != null) {
            parcel.writeInt(1)
            parcel.writeInt(festivals.size)
            festivals.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }


}
