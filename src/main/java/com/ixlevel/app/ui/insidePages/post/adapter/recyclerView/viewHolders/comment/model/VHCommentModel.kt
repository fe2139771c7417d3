/*
 * Wraps a comment and, when built, writes two derived fields back into the wrapped
 * CommentItemModel: whether its author is the signed-in user, and an HTML string for display.
 * Because the work runs in init, each construction repeats it, including copy().
 */
package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model

import androidx.annotation.Keep
import app.control.util.HtmlUtils
import com.ixlevel.app.appConfig.AppConfigCenter
import com.ixlevel.app.repository.model.CommentItemModel
import com.ixlevel.app.repository.model.CommentTypeEnum

@Keep
data class VHCommentModel(var state: CommentViewType?, var commentItemModel: CommentItemModel) {

    init {
        val userId = commentItemModel.user?.id ?: ""
        // A missing author id becomes "", which never equals a user id that is null or non-empty,
        // so such a comment is not marked as the user's own.
        commentItemModel.isCommentSelfUser = userId == AppConfigCenter.getInstance()
            .user()?.id


        var preCommentFormat = ""

        // Keyword answers are listed first, followed by the plain answer text
        val stringBuilder = StringBuilder()
        commentItemModel.comment?.forEach {
            if (it.type == CommentTypeEnum.KEYWORD) {
                stringBuilder.append(HtmlUtils.toColorHtml(it.shortQuestion, "#B9B9B9"))
                    .append(" : ")
                    .append(HtmlUtils.toColorHtml(it.answer, "#7D7D7D"))
                    .append("<br>")
            } else {
                // With exactly one entry the plain answer gets no leading break; otherwise it
                // starts with "<br>". Example: a keyword entry plus a plain "ok" gives "Q : A<br>"
                // followed by "<br>ok", with each piece wrapped in colour HTML.
                preCommentFormat = if (commentItemModel.comment?.size == 1) {
                    preCommentFormat
                } else {
                    "<br>"
                }

                preCommentFormat += HtmlUtils.toColorHtml(it.answer, "#7D7D7D")
            }
        }
        // The keyword lines come first, and the plain-answer part is appended after them.
        commentItemModel.commentHtmlFormat = stringBuilder.toString() + preCommentFormat

    }
}
