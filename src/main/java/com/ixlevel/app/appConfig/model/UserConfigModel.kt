/*
 * Holds user fields as an observable model: ids, contact details, a GenderEnum, and models for
 * location, image, OAuth2, game and menu items. Each setter notifies observers synchronously, with
 * the model as argument, only when the value actually changes. Object-typed properties are
 * compared with equals(), so what counts as a change follows those types' equals. clearData nulls
 * every property and detaches the user from Branch, Amplitude and Notificare. It then asks
 * Notificare to register the device again and notifies observers one last time.
 */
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

@Keep
class UserConfigModel: Observable() {

    @Expose var isPCH: Boolean? = null
        set(isPCH) {
            if (field != isPCH) {
                field = isPCH
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var gender: GenderEnum? = null
        set(gender) {
            if (field != gender) {
                field = gender
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var biography: String? = null
        set(biography) {
            if (field != biography) {
                field = biography
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var phone: String? = null
        set(phone) {
            if (field != phone) {
                field = phone
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var name: String? = null
        set(name) {
            if (field != name) {
                field = name
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var emailVerified: Boolean? = null
        set(emailVerified) {
            if (field != emailVerified) {
                field = emailVerified
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var id: String? = null
        set(id) {
            if (field != id) {
                field = id
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var username: String? = null
        set(username) {
            if (field != username) {
                field = username
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var email: String? = null
        set(email) {
            if (field != email) {
                field = email
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var location: LocationUserModel? = null
        set(location) {
            if (field != location) {
                field = location
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var image: ImageUser? = null
        set(image) {
            if (field != image) {
                field = image
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var oAuth2: OAuth2Model? = null
        set(oAuth2) {
            if (field != oAuth2) {
                field = oAuth2
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var game: GameModelProfile? = null
        set(game) {
            if (field != game) {
                field = game
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var menuItems: MenuItemModel? = null
        set(menuItems) {
            if (field != menuItems) {
                field = menuItems
                setChanged()
                notifyObservers(this)
            }
        }

    /**
     * The local fields are cleared first (each changed one notifying observers), then the SDK calls
     * run, and observers are notified once more last. If one of the SDK calls throws, the fields stay
     * cleared but that last notification is not sent.
     */
    fun clearData() {
        // id is cleared first. An observer reacting to this first notification already sees no id,
        // while name, email and the rest still hold their old values.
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
        // A null user id stops Amplitude from attaching later events to the old user.
        // regenerateDeviceId then replaces the device id, so those events are not tied to the
        // former one either.
        Amplitude.getInstance().setUserId(null)
        Amplitude.getInstance().regenerateDeviceId()
        // The user id and name are nulled before registerDevice runs, so the registration carries
        // the cleared values.
        Notificare.shared().setUserId(null)
        Notificare.shared().setUserName(null)
        // clearData never inspects the outcome of this registration and goes straight on to the
        // final notification.
        Notificare.shared().registerDevice(DeviceRegistrationCallback())

        setChanged()
        notifyObservers(this)
    }

    /**
     * Both handlers are empty, so neither the returned string nor an error is acted on.
     */
    private class DeviceRegistrationCallback : NotificareCallback<String> {
        override fun onSuccess(result: String?) {}

        override fun onError(error: NotificareError?) {}
    }
}
