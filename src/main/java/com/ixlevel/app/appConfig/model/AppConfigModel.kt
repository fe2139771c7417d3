package com.ixlevel.app.appConfig.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.appConfig.AppConfigCenter
import java.util.Observable
import java.util.UUID

/**
 * Keeps class and member names through code shrinking, so the field names Gson reads by reflection
 * stay the stored keys. Each setter notifies observers only when the value really changes.
 * setChanged has to come first, because Observable.notifyObservers does nothing unless the changed
 * flag is set.
 */
@Keep
class AppConfigModel: Observable() {

    @Expose private var numberOpenApp: Int = 0

    /**
     * Declared nullable, but the backing field is a non-null Int, so this never returns null.
     */
    fun getNumberOpenApp(): Int? {
        return numberOpenApp
    }

    fun setNumberOpenApp(numberOpenApp: Int) {
        if (this.numberOpenApp != numberOpenApp) {
            this.numberOpenApp = numberOpenApp
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var lastDateOpenApp: String = ""

    fun getLastDateOpenApp(): String {
        return lastDateOpenApp
    }

    fun setLastDateOpenApp(lastDateOpenApp: String) {
        if (this.lastDateOpenApp != lastDateOpenApp) {
            this.lastDateOpenApp = lastDateOpenApp
            setChanged()
            notifyObservers(this)
        }
    }

    /**
     * Nullable although its setter only takes non-null values, so callers of the getter still have
     * to handle null.
     */
    @Expose private var isNotificationEnableByUser: Boolean? = true

    fun getIsNotificationEnableByUser(): Boolean? {
        return isNotificationEnableByUser
    }

    fun setisNotificationEnableByUser(isNotificationEnableByUser: Boolean) {
        if (this.isNotificationEnableByUser != isNotificationEnableByUser) {
            this.isNotificationEnableByUser = isNotificationEnableByUser
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var deviceIdentify: String? = null

    fun getDeviceIdentify(): String? {
        // A fresh id is generated on every call while the field stays null. The eight-character
        // prefix plus a 36-character UUID string gives 44 characters. The value returned is this
        // instance's field as it stands after the call.
        if (deviceIdentify == null) {
            // The new id is stored through the shared app config, not on this instance directly
            val generatedIdentify = "android_".plus(UUID.randomUUID().toString())
            AppConfigCenter.getInstance().appConfig()?.let {
                it.setDeviceToken(generatedIdentify)
            }
        }
        return deviceIdentify
    }

    fun setDeviceToken(deviceIdentify: String?) {
        if (this.deviceIdentify != deviceIdentify) {
            this.deviceIdentify = deviceIdentify
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var isOnceLogin : Boolean = false

    fun getIsOnceLogin(): Boolean {
        return isOnceLogin
    }

    fun setIsOnceLogin(isOnceLogin: Boolean) {
        if (this.isOnceLogin != isOnceLogin) {
            this.isOnceLogin = isOnceLogin
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var isPressSettingInProfile : Boolean = false

    fun getIsPressSettinginProfile(): Boolean {
        return isPressSettingInProfile
    }

    fun setIsPressSettingInProfile(isPressSettingInProfile: Boolean) {
        if (this.isPressSettingInProfile != isPressSettingInProfile) {
            this.isPressSettingInProfile = isPressSettingInProfile
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var isSeeCardLikeIntro : Boolean = false

    fun getIsSeeCardLikeIntro(): Boolean {
        return isSeeCardLikeIntro
    }

    fun setIsSeeCardLikeIntro(isSeeCardLikeIntro: Boolean) {
        if (this.isSeeCardLikeIntro != isSeeCardLikeIntro) {
            this.isSeeCardLikeIntro = isSeeCardLikeIntro
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var isCloseExperienceBalloon : Boolean = false

    fun getIsCloseExperienceBalloon(): Boolean {
        return isCloseExperienceBalloon
    }

    fun setCloseExperienceBalloon(isCloseExperienceBalloon: Boolean) {
        if (this.isCloseExperienceBalloon != isCloseExperienceBalloon) {
            this.isCloseExperienceBalloon = isCloseExperienceBalloon
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var numberLastShowLocationPermission: Int  = Int.MAX_VALUE

    fun getNumberLastShowLocationPermission(): Int {
        return numberLastShowLocationPermission
    }

    fun setNumberLastShowLocationPermission(numberLastShowLocationPermission: Int) {
        if (this.numberLastShowLocationPermission != numberLastShowLocationPermission) {
            this.numberLastShowLocationPermission = numberLastShowLocationPermission
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var numberLastShowNotificationPermission: Int  = Int.MAX_VALUE

    fun getNumberLastShowNotificationPermission(): Int {
        return numberLastShowNotificationPermission
    }

    fun setNumberLastShowNotificationPermission(numberLastShowNotificationPermission: Int) {
        if (this.numberLastShowNotificationPermission != numberLastShowNotificationPermission) {
            this.numberLastShowNotificationPermission = numberLastShowNotificationPermission
            setChanged()
            notifyObservers(this)
        }
    }


    @Transient var isLocationPermissionDidShowOnceInMapRunTime : Boolean = false

    @Transient var isLocationPermissionDidShowOnceInCategoryRunTime: Boolean = false

    @Transient var numberLocationPermissionDidShowForRouteRunTime: Int = 0

    /**
     * Writes the fields directly instead of through the setters, so observers get exactly one
     * notification, sent even when nothing changed. It restores the same values as the field
     * initializers, including the runtime flags.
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
        setChanged()
        notifyObservers(this)
    }
}
