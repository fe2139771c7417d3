package com.ixlevel.app.appConfig.model

import androidx.annotation.Keep
import com.amplitude.api.Amplitude
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.GameModelProfile
import com.ixlevel.app.repository.model.GenderEnum
import com.ixlevel.app.repository.model.ImageUser
import com.ixlevel.app.repository.model.LocationUserModel
import com.ixlevel.app.repository.model.MenuItemModel
import com.ixlevel.app.repository.model.OAuth2Model
import io.branch.referral.Branch
import java.util.Observable
import re.notifica.Notificare
import re.notifica.NotificareCallback
import re.notifica.NotificareError

/**
 * Holds the user profile fields. As in the other config models, a setter notifies observers only
 * on an actual change, and only exposed fields take part in Gson serialization.
 */
@Keep
class UserConfigModel: Observable() {

    @Expose private var isPCH: Boolean? = null

    fun isPCH(): Boolean? {
        return isPCH
    }

    fun setPCH(isPCH: Boolean?) {
        if (this.isPCH != isPCH) {
            this.isPCH = isPCH
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var gender: GenderEnum? = null

    fun getGender(): GenderEnum? {
        return gender
    }

    fun setGender(gender: GenderEnum?) {
        if (this.gender != gender) {
            this.gender = gender
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var biography: String? = null

    fun getBiography(): String? {
        return biography
    }

    fun setBiography(biography: String?) {
        if (this.biography != biography) {
            this.biography = biography
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var phone: String? = null

    fun getPhone(): String? {
        return phone
    }

    fun setPhone(phone: String?) {
        if (this.phone != phone) {
            this.phone = phone
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var name: String? = null

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        if (this.name != name) {
            this.name = name
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var emailVerified: Boolean? = null

    fun isEmailVerified(): Boolean? {
        return emailVerified
    }

    fun setEmailVerified(emailVerified: Boolean?) {
        if (this.emailVerified != emailVerified) {
            this.emailVerified = emailVerified
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var id: String? = null

    fun getId(): String? {
        return id
    }

    fun setId(id: String?) {
        if (this.id != id) {
            this.id = id
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var username: String? = null

    fun getUsername(): String? {
        return username
    }

    fun setUsername(username: String?) {
        if (this.username != username) {
            this.username = username
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var email: String? = null

    fun getEmail(): String? {
        return email
    }

    fun setEmail(email: String?) {
        if (this.email != email) {
            this.email = email
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var location: LocationUserModel? = null

    fun getLocation(): LocationUserModel? {
        return location
    }

    fun setLocation(location: LocationUserModel?) {
        if (this.location != location) {
            this.location = location
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var image: ImageUser? = null

    fun getImage(): ImageUser? {
        return image
    }

    fun setImage(image: ImageUser?) {
        if (this.image != image) {
            this.image = image
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var oAuth2: OAuth2Model? = null

    fun getOAuth2(): OAuth2Model? {
        return oAuth2
    }

    fun setOAuth2(oAuth2: OAuth2Model?) {
        if (this.oAuth2 != oAuth2) {
            this.oAuth2 = oAuth2
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var game: GameModelProfile? = null

    fun getGame(): GameModelProfile? {
        return game
    }

    fun setGame(game: GameModelProfile?) {
        if (this.game != game) {
            this.game = game
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var menuItems: MenuItemModel? = null

    fun getMenuItems(): MenuItemModel? {
        return menuItems
    }

    fun setMenuItems(menuItems: MenuItemModel?) {
        if (this.menuItems != menuItems) {
            this.menuItems = menuItems
            setChanged()
            notifyObservers(this)
        }
    }

    /**
     * The local fields are cleared first, then the SDK calls run, and observers are notified last.
     * If one of the SDK calls throws, the fields stay cleared but no notification is sent.
     */
    fun clearData() {
        id = null
        name = null
        phone = null
        username = null
        emailVerified = null
        email = null
        gender = null
        isPCH = null
        biography = null
        location = null
        image = null
        oAuth2 = null
        game = null
        menuItems = null

        // Detach the cleared user from the third-party SDKs
        Branch.getInstance().logout()
        Amplitude.getInstance().setUserId(null)
        Amplitude.getInstance().regenerateDeviceId()
        // The Notificare user id and name are nulled first, so both are already cleared when
        // registerDevice is called.
        Notificare.shared().setUserId(null)
        Notificare.shared().setUserName(null)
        // clearData does not wait for registration, and nothing it does depends on the outcome.
        Notificare.shared().registerDevice(DeviceRegistrationCallback())

        setChanged()
        notifyObservers(this)
    }

    /**
     * Both outcomes are discarded, so clearData behaves the same whether device registration
     * succeeds or fails.
     */
    private class DeviceRegistrationCallback : NotificareCallback<String> {
        override fun onSuccess(result: String?) {}

        override fun onError(error: NotificareError?) {}
    }
}
