/*
 * Holds configuration values as an observable model: URLs, splash and slogan text, intervals,
 * flags and section models. Every property uses the same setter, which stores an unequal value and
 * notifies observers synchronously with the model as argument, and ignores an equal value. Gson
 * writes fields reflectively, so filling an instance from JSON notifies no one. The two
 * @SerializedName properties are matched by their JSON keys rather than their property names.
 * clearData puts each property back to its initial value and ends with one more notification.
 */
package com.ixlevel.app.appConfig.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixlevel.app.repository.model.ExploreSectionModel
import com.ixlevel.app.repository.model.UpdateModel
import java.util.Observable

@Keep
class ServerConfigModel: Observable() {

    /**
     * clearData restores this initial value from a second copy of the same literal. The two must
     * change together, or a reset will no longer equal a new instance.
     */
    @Expose var analyticsURL: String? = "https://app.example/tracking/v1/events"
        set(analyticsURL) {
            if (field != analyticsURL) {
                field = analyticsURL
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var cancelationPolicyUrl: String? = null
        set(cancelationPolicyUrl) {
            if (field != cancelationPolicyUrl) {
                field = cancelationPolicyUrl
                setChanged()
                notifyObservers(this)
            }
        }

    /**
     * The comparison calls equals() on ExploreSectionModel, so whether a new object with the same
     * content counts as a change depends on that type. Under identity equality, every fresh object
     * notifies.
     */
    @Expose var experience: ExploreSectionModel? = null
        set(experience) {
            if (field != experience) {
                field = experience
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var forYou: ExploreSectionModel? = null
        set(forYou) {
            if (field != forYou) {
                field = forYou
                setChanged()
                notifyObservers(this)
            }
        }

    /**
     * Boolean? gives three states. null, which clearData restores, is distinct from false, and
     * replacing a value with null also notifies.
     */
    @Expose var active: Boolean? = null
        set(active) {
            if (field != active) {
                field = active
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var launchDate: String? = null
        set(launchDate) {
            if (field != launchDate) {
                field = launchDate
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var updateModel: UpdateModel? = null
        set(updateModel) {
            if (field != updateModel) {
                field = updateModel
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var privacyPolicyUrl: String? = null
        set(privacyPolicyUrl) {
            if (field != privacyPolicyUrl) {
                field = privacyPolicyUrl
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var supportNumber: String? = null
        set(supportNumber) {
            if (field != supportNumber) {
                field = supportNumber
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var notificationInterval: Int? = null
        set(notificationInterval) {
            if (field != notificationInterval) {
                field = notificationInterval
                setChanged()
                notifyObservers(this)
            }
        }

    /**
     * Gson keys off the serialized name, so the stored key is splashBackgroundColor even though the
     * property drops the Color suffix.
     */
    @SerializedName("splashBackgroundColor")
    @Expose var splashBackground: String? = null
        set(splashBackground) {
            if (field != splashBackground) {
                field = splashBackground
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var sloganColor: String? = null
        set(sloganColor) {
            if (field != sloganColor) {
                field = sloganColor
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var lastSlogan: String? = null
        set(lastSlogan) {
            if (field != lastSlogan) {
                field = lastSlogan
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var slogan: String? = null
        set(slogan) {
            if (field != slogan) {
                field = slogan
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var maxPriority: Int? = 5
        set(maxPriority) {
            if (field != maxPriority) {
                field = maxPriority
                setChanged()
                notifyObservers(this)
            }
        }
    
    @Expose var locationInterval: Int? = null
        set(locationInterval) {
            if (field != locationInterval) {
                field = locationInterval
                setChanged()
                notifyObservers(this)
            }
        }

    @Expose var experienceBalloonMessage: String? = null
        set(experienceBalloonMessage) {
            if (field != experienceBalloonMessage) {
                field = experienceBalloonMessage
                setChanged()
                notifyObservers(this)
            }
        }

    /**
     * Stored under the serialized name homepageTitle, not under the differently cased property name.
     */
    @SerializedName("homepageTitle")
    @Expose var homePageTitle: String? = null
        set(homePageTitle) {
            if (field != homePageTitle) {
                field = homePageTitle
                setChanged()
                notifyObservers(this)
            }
        }

    /**
     * Nulls every field except analyticsURL and maxPriority, which go back to their initial
     * values, so a reset matches a freshly built instance. Each assignment goes through its setter,
     * and observers are notified once more at the end, even when nothing changed.
     */
    fun clearData() {
        // Each assignment notifies at once, so observers can see a half-cleared model. For
        // example, after this line forYou is null while launchDate still holds its old value.
        forYou = null
        experience = null
        active = null
        launchDate = null
        cancelationPolicyUrl = null
        privacyPolicyUrl = null
        supportNumber = null
        splashBackground = null
        sloganColor = null
        lastSlogan = null
        slogan = null
        locationInterval = null
        notificationInterval = null
        updateModel = null
        analyticsURL = "https://app.example/tracking/v1/events"
        maxPriority = 5
        experienceBalloonMessage = null
        homePageTitle = null
        // For example, if three properties hold values other than their initial ones, clearData
        // sends four notifications: three from the setters and one from here.
        setChanged()
        notifyObservers(this)
    }
}
