/*
 * Groups string constants used as bundle keys and action values for push notifications, all
 * reached through the companion object.
 */
package com.ixlevel.app.color

class PushNotificationKeys {

    companion object PushNotificationKeysCompanion {

        val startFromKey = "startFrom"

        val pushNotificationKey = "pushNotification"

        val pushNotificationModelKey = "pushNotificationModel"

        val noActionKey = "NO_ACTION"

        val openPostKey = "OPEN_POST"
        val openOrderKey = "OPEN_ORDER"
        val openExperienceListKey = "OPEN_EXPERINCE_LIST_IN_HOME_PAGE"
    }
}
