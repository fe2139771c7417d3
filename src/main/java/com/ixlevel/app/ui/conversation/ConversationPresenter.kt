package com.ixlevel.app.ui.conversation

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import app.control.util.DimensionUtils
import app.control.util.FloatDimensionUtils
import app.control.util.FontProvider
import app.control.util.ScreenUtils
import com.ixlevel.app.R
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.message.ResultCallback
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.repository.model.conversatin.ConversationAction
import com.ixlevel.app.repository.model.conversatin.ConversationServerRequestModel
import com.ixlevel.app.repository.model.conversatin.ConversationServerResponseModel
import com.ixlevel.app.ui.conversation.model.ConversationItem
import com.ixlevel.app.ui.conversation.model.ConversationType
import com.ixlevel.app.ui.login.MessageView

/**
 * Fetches the intro conversation (POST conversation/intro) and hands its balloons to the view as
 * messages. Receives its view through onResult; null (on dismiss) detaches it.
 */
class ConversationPresenter(private var view: MessageView?) : ResultCallback<MessageView> {

    override fun onResult(result: MessageView?) {
        view = result
    }

    fun fetchConversation(request: ConversationServerRequestModel) {
        MasterCallHandler<ConversationServerResponseModel>().request(
            ApiServiceFactory.createNetworkInterface().conversationIntro(request),
            object : MasterListener<ConversationServerResponseModel> {
                override fun onSuccess(
                    data: ConversationServerResponseModel?,
                    notification: Notification?,
                    gamification: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {
                    super.onSuccess(data, notification, gamification, view)
                    val items = ArrayList<ConversationItem>()
                    data?.balloons?.forEach {
                        items.add(measured(ConversationItem(ConversationType.TYPE_CONVERSION_IXLEVEL_LOADING_AND_TEXT, it.id, ConversationAction.NON, it.delay ?: 0L, it.message)))
                    }
                    // The view shows the first message at once, so it is only given a non-empty list.
                    if (items.isNotEmpty()) view?.onConversationReceived(items)
                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                }

                override fun onFailure(
                    message: String?,
                    code: Int,
                    type: MessageTypeServerEnum?,
                    notification: Notification?,
                    messageDisplay: MessageDisplay?
                ) {
                    super.onFailure(message, code, type, notification, view)
                }
            })
    }

    /**
     * Sizes the item's bubble (BackgroundConversion) to its text, measured with the bubble's text paint (IRANSans,
     * 14sp, bold) against the width a row of the screen-wide list leaves it: less the row's 8dp paddings, its 32dp
     * icon, the bubble's 8dp margin and the bubble's own 16dp paddings. A longer text wraps at that width, and its
     * height with the same paddings above and below is the bubble's.
     */
    private fun measured(item: ConversationItem): ConversationItem {
        val paint = TextPaint().apply {
            typeface = FontProvider.getTypeface(R.font.iran_sans)
            textSize = FloatDimensionUtils.spToPx(14f)
            isFakeBoldText = true
        }
        val text = item.finalText ?: ""
        val maxWidth = ScreenUtils.getScreenWidth(this) - DimensionUtils.dpToPx(88)
        item.textWidth = paint.measureText(text)
        if (item.textWidth!! > maxWidth) {
            item.singleLine = false
            item.textWidth = maxWidth.toFloat()
            item.textHeight = StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).height + FloatDimensionUtils.dpToPx(32f)
        }
        return item
    }
}
