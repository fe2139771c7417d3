/*
 * Groups a list of BalloonModel entries with one OptionsModel and one ActionsModel under an "_id"
 * key, so parsing one JSON object fills all three nested models.
 */
package com.ixlevel.app.repository.model.conversatin

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ConversationServerResponseModel(
    @SerializedName("_id")
    val id: String? = null,
    @Expose
    val balloons: ArrayList<BalloonModel>? = null,
    @Expose
    val options: OptionsModel? = null,
    @Expose
    val actions: ActionsModel? = null,
)
