/*
 * Names one of two orientations, horizontal or vertical.
 */
package com.ixlevel.app.repository.model.post

import androidx.annotation.Keep

import com.google.gson.annotations.Expose

@Keep
enum class DirectionEnum {
    @Expose HORIZONTAL,
    @Expose VERTICAL
}
