/*
 * Describes a user's app version, OS and device, plus a list of tokens. Every field is nullable
 * and defaults to null.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep data class DeviceInformationModel(
  @Expose val user: String? = null,
  @Expose val appVersion: String? = null,
  @Expose val osVersion: String? = null,
  @Expose val devicePlatform: String? = null,
  @Expose val deviceModel: String? = null,
  @Expose val deviceBrand: String? = null,
  @Expose val tokens: List<Token>? = null
)
