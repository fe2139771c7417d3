/*
 * Loads the comment questions for one post and saves the user's answers, driving a CommentView
 * through both network calls. loadArguments must run first, because both requests read the
 * lateinit postId and postKind that it sets. fetchComments keeps the server's question order in
 * questions and hands the view a reversed copy. submitAnswers later pairs the answers with that
 * stored order by index. Every callback reads the current view through getView, so a view that
 * onResult swaps or clears affects any reply still in flight.
 */
package com.ixlevel.app.comment

import android.os.Bundle
import android.os.Handler
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.post.adapter2.ViewType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.repository.model.CommentItemModel
import com.ixlevel.app.repository.model.CommentModel
import com.ixlevel.app.repository.model.CommentQuestion
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.CommentViewType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType

class CommentPresenterImpl(view: CommentView?) : CommentPresenter {
    private var view: CommentView? = view

    lateinit var postKind: PostQueryType
    lateinit var postId: String

    /**
     * Holds the last fetched questions in server order and is null until fetchComments succeeds.
     * While it is null, a non-empty submission sends an empty comment array.
     */
    private var questions: ArrayList<CommentQuestion>? = null

    fun setQuestions(comments: ArrayList<CommentQuestion>) {
        this.questions = comments
    }

    fun getView() = view
    override fun onResult(view: CommentView?) {
        this.view = view
    }

    fun fetchComments() {

        MasterCallHandler<CommentModel>()
            .request(
                ApiServiceFactory.createNetworkInterface()
                    .commentsQuestions(postKind.queryParameter(), postID = postId),
                object : MasterListener<CommentModel> {
                    override fun onNoConnection() {
                        getView()?.dispatchErrorMessage()
                        getView()?.setState(CollectionState.NO_INTERNET)

                    }

                    override fun onStart() {
                        getView()?.setState(CollectionState.LOADING)
                    }

                    override fun onSuccess(
                        item: CommentModel?,
                        notification: Notification?,
                        gamifications: ArrayList<GamificationModel>?,
                        messageDisplay: MessageDisplay?
                    ) {
                        // super is given getView() rather than the messageDisplay argument, so the
                        // interface's own handling reports to this view.
                        super.onSuccess(item, notification, gamifications, getView())
                        // Nothing is shown when the body or its questions are null, but the state
                        // below still goes to NON.
                        item?.questions?.let { questions ->
                            setQuestions(questions)
                            getView()?.showQuestions(
                                ArrayList(
                                    questions.reversed()
                                )
                            )
                        }
                        // Handler() binds to the calling thread's looper. The loading state stays
                        // up for 500 ms after the pages are handed over, and only then is it
                        // cleared.
                        Handler().postDelayed({
                            getView()?.setState(CollectionState.NON)
                        }, 500)
                    }

                    override fun onFailure(
                        message: String?,
                        responseCode: Int,
                        type: MessageTypeServerEnum?,
                        notification: Notification?,
                        messageDisplay: MessageDisplay?
                    ) {
                        super.onFailure(message, responseCode, type, notification, getView())
                        getView()?.showStyledMessage(
                            message,
                            DisplayType.SNACK_BAR_BOTTOM,
                            ToastType.ERROR
                        )
                        // From RETRY, the fragment's LoadingView retry listener calls
                        // fetchComments again.
                        getView()?.setState(CollectionState.RETRY)
                    }
                })


    }

    fun submitAnswers(items: ArrayList<String>) {
        // An empty list is ignored silently. A list of only empty strings shows an error message
        // and sends nothing.
        if (items.size == 0) return
        if (items.all { it.isEmpty() }) {
            getView()?.showStyledMessage(
                "هنوز جوابی ثبت نکردی، لطفا نظرت رو وارد کن.",
                DisplayType.SNACK_BAR_BOTTOM,
                ToastType.ERROR
            )
            return
        }
        // The copy is a new list holding the same CommentQuestion objects, so setting answer below
        // also changes the entries held in questions.
        val answeredQuestions = ArrayList<CommentQuestion>(questions ?: arrayListOf())
        // Unanswered questions are dropped together with their empty answers; the index only advances on a kept entry
        var index = 0
        // Example: with answers [a, '', c] and questions [Q0, Q1, Q2], Q0 takes a. At index 1 the
        // empty answer and Q1 are removed, leaving [a, c] and [Q0, Q2]. Q2 then takes c, and the
        // loop ends at size 2. items is the caller's list and is shortened in place.
        while (index < answeredQuestions.size) {
            val item = items.getOrNull(index)
            if (item?.isNotEmpty() == true) {
                answeredQuestions[index].answer = items.getOrNull(index)
                index++
            } else {
                items.removeAt(index)
                answeredQuestions.removeAt(index)
            }
        }
        // Gson serialises the kept questions, answers included, using the List<CommentQuestion>
        // type token. The resulting array is sent as the comment field of the request body.
        val jsonElement =
            Gson().toJsonTree(
                answeredQuestions,
                object : TypeToken<List<CommentQuestion>>() {}.type
            ) as JsonArray
        val jsonObject = JsonObject()
        jsonObject.add("comment", jsonElement)
        MasterCallHandler<CommentItemModel>()
            .request(
                ApiServiceFactory.createNetworkInterface()
                    .saveComment(postKind.queryParameter(), postID = postId, jsonObject),
                object : MasterListener<CommentItemModel> {
                    override fun onNoConnection() {
                        getView()?.dispatchErrorMessage()
                    }

                    override fun onStart() {
                        // Shows loading on the save button while the request runs, and onFinish
                        // below clears it.
                        getView()?.setLoading2(true)
                    }

                    override fun onSuccess(
                        item: CommentItemModel?,
                        notification: Notification?,
                        gamifications: ArrayList<GamificationModel>?,
                        messageDisplay: MessageDisplay?
                    ) {
                        // A non-null item is wrapped as a normal comment list row and handed to
                        // the view for its caller. A null item leaves the screen open.
                        item?.let {
                            getView()?.onCommentAdded(
                                notification,
                                gamifications,
                                ListItem(
                                    ViewType.COMMENT,
                                    VHCommentModel(CommentViewType.NORMAL, item)
                                )
                            )
                        }
                    }

                    override fun onFailure(
                        message: String?,
                        responseCode: Int,
                        type: MessageTypeServerEnum?,
                        notification: Notification?,
                        messageDisplay: MessageDisplay?
                    ) {
                        // On failure the screen stays open with the error shown, and the entered
                        // answers are left in place.
                        super.onFailure(message, responseCode, type, notification, getView())

                        getView()?.showStyledMessage(
                            message,
                            DisplayType.SNACK_BAR_BOTTOM,
                            ToastType.ERROR
                        )
                    }

                    override fun onFinish() {
                        getView()?.setLoading2(false)
                    }
                })

    }

    fun loadArguments(arguments: Bundle?) {
        // Missing arguments fall back to defaults, and postKind becomes PostQueryType.PLACE.
        postId = (arguments?.getString("postId")) ?: ""
        postKind = arguments?.get("postType") as PostQueryType? ?: PostQueryType.PLACE
    }

}
