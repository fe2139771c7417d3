/*
 * Enumerates the three gender values a model field can hold.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
enum class GenderEnum {
    @Expose FEMALE,
    @Expose MALE,
    @Expose OTHER
}
