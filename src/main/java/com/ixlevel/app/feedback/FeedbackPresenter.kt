/*
 * Presenter contract for the feedback screen, a ResultCallback over FeedbackView.
 */
package com.ixlevel.app.feedback

import com.ixlevel.app.message.ResultCallback

interface FeedbackPresenter : ResultCallback<FeedbackView>
