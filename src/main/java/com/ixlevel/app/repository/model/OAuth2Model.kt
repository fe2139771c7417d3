/*
 * Holds a token response's type, access token, refresh token and expiry, each a nullable string
 * defaulting to null.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
data class OAuth2Model(
    @Expose var tokenType: String? = null,
    @Expose var accessToken: String? = null,
    @Expose var refreshToken: String? = null,
    @Expose var expiresIn: String? = null
)
