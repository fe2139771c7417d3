/*
 * Builds and maintains the list of rows for an experience detail screen and runs the network calls
 * behind it. loadExperience fetches the model and stores it in experience. It then fills the
 * header through bindHeader, and buildItems appends section rows to the shared items list, hands
 * that list to the view and calls loadComments. loadComments splices comment rows in just after
 * the round button row. addComment, deleteComment, reportComment and updateCommentCount later edit
 * the same list in place and report each changed index to the view. shareImage loads the first
 * media image with Glide and ends in shareWithImage, which opens a share chooser with text and,
 * when the image loads, a cached PNG.
 */
package com.ixlevel.app.experience

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.experience.adapter.items.ExperienceItemType
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.repository.model.CommentListModel
import com.ixlevel.app.repository.model.experience.ExperienceAvailability
import com.ixlevel.app.repository.model.experience.ExperienceModel
import com.ixlevel.app.repository.model.post.PostContentType
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.VHHeaderCountCommentModel
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.map.VHMapExperienceModel
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.title.VHTitleExperienceModel
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.warning.VHWarningExperienceModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.CommentViewType
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.VHTextExpandedAbleWithMoreButtonModel
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.BulletFormatter
import app.control.util.DebugLog
import app.control.util.NumberUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Holds the screen state between requests. Every view call goes through ?., so a null view turns
 * those updates into no-ops while request callbacks still change items. postId and postKind are
 * lateinit and must be assigned, for instance by restoreState, before any request or buildItems
 * runs; reading them earlier throws UninitializedPropertyAccessException.
 */
