/*
 * Lists the kinds an explore section can be; ExploreSectionModel defaults to OTHER.
 */
package com.ixlevel.app.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
enum class ExploreSectionTypeEnum {
    @Expose
    FOR_YOU,
    @Expose
    EXPERIENCE,
    @Expose
    OTHER,
}
