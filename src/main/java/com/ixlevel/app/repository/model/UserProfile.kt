/*
 * Holds optional coordinates as strings plus name, username and email for Gson serialization.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class UserProfile(
    @Expose val lng: String? = null,
    @Expose val lat: String? = null,
    @Expose val name: String? = null,
    @Expose val username: String? = null,
    @Expose val email: String? = null
)
