/*
 * Defines four publication states: draft, published, unpublished and rejected.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep enum class DiscoverEnum {
  @Expose DRAFT,
  @Expose PUBLISHED,
  @Expose UNPUBLISHED,
  @Expose REJECTED
}
