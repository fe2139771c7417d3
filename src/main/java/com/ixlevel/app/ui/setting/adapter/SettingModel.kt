/*
 * Holds one settings row: its SettingEnum, a nullable active flag that defaults to false, and
 * optional update data.
 */
package com.ixlevel.app.ui.setting.adapter

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.ixlevel.app.repository.model.UpdateModel

@Keep
data class SettingModel(
    @Expose val settingEnum: SettingEnum?, @Expose var isActive: Boolean? = false,
    @Expose var updateModel: UpdateModel? = null
)
