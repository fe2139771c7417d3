package com.ixlevel.app.appConfig.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.ExploreSectionModel
import com.ixlevel.app.repository.model.UpdateModel
import java.util.Observable

/**
 * Follows the same rule as the other config models: a setter calls setChanged and then
 * notifyObservers only when the new value differs from the stored one.
 */
@Keep
class ServerConfigModel: Observable() {

    /**
     * One of only two fields with a non-null default. clearData restores this same address rather
     * than nulling it.
     */
    @Expose private var analyticsURL: String? = "https://app.example/tracking/v1/events"

    fun getAnalyticsURL(): String? {
        return analyticsURL
    }

    fun setAnalyticsURL(analyticsURL: String?) {
        if (this.analyticsURL != analyticsURL) {
            this.analyticsURL = analyticsURL
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var cancelationPolicyUrl: String? = null

    fun getCancelationPolicyUrl(): String? {
        return cancelationPolicyUrl
    }

    fun setCancelationPolicyUrl(cancelationPolicyUrl: String?) {
        if (this.cancelationPolicyUrl != cancelationPolicyUrl) {
            this.cancelationPolicyUrl = cancelationPolicyUrl
            setChanged()
            notifyObservers(this)
        }
    }

    /**
     * Change detection uses !=, which calls equals on ExploreSectionModel. Passing an instance
     * that compares equal raises no notification; the same holds for updateModel.
     */
    @Expose private var experience: ExploreSectionModel? = null

    fun getExperience(): ExploreSectionModel? {
        return experience
    }

    fun setExperience(experience: ExploreSectionModel?) {
        if (this.experience != experience) {
            this.experience = experience
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var forYou: ExploreSectionModel? = null

    fun getForYou(): ExploreSectionModel? {
        return forYou
    }

    fun setForYou(forYou: ExploreSectionModel?) {
        if (this.forYou != forYou) {
            this.forYou = forYou
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var active: Boolean? = null

    fun getActive(): Boolean? {
        return active
    }

    fun setActive(active: Boolean?) {
        if (this.active != active) {
            this.active = active
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var launchDate: String? = null

    fun getLaunchDate(): String? {
        return launchDate
    }

    fun setLaunchDate(launchDate: String?) {
        if (this.launchDate != launchDate) {
            this.launchDate = launchDate
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var updateModel: UpdateModel? = null

    fun getUpdateModel(): UpdateModel? {
        return updateModel
    }

    fun setUpdateModel(updateModel: UpdateModel?) {
        if (this.updateModel != updateModel) {
            this.updateModel = updateModel
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var privacyPolicyUrl: String? = null

    fun getPrivacyPolicyUrl(): String? {
        return privacyPolicyUrl
    }

    fun setPrivacyPolicyUrl(privacyPolicyUrl: String?) {
        if (this.privacyPolicyUrl != privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var supportNumber: String? = null

    fun getSupportNumber(): String? {
        return supportNumber
    }

    fun setSupportNumber(supportNumber: String?) {
        if (this.supportNumber != supportNumber) {
            this.supportNumber = supportNumber
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var notificationInterval: Int? = null

    fun getNotificationInterval(): Int? {
        return notificationInterval
    }

    fun setNotificationInterval(notificationInterval: Int?) {
        if (this.notificationInterval != notificationInterval) {
            this.notificationInterval = notificationInterval
            setChanged()
            notifyObservers(this)
        }
    }

    /**
     * Gson keys off the field name, so the stored key is splashBackgroundColor even though the
     * accessors drop the Color suffix.
     */
    @Expose private var splashBackgroundColor: String? = null

    fun getSplashBackground(): String? {
        return splashBackgroundColor
    }

    fun setSplashBackground(splashBackgroundColor: String?) {
        if (this.splashBackgroundColor != splashBackgroundColor) {
            this.splashBackgroundColor = splashBackgroundColor
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var sloganColor: String? = null

    fun getSloganColor(): String? {
        return sloganColor
    }

    fun setSloganColor(sloganColor: String?) {
        if (this.sloganColor != sloganColor) {
            this.sloganColor = sloganColor
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var lastSlogan: String? = null

    fun getLastSlogan(): String? {
        return lastSlogan
    }

    fun setLastSlogan(lastSlogan: String?) {
        if (this.lastSlogan != lastSlogan) {
            this.lastSlogan = lastSlogan
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var slogan: String? = null

    fun getSlogan(): String? {
        return slogan
    }

    fun setSlogan(slogan: String?) {
        if (this.slogan != slogan) {
            this.slogan = slogan
            setChanged()
            notifyObservers(this)
        }
    }

    /**
     * Starts at 5 and is reset to 5 by clearData, though the setter still accepts null.
     */
    @Expose private var maxPriority: Int? = 5

    fun getMaxPriority(): Int? {
        return maxPriority
    }

    fun setMaxPriority(maxPriority: Int?) {
        if (this.maxPriority != maxPriority) {
            this.maxPriority = maxPriority
            setChanged()
            notifyObservers(this)
        }
    }
    
    @Expose private var locationInterval: Int? = null

    fun getLocationInterval(): Int? {
        return locationInterval
    }

    fun setLocationInterval(locationInterval: Int?) {
        if (this.locationInterval != locationInterval) {
            this.locationInterval = locationInterval
            setChanged()
            notifyObservers(this)
        }
    }

    @Expose private var experienceBalloonMessage: String? = null

    fun getExperienceBalloonMessage(): String? {
        return experienceBalloonMessage
    }

    fun setExperienceBalloonMessage(experienceBalloonMessage: String?) {
        if (this.experienceBalloonMessage != experienceBalloonMessage) {
            this.experienceBalloonMessage = experienceBalloonMessage
            setChanged()
            notifyObservers(this)
        }
    }

    /**
     * Stored under the field name homepageTitle, not under the differently cased accessor name.
     */
    @Expose private var homepageTitle: String? = null

    fun getHomePageTitle(): String? {
        return homepageTitle
    }

    fun setHomePageTitle(homePageTitle: String?) {
        if (homepageTitle != homePageTitle) {
            homepageTitle = homePageTitle
            setChanged()
            notifyObservers(this)
        }
    }

    /**
     * Nulls every field except analyticsURL and maxPriority, which go back to their initial
     * values, so a reset matches a freshly built instance. Fields are assigned directly, so
     * observers are notified once, even when nothing changed.
     */
    fun clearData() {
        forYou = null
        experience = null
        active = null
        launchDate = null
        cancelationPolicyUrl = null
        privacyPolicyUrl = null
        supportNumber = null
        splashBackgroundColor = null
        sloganColor = null
        lastSlogan = null
        slogan = null
        locationInterval = null
        notificationInterval = null
        updateModel = null
        analyticsURL = "https://app.example/tracking/v1/events"
        maxPriority = 5
        experienceBalloonMessage = null
        homepageTitle = null
        setChanged()
        notifyObservers(this)
    }
}
