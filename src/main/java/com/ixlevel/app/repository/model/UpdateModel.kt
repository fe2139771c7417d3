/*
 * Carries an update check result: the latest version, its URL, and whether an update is needed.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class UpdateModel (
    @Expose
    val latestVersion: String?,
    @Expose
    val latestURL: String?,
    @Expose
    val needUpdate: Boolean?
)