class ExperiencePostPresenter(
        var view: PostView?) : PostPresenter {
    /**
     * Only filled and read by restoreState, where it supplies the link text shown before the
     * experience arrives.
     */
    private var postName: String? = null
    /**
     * Identifies the post in every endpoint call: experience, comments, share, report and delete.
     */
    lateinit var postId: String
    /**
     * Its queryParameter() is the first path argument of every request made here.
     */
    lateinit var postKind: PostQueryType

    //////////////////////// Experience //////////////////////
    var experience: ExperienceModel? = null
    /**
     * The one ordered row list behind the screen. Each add or remove here is followed by a view
     * call carrying the affected index, so the list order and those indexes must stay in step.
     */
    val items = ArrayList<ListItem>()

    /**
     * This row is the anchor for comments: getIndexOfButton returns the index just after it, and
     * loadComments and addComment insert comment rows there.
     */
    private fun addButton() {
        items.add(ListItem(ExperienceItemType.BUTTON_ROUND_HIGH, null))
    }

    /**
     * Adds nothing when the experience has no cancellation policy; the model itself is the row
     * item.
     */
    private fun addCancelationPolicy() {
        val cancelationPolicy = experience?.cancelationPolicy

        cancelationPolicy?.let { model ->
            items.add(ListItem(
                    ExperienceItemType.CANCELATION_POLICY, model))
        }
    }

    private fun addContact() {
        items.add(ListItem(ExperienceItemType.CONTACT, null))
    }

    private fun addDivider() {
        items.add(ListItem(ExperienceItemType.DIVIDER, null))
    }

    /**
     * Skipped when location is null; the row model gets the address and also the whole location
     * object.
     */
    private fun addMap() {
        val location = experience?.location
        location?.let {
            items.add(ListItem(
                    ExperienceItemType.MAP,
                    VHMapExperienceModel(location.address, location)))
        }
    }

    /**
     * Flattens every content entry into one string: TEXT appends the text plus a newline, BULLET
     * goes through BulletFormatter, other kinds are dropped. One NECESSARY row is added even when
     * contents is empty, and trim removes the trailing newline. Example: TEXT "a", TEXT "b" gives
     * "a\nb".
     */
    private fun addNecessities(){
        val necessities = experience?.necessities
        necessities?.contents?.let {contents ->
            val existingStringBuilder = StringBuilder()
            contents.forEach {
                when (it?.kind){
                    PostContentType.TEXT -> {
                        existingStringBuilder.append(it?.text).appendLine()
                    }
                    PostContentType.BULLET -> {
                        BulletFormatter
                                .appendBullet(existingStringBuilder, it?.text)
                    }
                    else -> {}
                }
            }

            items.add(ListItem(ExperienceItemType.NECESSARY, existingStringBuilder
                    .toString()
                    .trim() ))
        }
    }

    /**
     * Adds one PROVISION row per content entry with no filtering, so the number of rows equals
     * contents.size; buildItems only calls this when contents is not empty.
     */
    private fun addProvisions(){
        val provisions = experience?.provisions
        provisions?.contents?.let { contents ->
            contents.forEach {
                items.add(ListItem(ExperienceItemType.PROVISION, it))
            }
        }
    }

    /**
     * Keeps only entries whose text is non-null and non-empty; the ?: 0 makes a null text count as
     * length 0, so it is skipped too.
     */
    private fun addSummaries() {
        val summaries = experience?.summaries
        summaries?.contents?.let {
            it.forEach {
                if ((it?.text?.length ?: 0) > 0) {
                    items.add(ListItem(ExperienceItemType.SUMMARY, it))
                }
            }
        }
    }

    /**
     * Same flattening as addNecessities, except a single extra newline goes in before the first
     * bullet so the list stands apart from the text above it. Example: TEXT "a", BULLET "b" gives
     * "a\n", then "\n", then the formatted bullet. The result is wrapped in an expandable-text
     * model with no analytics model.
     */
    private fun addAbout() {
        val existAbout = experience?.about
        existAbout?.contents?.let {contents ->
            val existingStringBuilder = StringBuilder()
            var isFirst = true
            contents.forEach {
                when (it?.kind){
                    PostContentType.TEXT -> {
                        existingStringBuilder.append(it?.text).appendLine()
                    }
                    PostContentType.BULLET -> {
                        if (isFirst) {
                            existingStringBuilder.append("\n")
                            isFirst = false
                        }
                        BulletFormatter
                                .appendBullet(existingStringBuilder, it?.text)
                    }
                    else -> {}
                }
            }

            items.add(ListItem(ExperienceItemType.TEXT_EXPANDED_ABLE_WITH_MORE_BUTTON, VHTextExpandedAbleWithMoreButtonModel(
                    existingStringBuilder
                            .toString()
                            .trim(), analyticsModel = null
            )))
        }
    }

    /**
     * Adds exactly one ticket outcome, because each branch that adds rows returns at once. With
     * AVAILABLE and at least one ticket, it adds that ticket plus a show-all row. NOT_AVAILABLE
     * and EXPIRED share one message and the expired image, and SOLD_OUT uses its own message and
     * image. A null status, or AVAILABLE with no tickets, falls through to the last add below.
     */
    private fun addTickets() {
        val tickets = experience?.tickets
        val emptyImage = R.drawable.ic_experience_expired
        tickets?.status?.let { ticketAvailability ->
            when (ticketAvailability) {
                ExperienceAvailability.AVAILABLE -> {
                    // Only the first ticket is shown inline. If contents is null or empty, the let
                    // does not run and control leaves the when.
                    experience?.tickets?.contents?.getOrNull(0)?.let {
                        items.add(ListItem(ExperienceItemType.TICKET, it))
                        items.add(ListItem(ExperienceItemType.SHOW_ALL_TICKETS, null))
                        return
                    }
                }
                ExperienceAvailability.NOT_AVAILABLE -> {
                    items.add(ListItem(ExperienceItemType.EMPTY_TICKET, VHEmptyModel(
                            "در حال حاضر سانس نداریم.",
                            emptyImage)))
                    return
                }
                ExperienceAvailability.EXPIRED -> {
                    items.add(ListItem(ExperienceItemType.EMPTY_TICKET, VHEmptyModel(
                            "در حال حاضر سانس نداریم.",
                            emptyImage)))
                    return
                }
                ExperienceAvailability.SOLD_OUT -> {
                    items.add(ListItem(ExperienceItemType.EMPTY_TICKET, VHEmptyModel(
                            "موجودی به اتمام رسید.",
                            R.drawable.ic_experience_sold_out)))
                    return
                }
            }
        }
        // Reached only when the status is null or AVAILABLE has no first ticket; it gives the same
        // placeholder as NOT_AVAILABLE.
        items.add(ListItem(ExperienceItemType.EMPTY_TICKET, VHEmptyModel(
                "در حال حاضر سانس نداریم.",
                emptyImage)))
    }

    /**
     * Category name falls back to "", while name, subtitle and provider may stay null. Only the
     * first provider's name is used.
     */
    private fun addTitle() {
        items.add(ListItem(ExperienceItemType.TITLE, VHTitleExperienceModel(
                experience?.category?.name ?: "",
                experience?.name,
                experience?.subtitle,
                experience?.providers?.getOrNull(0)?.name)))
    }

    /**
     * Flattens warning contents the same way as addNecessities, then pairs the text with the
     * section title, which defaults to "".
     */
    private fun addWarnings(){
        val warnings = experience?.warnings
        warnings?.contents?.let {contents ->
            val existingStringBuilder = StringBuilder()
            contents.forEach {
                when (it?.kind){
                    PostContentType.TEXT -> {
                        existingStringBuilder.append(it?.text).appendLine()
                    }
                    PostContentType.BULLET -> {
                        BulletFormatter
                                .appendBullet(existingStringBuilder, it?.text)
                    }
                    else -> {}
                }
            }
            items.add(ListItem(ExperienceItemType.WARNING, VHWarningExperienceModel(
                    experience?.warnings?.title ?: "",
                    existingStringBuilder
                            .toString()
                            .trim()
            )))
        }
    }

    /**
     * Appends rows in a fixed order: title, summaries, about, provisions, necessities, warnings,
     * button, map, tickets, cancellation policy, contact. Dividers between sections are added
     * whether or not the neighbouring section exists. The list is shown only after all rows are
     * in, and comments are requested last.
     */
    private fun buildItems() {
        addTitle()
        addSummaries()
        addDivider()
        experience?.about?.let {
            addTitleSection(it.title ?: "")
            addAbout()
        }
        // Divider, heading and rows for provisions appear only when contents is non-null and
        // non-empty. About and necessities only need their section object to exist.
        experience?.provisions?.let { provisions ->
            provisions.contents?.let { contents ->
                if (contents.isNotEmpty()) {
                    addDivider()
                    addTitleSection(provisions.title ?: "")
                    addProvisions()
                }
            }
        }
        addDivider()
        experience?.necessities?.let {
            addTitleSection(it.title ?: "")
            addNecessities()
        }
        addDivider()
        experience?.warnings?.let {
            addWarnings()
        }
        addDivider()
        // The button goes before the map. Comment rows later land right after it, between the
        // button and the divider that follows.
        addButton()
        addDivider()
        // The map heading is a fixed string, not taken from the model.
        addTitleSection("قرار ما، اینجا")
        addMap()
        addDivider()
        // The ticket heading, rows and trailing divider are all skipped when tickets is null.
        experience?.tickets?.let {
            addTitleSection(it.title ?: "")
            addTickets()
            addDivider()
        }

        addCancelationPolicy()
        addContact()

        // The view receives the row list together with postKind and postId before any comment rows
        // exist.
        view?.showItems(items, postKind, postId)

        // Runs only after the button row is in items, so getIndexOfButton can find the insertion
        // point for comments.
        loadComments()
    }

    /**
     * Sets the header from experience: link text, media, then one status text. AVAILABLE shows the
     * formatted price through showTitle, or "" when price is null. The other three statuses show a
     * description, and each branch returns. With no tickets or status, the fallback at the end
     * shows a description and EXPIRED.
     */
    private fun bindHeader() {
        view?.showLink(experience?.name ?: "")
        experience?.media?.let {
            // reversed() returns a new list, so the model's media order is untouched; it is
            // wrapped in an ArrayList for the view call.
            val mediaList = ArrayList(it.reversed())
            view?.showPostWithMedia(
                    postKind,
                    experience?.name ?: "",
                    mediaList)
        }

        experience?.tickets?.status?.let {

            view?.showExperience(it)

            when (it) {
                ExperienceAvailability.AVAILABLE -> {
                    view?.showTitle(experience?.price?.let { price -> NumberUtils.formatNumber(price) } ?: "")
                    return
                }
                ExperienceAvailability.NOT_AVAILABLE -> {
                    view?.showDescription("در حال حاضر سانس نداریم")
                    return
                }
                ExperienceAvailability.SOLD_OUT -> {
                    view?.showDescription("تمام شد!")
                    return
                }
                ExperienceAvailability.EXPIRED -> {
                    view?.showDescription("در حال حاضر سانس نداریم")
                    return
                }
            }
        }

        // Reached only when tickets or its status is null, and then the header is treated as
        // EXPIRED.
        view?.showDescription("در حال حاضر سانس نداریم")
        view?.showExperience(ExperienceAvailability.EXPIRED)
    }

    /**
     * Drives the screen state through the request lifecycle. onStart shows LOADING, and no
     * connection shows NO_INTERNET. A non-null model moves through header, post, rows and finally
     * NON. A null body or a failure shows RETRY.
     */
    fun loadExperience() {
        MasterCallHandler<ExperienceModel>().request(
                ApiServiceFactory.createNetworkInterface().getExperience(
                        postKind.queryParameter(),
                        postId),
                object : MasterListener<ExperienceModel> {
                    override fun onStart() {
                        view?.showCollection(CollectionState.LOADING)
                    }

                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                        view?.showCollection(CollectionState.NO_INTERNET)
                    }

                    override fun onSuccess(
                            model: ExperienceModel?,
                            notification: Notification?,
                            gamificationData: ArrayList<GamificationModel>?,
                            messageDisplay: MessageDisplay?) {

                        // Passes the view, not the received messageDisplay, to the default
                        // handler; this compiles only because PostView can be used as a
                        // MessageDisplay.
                        super.onSuccess(model, notification, gamificationData, view)

                        if (model != null) {
                            // Must be stored before bindHeader and buildItems, since every add
                            // method reads experience.
                            experience = model
                            bindHeader()
                            view?.showPost(postKind, postId)
                            buildItems()
                            view?.showCollection(CollectionState.NON)
                            return
                        }

                        // A successful response without a body is treated like a failure the user
                        // can retry.
                        view?.showCollection(CollectionState.RETRY)
                    }

                    override fun onFailure(
                            message: String?,
                            statusCode: Int,
                            type: MessageTypeServerEnum?,
                            notification: Notification?,
                            messageDisplay: MessageDisplay?) {
                        super.onFailure(message, statusCode, type, notification, view)
                        // Shows the server message as a bottom snackbar in error style before
                        // offering retry.
                        view?.showStyledMessage(
                                message,
                                DisplayType.SNACK_BAR_BOTTOM,
                                ToastType.ERROR
                        )
                        view?.showCollection(CollectionState.RETRY)
                    }
                }
        )
    }

    /**
     * Builds the path as "posts/" + queryParameter + "/" + postId + "/comments"; for example,
     * parameter P and id 42 give "posts/P/42/comments". There is no loading state, and a failure
     * only reaches the default handler.
     */
    fun loadComments() {
        MasterCallHandler<CommentListModel>().request(
                ApiServiceFactory.createNetworkInterface().getCommentsOfPost(
                        "posts/" + postKind.queryParameter() + "/$postId/comments"),
                object : MasterListener<CommentListModel> {

                    override fun onStart() {

                    }

                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                    override fun onSuccess(
                            model: CommentListModel?,
                            notification: Notification?,
                            gamificationData: ArrayList<GamificationModel>?,
                            messageDisplay: MessageDisplay?) {

                        super.onSuccess(model, notification, gamificationData, view)

                        // Leaves items unchanged when the body or its comment list is missing.
                        if (model != null && model.commentItemModels != null) {
                            model.commentItemModels?.also { commentItemModels ->
                                val indexOfButton = getIndexOfButton()

                                // drop the comment rows left from an earlier load
                                var flag = true
                                // Clears comment rows left from an earlier load. Each removal at
                                // indexOfButton shifts the next row into that same index, so the
                                // index never moves. The loop stops at the first row that is not
                                // comment-related.
                                while (flag) {
                                    val foundItemWithFactory = items.getOrNull(indexOfButton)
                                    if (foundItemWithFactory != null) {
                                        val factory = foundItemWithFactory.factory
                                        if (
                                                factory == ExperienceItemType.COMMENT
                                                || factory == ExperienceItemType.EMPTY_COMMENT
                                                || factory == ExperienceItemType.HEADER_COMMENT_COUNT
                                                || factory == ExperienceItemType.SEE_MORE_COMMENTS) {
                                            items.removeAt(indexOfButton)
                                            view?.showTotal(indexOfButton)
                                        } else {
                                            flag = false
                                        }
                                    }
                                }

                                // An empty list gets a single placeholder row with no image.
                                if (commentItemModels.isEmpty()) {
                                    items.add(indexOfButton, ListItem(
                                            ExperienceItemType.EMPTY_COMMENT,
                                            VHEmptyModel(
                                                    "هیچ نظری برای این پست ثبت نشده",
                                                    null)
                                    ))
                                    view?.showCount(indexOfButton)
                                } else {
                                    // Rows are inserted at the same index in reverse order: second
                                    // comment, then first, then header. The final order is header,
                                    // comment 0, comment 1. Example: anchor 20 gives header 20,
                                    // comments 21 and 22.
                                    commentItemModels.getOrNull(1)?.let {
                                        items.add(indexOfButton, ListItem(
                                                ExperienceItemType.COMMENT,
                                                VHCommentModel(
                                                        CommentViewType.NORMAL,
                                                        it)))
                                        view?.showCount(indexOfButton)
                                    }

                                    commentItemModels.getOrNull(0)?.let {
                                        items.add(indexOfButton, ListItem(
                                                ExperienceItemType.COMMENT,
                                                VHCommentModel(
                                                        CommentViewType.NORMAL,
                                                        it)))
                                        view?.showCount(indexOfButton)
                                    }

                                    items.add(indexOfButton, ListItem(
                                            ExperienceItemType.HEADER_COMMENT_COUNT,
                                            VHHeaderCountCommentModel(
                                                    "نظر کاربران",
                                                    model.total ?: 0)))
                                    view?.showCount(indexOfButton)

                                    // More than two comments adds a see-more row just after the
                                    // header and two inline comments. With the anchor at 20, it
                                    // goes to 23.
                                    if (commentItemModels.size > 2) {
                                        items.add(indexOfButton + 3, ListItem(
                                                ExperienceItemType.SEE_MORE_COMMENTS,
                                                null))
                                        view?.showCount(indexOfButton + 3)
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(
                            message: String?,
                            statusCode: Int,
                            type: MessageTypeServerEnum?,
                            notification: Notification?,
                            messageDisplay: MessageDisplay?) {

                        super.onFailure(message, statusCode, type, notification, view)
                    }
                })
    }

    /**
     * Reports the share to the server only. The empty listener object relies on MasterListener's
     * default callbacks, and the response is not used.
     */
    fun sharePost() {
        MasterCallHandler<Any>().request(
                ApiServiceFactory.createNetworkInterface().sharePost(
                        postKind.queryParameter(),
                        postId),
                object : MasterListener<Any> {})
    }

    /**
     * Loads the first media image as a bitmap at original size; Glide treats Int.MIN_VALUE as its
     * original-size marker. With no media the URL is "". Refreshing is turned off here and turned
     * back on at the start of shareWithImage.
     */
    fun shareImage() {
        view?.setRefreshing(false)

        Glide
                .with(AppControl.getInstance())
                .asBitmap()
                .load(experience?.media?.getOrNull(0)?.imageForShow() ?: "")
                .into(object : SimpleTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?) {
                        shareWithImage(resource)
                    }

                    // A failed load still shares, passing null so the intent carries text only.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        shareWithImage(null)
                    }
                })
    }

    /**
     * position is the row index when the user acted. Each callback checks that the row at that
     * index is still a COMMENT before touching it. onStart marks it LOADING, and success or
     * failure sets it back to NORMAL. The row stays in the list after a successful report.
     */
    fun reportComment(position: Int, id: String) {
        MasterCallHandler<Any>().request(
                ApiServiceFactory.createNetworkInterface().reportComment(postKind.queryParameter(), postId, id),
                object : MasterListener<Any> {
                    override fun onStart() {
                        val foundItemWithFactory = items.getOrNull(position)
                        val factory = foundItemWithFactory?.factory
                        if (factory == ExperienceItemType.COMMENT) {
                            val commentModel = foundItemWithFactory?.item as? VHCommentModel
                            // Changes the state on the row's own model object, then asks the view
                            // to redraw that index.
                            commentModel?.state = CommentViewType.LOADING
                            view?.showPosition(position)
                        }
                    }

                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                    override fun onSuccess(
                            model: Any?,
                            notification: Notification?,
                            gamificationData: ArrayList<GamificationModel>?,
                            messageDisplay: MessageDisplay?) {
                        super.onSuccess(model, notification, gamificationData, view)

                        val foundItemWithFactory = items.getOrNull(position)
                        val factory = foundItemWithFactory?.factory
                        if (factory == ExperienceItemType.COMMENT) {
                            val commentModel = foundItemWithFactory?.item as? VHCommentModel
                            commentModel?.state = CommentViewType.NORMAL
                            view?.showPosition(position)
                        }
                    }

                    override fun onFailure(
                            message: String?,
                            statusCode: Int,
                            type: MessageTypeServerEnum?,
                            notification: Notification?,
                            messageDisplay: MessageDisplay?) {
                        super.onFailure(message, statusCode, type, notification, view)
                        view?.showStyledMessage(
                                message,
                                DisplayType.SNACK_BAR_BOTTOM,
                                ToastType.ERROR)
                        val foundItemWithFactory = items.getOrNull(position)
                        val factory = foundItemWithFactory?.factory
                        if (factory == ExperienceItemType.COMMENT) {
                            val commentModel = foundItemWithFactory?.item as? VHCommentModel
                            commentModel?.state = CommentViewType.NORMAL
                            view?.showPosition(position)
                        }
                    }
                })
    }

    /**
     * Reads the name and id from the bundle, using "" when the bundle or a key is missing.
     * postKind is always set to EXPERIENCE, whatever the bundle holds.
     */
    fun restoreState(bundle: Bundle?) {
        var positionInParent : Int? = null

        if (bundle != null) {
            positionInParent = bundle.getInt("positionInParentList")
        }

        postName = bundle?.getString("postName") ?: ""
        // An empty id still counts as initialized, so later requests run with an empty id rather
        // than throwing.
        postId = bundle?.getString("postId") ?: ""
        postKind = PostQueryType.EXPERIENCE

        // Shows the saved name as the link at once; bindHeader replaces it with the experience
        // name after loading.
        view?.showLink(postName ?: "")
    }

    /**
     * The title string itself is the row item. Callers pass "" when a section has no title.
     */
    private fun addTitleSection(title: String) {
        items.add(ListItem(ExperienceItemType.TITLE_SECTION, title))
    }

    /**
     * Uses the same LOADING and NORMAL marking as reportComment. On success it removes the row if
     * it is still a comment, lowers the header count, then reloads so the inline pair and the
     * see-more row come back from the server.
     */
    fun deleteComment(position: Int, id: String) {
        MasterCallHandler<Any>().request(
                ApiServiceFactory.createNetworkInterface().deleteCommentUserOnPost(postKind.queryParameter(), postId, id),
                object : MasterListener<Any> {
                    override fun onStart() {
                        val foundItemWithFactory = items.getOrNull(position)
                        val factory = foundItemWithFactory?.factory
                        if (factory == ExperienceItemType.COMMENT) {
                            val commentModel = foundItemWithFactory?.item as? VHCommentModel
                            commentModel?.state = CommentViewType.LOADING
                            view?.showPosition(position)
                        }
                    }

                    override fun onNoConnection() {
                        view?.dispatchErrorMessage()
                    }

                    override fun onSuccess(
                            model: Any?,
                            notification: Notification?,
                            gamificationData: ArrayList<GamificationModel>?,
                            messageDisplay: MessageDisplay?) {
                        super.onSuccess(model, notification, gamificationData, view)

                        // The position came from the view before the request and may no longer fit
                        // the list, so only a comment row still at that position is removed.
                        try {
                            if (items.getOrNull(position)?.factory == ExperienceItemType.COMMENT) {
                                items.removeAt(position)
                                view?.showTotal(position)
                                // Lowers the header count by one; when it reaches 0,
                                // updateCommentCount removes the header row as well.
                                updateCommentCount(true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Reloads whether or not a row was removed. loadComments clears every
                        // comment-related row after the button and rebuilds them.
                        loadComments()
                    }

                    override fun onFailure(
                            message: String?,
                            statusCode: Int,
                            type: MessageTypeServerEnum?,
                            notification: Notification?,
                            messageDisplay: MessageDisplay?) {
                        super.onFailure(message, statusCode, type, notification, view)
                        view?.showStyledMessage(
                                message,
                                DisplayType.SNACK_BAR_BOTTOM,
                                ToastType.ERROR)
                        val foundItemWithFactory = items.getOrNull(position)
                        val factory = foundItemWithFactory?.factory
                        if (factory == ExperienceItemType.COMMENT) {
                            val commentModel = foundItemWithFactory?.item as? VHCommentModel
                            commentModel?.state = CommentViewType.NORMAL
                            view?.showPosition(position)
                        }
                    }
                })
    }

    /**
     * Inserts a comment made on the device and forces its row type to COMMENT. If a header exists,
     * updateCommentCount raises its count and returns its index, and the comment goes just below
     * it. Otherwise, the empty placeholder, or the anchor when there is none, is replaced by a new
     * header with count 1 followed by the comment. Finally, more than two comment rows are trimmed
     * back to two inline.
     */
    fun addComment(listItem: ListItem) {
        listItem.factory = ExperienceItemType.COMMENT

        val pairOfDone = updateCommentCount(false)

        if (pairOfDone.first) {
            items.add(pairOfDone.second+1, listItem)
            view?.showCount(pairOfDone.second+1)
            // Also redraws the last two rows of the list after the insert.
            view?.showPosition(items.lastIndex-1)
            view?.showPosition(items.lastIndex)

            DebugLog.logInfo("_____>>>>>>>>>>>>"+items.lastIndex)
        } else {
            // forEachIndexed keeps the last EMPTY_COMMENT index found, or -1 when there is none.
            var indexOfEmptyComment = -1
            items
                    .forEachIndexed { index, listItem ->
                        if (listItem.factory == ExperienceItemType.EMPTY_COMMENT) {
                            indexOfEmptyComment = index
                        }
                    }
            if (indexOfEmptyComment != -1) {
                items.removeAt(indexOfEmptyComment)
                view?.showTotal(indexOfEmptyComment)
            } else {
                // With no placeholder, header and comment go at the anchor, which is 0 when there
                // is no button row.
                indexOfEmptyComment = getIndexOfButton()
            }
            items.add(indexOfEmptyComment, ListItem(
                    ExperienceItemType.HEADER_COMMENT_COUNT,
                    VHHeaderCountCommentModel(
                            "نظر کاربران",
                            1)))
            view?.showCount(indexOfEmptyComment)
            items.add(indexOfEmptyComment+1, listItem)
            view?.showCount(indexOfEmptyComment+1)
        }

        // Counts COMMENT rows across the whole list. Example: header 20 with comments 21 and 22, a
        // new comment at 21 pushes the old ones to 22 and 23. The count is 3, so row 23 is
        // removed, and a see-more row goes in at 23 if none exists yet.
        try {
            var countTypeComment = 0
            var positionOfLastComment = 0
            var isThereSeeMoreComments = false
            items
                    .forEachIndexed { index, listItem ->
                        if (listItem.factory == ExperienceItemType.COMMENT) {
                            positionOfLastComment = index
                            countTypeComment += 1
                        } else if (listItem.factory == ExperienceItemType.SEE_MORE_COMMENTS) {
                            isThereSeeMoreComments = true
                        }
                    }
            if (countTypeComment > 2) {
                items.removeAt(positionOfLastComment)
                view?.showTotal(positionOfLastComment)
            }
            if (!isThereSeeMoreComments && countTypeComment > 2) {
                items.add(positionOfLastComment, ListItem(
                        ExperienceItemType.SEE_MORE_COMMENTS,
                        null))
                view?.showCount(positionOfLastComment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the index just after the last BUTTON_ROUND_HIGH row; for example, a button at 19
     * gives 20. With no button it returns 0.
     */
    private fun getIndexOfButton(): Int {
        var indexOfButton = 0
        items.forEachIndexed { index, listItem ->
            if (listItem.factory == ExperienceItemType.BUTTON_ROUND_HIGH) {
                indexOfButton = index + 1
            }
        }

        return indexOfButton
    }

    /**
     * Changes only the first header row: +1, or -1 when isReduction is true. Reaching 0 removes
     * the header and returns (true, 0). Otherwise it redraws the header and returns (true, its
     * index). It returns (false, 0) when there is no header. Because forEachIndexed is inline,
     * each return leaves the whole function, so iteration never continues after removeAt.
     */
    fun updateCommentCount(isReduction: Boolean): Pair<Boolean, Int> {
        items.forEachIndexed { index, listItem ->
            if (listItem.factory == ExperienceItemType.HEADER_COMMENT_COUNT) {
                val commentCountModel = items[index].item as? VHHeaderCountCommentModel
                if (isReduction) {
                    commentCountModel?.count = commentCountModel?.count?.minus(1)
                    if (commentCountModel?.count == 0) {
                        items.removeAt(index)
                        view?.showTotal(index)
                        return Pair(true, 0)
                    }
                } else {
                    commentCountModel?.count = commentCountModel?.count?.plus(1)
                }
                // Puts the same model object back into the row; its count was already changed in
                // place above.
                items
                        .getOrNull(index)
                        ?.item = commentCountModel
                view?.showPosition(index)
                return Pair(true, index)
            }
        }
        return Pair(false, 0)
    }

    /**
     * Always sends the text; the image is attached only when writing and wrapping the bitmap
     * succeeds, and any exception there leaves a text-only share. The chooser is started through
     * AppControl.getInstance() rather than an Activity, with FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when starting from a non-Activity context.
     */
    private fun shareWithImage(bitmap: Bitmap?) {
        view?.setRefreshing(true)

        // Name and URL each fall back to a fixed value when missing, and subtitle falls back to
        // "".
        val experienceName = experience?.name ?: "Tripnest"
        val url = experience?.interactions?.share?.url ?: "http://tripnest.example"
        val subtitle = experience?.subtitle ?: ""

        // Layout: name, blank line, subtitle, blank line, a fixed prompt line, the URL, then a
        // fixed closing line.
        val message = "$experienceName\n\n$subtitle\n\nادامه در اپلیکیشن:\n\n$url\n\n©Tripnest"

        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_SUBJECT, experience?.name)
        share.putExtra(Intent.EXTRA_TEXT, message)
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (bitmap != null) {
            try {
                val image = File(
                        AppControl.getInstance().cacheDir,
                        "images")

                @Suppress("ResultOfMethodCallIgnored")
                image.mkdirs()
                // Each share overwrites the same cacheDir/images/image.png file. The quality value
                // 100 is ignored for lossless PNG, and use closes the stream even if compress
                // throws.
                FileOutputStream(image.toString()+"/image.png").use { fOut ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                }

                val imagePath = File(image, "image.png")
                // Builds the content URI with the authority packageName + ".fileprovider";
                // getUriForFile throws if the file is outside the provider's configured paths, and
                // the catch below handles that.
                val contentUri = FileProvider.getUriForFile(
                        AppControl.getInstance(),
                        AppControl.getInstance().packageName + ".fileprovider",
                        imagePath)
                share.putExtra(Intent.EXTRA_STREAM, contentUri)
                share.type = "image/png"

                // Lets the app that receives the share read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }

        AppControl.getInstance().startActivity(
                Intent
                        .createChooser(share, "اشتراک گذاری")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
