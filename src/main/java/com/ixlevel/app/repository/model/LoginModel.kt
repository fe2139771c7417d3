/*
 * Groups a user, OAuth2 data and a redirect URL for Gson mapping.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class LoginModel(
    @Expose val user: UserModel? = null,
    @Expose val oAuth2: OAuth2Model? = null,
    @Expose val redirectURL: String? = null
)
