/*
 * Holds app-wide settings and counters as an observable model. Each exposed property's setter
 * stores a new value and notifies observers synchronously, passing the model itself. Assigning the
 * value already held does nothing. Gson sets fields by reflection, so filling an instance from
 * JSON fires no notifications. Three @Transient values sit outside this scheme, with plain
 * setters. The deviceIdentify getter may write back through AppConfigCenter, so even a read can
 * notify, and clearData returns every value to its initializer.
 */
package com.ixlevel.app.appConfig.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.appConfig.AppConfigCenter
import java.util.Observable
import java.util.UUID

@Keep
class AppConfigModel: Observable() {

    /**
     * Every setter in this class follows this pattern. setChanged has to run before
     * notifyObservers, because java.util.Observable only calls its observers while the changed
     * flag is set, and it clears the flag afterwards.
     */
    @Expose var numberOpenApp: Int = 0
        set(numberOpenApp) {
            if (field != numberOpenApp) {
                field = numberOpenApp
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var lastDateOpenApp: String = ""
        set(lastDateOpenApp) {
            if (field != lastDateOpenApp) {
                field = lastDateOpenApp
                setChanged()
                notifyObservers(this)
            }
        }

    /**
     * Nullable, so callers of the getter have to handle null.
     */
    @Expose var isNotificationEnableByUser: Boolean? = true
        set(isNotificationEnableByUser) {
            if (field != isNotificationEnableByUser) {
                field = isNotificationEnableByUser
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var deviceIdentify: String? = null
        get() {
            // A fresh id is generated on every read while the field stays null. The eight-character
            // prefix plus a 36-character UUID string gives 44 characters. The value returned is this
            // instance's field as it stands after the read.
            if (field == null) {
                // The new id is stored through the shared app config, not on this instance directly
                val generatedIdentify = "android_".plus(UUID.randomUUID().toString())
                // If appConfig() returns null, nothing is stored and this read returns null. The
                // id lands on this instance only when appConfig() returns this same object. In
                // that case the setter also notifies observers in the middle of the read.
                AppConfigCenter.getInstance().appConfig()?.let {
                    it.deviceIdentify = generatedIdentify
                }
            }
            return field
        }
        set(deviceIdentify) {
            if (field != deviceIdentify) {
                field = deviceIdentify
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var isOnceLogin : Boolean = false
        set(isOnceLogin) {
            if (field != isOnceLogin) {
                field = isOnceLogin
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var isPressSettingInProfile : Boolean = false
        set(isPressSettingInProfile) {
            if (field != isPressSettingInProfile) {
                field = isPressSettingInProfile
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var isSeeCardLikeIntro : Boolean = false
        set(isSeeCardLikeIntro) {
            if (field != isSeeCardLikeIntro) {
                field = isSeeCardLikeIntro
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var isCloseExperienceBalloon : Boolean = false
        set(isCloseExperienceBalloon) {
            if (field != isCloseExperienceBalloon) {
                field = isCloseExperienceBalloon
                setChanged()
                notifyObservers(this)
            }
        }

    /**
     * Defaults to Int.MAX_VALUE rather than 0, and clearData puts that back. Any arithmetic on the
     * value before it is first set must allow for the maximum, since adding even 1 wraps to
     * Int.MIN_VALUE.
     */
    @Expose var numberLastShowLocationPermission: Int  = Int.MAX_VALUE
        set(numberLastShowLocationPermission) {
            if (field != numberLastShowLocationPermission) {
                field = numberLastShowLocationPermission
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var numberLastShowNotificationPermission: Int  = Int.MAX_VALUE
        set(numberLastShowNotificationPermission) {
            if (field != numberLastShowNotificationPermission) {
                field = numberLastShowNotificationPermission
                setChanged()
                notifyObservers(this)
            }
        }


    @Transient var isLocationPermissionDidShowOnceInMapRunTime : Boolean = false

    @Transient var isLocationPermissionDidShowOnceInCategoryRunTime: Boolean = false

    @Transient var numberLocationPermissionDidShowForRouteRunTime: Int = 0

    /**
     * Writes the fields through their setters, then notifies observers once more, even when
     * nothing changed. It restores the same values as the field initializers, including the
     * runtime flags.
     */
    fun clearData() {
        deviceIdentify = null
        numberOpenApp = 0
        isNotificationEnableByUser = true
        lastDateOpenApp = ""
        isOnceLogin = false
        isPressSettingInProfile = false
        isSeeCardLikeIntro = false
        isCloseExperienceBalloon = false
        numberLastShowLocationPermission = Int.MAX_VALUE
        numberLastShowNotificationPermission = Int.MAX_VALUE
        isLocationPermissionDidShowOnceInMapRunTime = false
        isLocationPermissionDidShowOnceInCategoryRunTime = false
        numberLocationPermissionDidShowForRouteRunTime = 0
        // This unconditional pair always sends a final notification. If two fields differ from
        // their defaults, one call sends three notifications in all. If none differ, it sends
        // exactly one.
        setChanged()
        notifyObservers(this)
    }
}
