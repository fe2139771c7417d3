package com.ixlevel.app.color

class PushNotificationKeys {

    /**
     * The strings are private and reachable only through the getters below.
     */
    companion object PushNotificationKeysCompanion {

        /**
         * Changing any value changes what every reader and writer of that key matches against, so
         * keep values stable.
         */
        private val startFromKey = "startFrom"

        private val pushNotificationKey = "pushNotification"


        private val pushNotificationModelKey = "pushNotificationModel"


        /**
         * Action values; each is compared as an exact, case-sensitive string.
         */
        private val noActionKey = "NO_ACTION"

        private val openPostKey = "OPEN_POST"
        private val openOrderKey = "OPEN_ORDER"
        private val openExperienceListKey = "OPEN_EXPERINCE_LIST_IN_HOME_PAGE"

        fun getNoActionKey(): String {
            return noActionKey
        }

        fun getOpenExperienceListKey(): String {
            return openExperienceListKey
        }

        fun getOpenOrderKey(): String {
            return openOrderKey
        }

        fun getOpenPostKey(): String {
            return openPostKey
        }


        fun getPushNotificationKey(): String {
            return pushNotificationKey
        }

        fun getPushNotificationModelKey(): String {
            return pushNotificationModelKey
        }


        fun getStartFromKey(): String {
            return startFromKey
        }

    }
}
