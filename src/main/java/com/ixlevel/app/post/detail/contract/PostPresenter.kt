/*
 * Drives a post detail screen. readArguments takes the post id, name and kind from a Bundle and
 * calls fetchPost, which loads the post over the network and on success stores it in post and
 * postKind and pushes header data and item lists to the DetailView. refreshByKind later builds the
 * kind-specific section lists from that stored post with the add helpers and hands them to the
 * view. requestDirections and sharePost report the action to the server, while loadShareImage
 * loads the first image with Glide and opens a share chooser. postKind and postId are lateinit, so
 * readArguments must run before any method that reads them.
 */
package com.ixlevel.app.post.detail.contract

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.analytics.model.AnalyticsModel
import com.ixlevel.app.components.collectionView.CollectionState
import com.ixlevel.app.components.collectionView.adapter.ListItem
import com.ixlevel.app.message.MessageDisplay
import com.ixlevel.app.network.ApiServiceFactory
import com.ixlevel.app.network.MasterCallHandler
import com.ixlevel.app.network.MasterListener
import com.ixlevel.app.events.AnalyticsConstants
import com.ixlevel.app.events.AnalyticsTracker
import com.ixlevel.app.master.network.model.GamificationModel
import com.ixlevel.app.master.network.model.MessageTypeServerEnum
import com.ixlevel.app.master.network.model.Notification
import com.ixlevel.app.post.adapter2.ViewType
import com.ixlevel.app.repository.model.post.PostModel
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.center.itemCenter.empty.VHEmptyModel
import com.ixlevel.app.ui.center.itemCenter.headerCount.VHHeaderCountModel
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.RecyclerViewHorizontalType
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.VHRecyclerViewHorizontalModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.VHContentMainModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentSubExpandable.VHContentSubExpandableModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.informationTitleArticleConnectToPlaceOrEvent.VHInformationTitleArticleConnectToPlaceOrEventModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map.MapRouteModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.routeCircle.model.VHRouteCircleModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.VHTextExpandedAbleWithMoreButtonModel
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.title.VHTitleModel
import app.control.AppConfig.DisplayType
import app.control.AppConfig.ToastType
import app.control.util.HtmlUtils
import java.io.File
import java.io.FileOutputStream

/**
 * detailView is nullable and can be replaced through attachView; every UI call goes through the
 * safe-call view getter, so work done with no view attached only updates the presenter's own
 * fields.
 */
class PostPresenter(private var detailView: DetailView?) : DetailContract {
    /**
     * Set in readArguments from the Bundle and rewritten by fetchPost when an ARTICLE carries
     * moreDetails; reading it before readArguments throws UninitializedPropertyAccessException.
     */
    lateinit var postKind: PostQueryType
    /**
     * Null until fetchPost succeeds; refreshByKind, the share code and requestDirections read it
     * and fall back to defaults while it is null.
     */
    var post: PostModel? = null
    /**
     * Starts as the Bundle's postName and is replaced by the fetched post's name, with an empty
     * string when either is missing.
     */
    private var postName:String? = null
    /**
     * Empty string when the Bundle has no postId; it is sent as-is in every request this class
     * makes.
     */
    lateinit var postId: String

    /**
     * Read-only alias of detailView used by every UI call below.
     */
    val view: DetailView?
        get() = detailView

    override fun attachView(view: DetailView) {
        this.detailView = view
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun requestDirections() {
        // For an article linked to a place or event, the map point comes from the linked post in
        // moreDetails rather than from the article itself.
        if (post?.kind == PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT) {
            if (view != null) {
                // Any missing link in the chain gives 0.0, so a post without coordinates is shown
                // at latitude 0, longitude 0.
                val latitude = post?.moreDetails?.location?.geo?.lat ?: 0.0
                val longitude = post?.moreDetails?.location?.geo?.lng ?: 0.0
                view?.showLocation(latitude, longitude)
            }

        } else {
            if (view != null) {
                val latitude = post?.location?.geo?.lat ?: 0.0
                val longitude = post?.location?.geo?.lng ?: 0.0
                view?.showLocation(latitude, longitude)
            }
        }

        // The server request is made whether or not a view is attached; it needs postKind and
        // postId from readArguments.
        val callBack = MasterCallHandler<Any?>()
        val networkApi = ApiServiceFactory.createNetworkInterface()
        callBack.request(
            networkApi.directionPost(postKind.queryParameter(), postId),
            DirectionsCallback()
        )
    }

    /**
     * Listener for the directions request; each override only calls super, so the outcome is
     * handled by MasterListener's default methods alone.
     */
    class DirectionsCallback : MasterListener<Any?> {

        override fun onFailure(
            message: String?, error: Int, messageType: MessageTypeServerEnum?
            , timestamp: Notification?, messageDisplay: MessageDisplay?
        ) {
            super.onFailure(message, error, messageType, timestamp, messageDisplay)
        }

        override fun onNoConnection() {
            super.onNoConnection()
        }

        override fun onStart() {
            super.onStart()
        }

        override fun onFinish() {
            super.onFinish()
        }

        override fun onSuccess(
            any: Any?,
            notification: Notification?,
            achievements: ArrayList<GamificationModel>?,
            messageDisplay: MessageDisplay?
        ) {
            super.onSuccess(any, notification, achievements, messageDisplay)
        }

    }

    /**
     * Reports the share to the server and logs a click analytics event carrying postId; it does
     * not open a share sheet, which loadShareImage does.
     */
    override fun sharePost() {
        val callBack = MasterCallHandler<Any?>()
        val networkApi = ApiServiceFactory.createNetworkInterface()
        callBack.request(
            networkApi.sharePost(postKind.queryParameter(), postId),
            ShareCallback()
        )
        AnalyticsTracker.trackEvent(
            AnalyticsConstants.CLICK(),
            AnalyticsConstants.ENTITY_TYPE(),
            null,
            null,
            null,
            AnalyticsConstants.T_POST_SHARE(),
            postId,
            AnalyticsConstants.V_ID()
        )

    }

    /**
     * Same pass-through shape as DirectionsCallback: every override defers to MasterListener's
     * defaults.
     */
    class ShareCallback : MasterListener<Any?> {

        override fun onFailure(
            message: String?, error: Int, messageType: MessageTypeServerEnum?
            , timestamp: Notification?, messageDisplay: MessageDisplay?
        ) {
            super.onFailure(message, error, messageType, timestamp, messageDisplay)
        }

        override fun onNoConnection() {
            super.onNoConnection()
        }

        override fun onStart() {
            super.onStart()
        }

        override fun onFinish() {
            super.onFinish()
        }

        override fun onSuccess(
            any: Any?,
            notification: Notification?,
            achievements: ArrayList<GamificationModel>?,
            messageDisplay: MessageDisplay?
        ) {
            super.onSuccess(any, notification, achievements, messageDisplay)
        }

    }

    /**
     * Collapses the view before loading; shareContent expands it again on both the success and the
     * failure path.
     */
    override fun loadShareImage() {
        view?.setExpanded(false)
        // Uses the application context from AppControl and the first media item's image, so the
        // share works from whatever media the post holds at call time.
        val request = Glide.with(AppControl.getInstance()!!).asBitmap().load(
            post?.media?.getOrNull(0)?.imageForShow() ?: ""
        )
        // SIZE_ORIGINAL on both axes keeps the bitmap at its full dimensions for the shared file.
        request.into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                shareContent(resource)
            }

            // A failed image load still shares, with text only.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                shareContent(null)
            }
        })
    }

    /**
     * Builds a text share from title, subtitle and share URL, then turns it into an image share
     * when a bitmap is given and can be written to the cache.
     */
    private fun shareContent(loadedImage: Bitmap?) {
        view?.setExpanded(true)
        val title = post?.name ?: "رهرو"
        val deepLink = post?.interactions?.share?.url ?: "http://rahro.example"
        val subTitle = post?.subtitle ?: ""
        // Fixed defaults replace a missing name or share URL, and a missing subtitle becomes an
        // empty string between the blank-line separators.
        val shareText =
            title + "\n\n" + subTitle + "\n\nادامه در اپلیکیشن:\n\n" + deepLink + "\n\n©Rahro"
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, post?.name)
        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (loadedImage != null) {
            try {
                // Writes images/image.png in the app cache, replacing it on each share;
                // getUriForFile only succeeds if this path is declared for the
                // packageName.fileprovider authority, otherwise it throws and the catch keeps the
                // text share.
                val cachePath = File(AppControl.getInstance()!!.cacheDir, "images")
                cachePath.mkdirs() // don't forget to make the directory
                val stream = FileOutputStream("$cachePath/image.png") // overwrites this image every time
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                loadedImage.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.close()

                val imagePath = File(cachePath, "image.png")
                intent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        AppControl.getInstance()!!,
                        AppControl.getInstance()!!.packageName + ".fileprovider",
                        imagePath
                    )
                )
                // The type switches to image/png only after the URI is attached, so an exception
                // earlier in the block leaves a text/plain intent that still carries the text
                // extras.
                intent.type = "image/png"
                // Lets the receiving app read the content URI without holding a storage
                // permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, so
        // the chooser itself carries it as well as the inner intent.
        AppControl.getInstance()!!.startActivity(
            Intent.createChooser(intent, "اشتراک گذاری").addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    /**
     * Sets postId and postKind and then starts the fetch, so it must run before any method that
     * reads them.
     */
    override fun readArguments(bundle: Bundle?) {
        bundle?.getInt("positionInParentList")
        postName = bundle?.getString("postName") ?: ""
        postId = bundle?.getString("postId") ?: ""
        // A missing postType defaults to PLACE; a stored value must be a PostQueryType for the
        // cast to succeed.
        postKind = (bundle?.get("postType") ?: (PostQueryType.PLACE)) as PostQueryType
        view?.showTag(postName ?: "")
        fetchPost()
    }

    /**
     * Loads the post for postKind and postId and drives the collection state: LOADING on start,
     * NON after a successful render, RETRY on a null body or failure, NO_INTERNET without a
     * connection.
     */
    override fun fetchPost() {
        val callBack = MasterCallHandler<PostModel?>()
        val networkApi = ApiServiceFactory.createNetworkInterface()

        callBack.request(networkApi.getPostPlace(postKind.queryParameter(), postId),
            object : MasterListener<PostModel?> {
                override fun onStart() {
                    view?.setCollectionState(CollectionState.LOADING)
                }

                override fun onSuccess(
                    postModel: PostModel?,
                    timestamp: Notification?,
                    achievements: ArrayList<GamificationModel>?,
                    messageDisplay: MessageDisplay?
                ) {
                    super.onSuccess(postModel, timestamp, achievements, view)
                    if (postModel != null) {
                        // an article with linked details is shown as an article connected to a place or event
                        if (postModel.kind == PostQueryType.ARTICLE) {
                            if (postModel.moreDetails != null) {
                                // Both the model and the presenter's postKind switch, so the later
                                // view calls and refreshByKind take the linked-article path; for
                                // example an ARTICLE with moreDetails is listed by
                                // renderPostSections, one without by renderFooterSections.
                                postModel.kind = PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT
                                postKind = PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT
                            }
                        }

                        postName = postModel.name ?: ""
                        post = postModel

                        // The view is set up in this order: buttons, post layout, app-bar listener
                        // and header data, then the author, then the section list.
                        view?.showBottomButtons(postKind)
                        view?.showPost(postKind)
                        view?.initAppBarListener()
                        bindPostHeader(post)

                        view?.showPostWithAuthor(postKind, postId, postName ?: "")

                        // Only the two article kinds get their section list here; the other kinds
                        // are listed by refreshByKind, which reads the post stored above.
                        if (postKind == PostQueryType.ARTICLE) {
                            renderFooterSections(post)

                        } else if (postKind == PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT) {
                            renderPostSections(post)
                        }

                        if (view != null) {
                            view?.setCollectionState(CollectionState.NON)
                        } else {
                            view?.setCollectionState(CollectionState.RETRY)
                        }
                    } else {
                        // A successful response with no body is treated as retryable.
                        view?.setCollectionState(CollectionState.RETRY)
                    }
                }

                override fun onFailure(
                    message: String?,
                    error: Int,
                    messageType: MessageTypeServerEnum?,
                    timestamp: Notification?,
                    messageDisplay: MessageDisplay?
                ) {
                    super.onFailure(message, error, messageType, timestamp, view)
                    // The server message is shown as a bottom error snackbar before the retry
                    // state is set.
                    view?.showStyledMessage(
                        message,
                        DisplayType.SNACK_BAR_BOTTOM,
                        ToastType.ERROR
                    )
                    view?.setCollectionState(CollectionState.RETRY)
                }

                override fun onNoConnection() {
                    view?.dispatchErrorMessage()
                    view?.setCollectionState(CollectionState.NO_INTERNET)
                }
            }
        )
    }

    /**
     * Works from the post stored by fetchPost; called earlier, each builder receives null and the
     * title item is still added with null fields.
     */
    override fun refreshByKind() {
        when (postKind) {
            PostQueryType.PLACE, PostQueryType.USERPLACE, PostQueryType.EVENT -> {
                renderContentSections(post)

                bindPostDetails(post)
                renderActionButtons(post)

            }
            PostQueryType.COLLECTION -> {
                renderCollectionSections(post)
                renderActionButtons(post)
            }
            PostQueryType.ROUTE -> {
                renderRouteSections(post)

                bindPostDetails(post)
                renderActionButtons(post)
            }
            // For linked articles the details and buttons describe the linked post in moreDetails,
            // not the article.
            PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT -> {
                bindPostDetails(post?.moreDetails)
                renderActionButtons(post?.moreDetails)
            }
            else -> {
            }

        }
    }
    /**
     * Adds one BUTTON_ROUND_HIGH item with no data; id and kind come from the given post, falling
     * back to the presenter's postId and postKind.
     */
    private fun renderActionButtons(post: PostModel?) {
        val listItems = ArrayList<ListItem>()
        listItems.add(ListItem(ViewType.BUTTON_ROUND_HIGH, null))
        view?.showItemsWithTitle(listItems, post?.id ?: postId, post?.kind ?: postKind, postName ?: "")
    }

    /**
     * The total rate becomes a string, or null when the post has no rate.
     */
    private fun addTitleItem(post: PostModel?, listItems: ArrayList<ListItem>) {
        val titleTitle = post?.name
        val titleSubTitle = post?.subtitle
        val rateTotal = post?.rate?.total?.toString()
        val rateBase = post?.rate?.base
        val titleData = VHTitleModel(titleTitle, titleSubTitle, rateTotal, rateBase)
        listItems.add(ListItem(ViewType.TITLE, titleData))
    }

    /**
     * Acts only when content.main is non-null: a non-empty list adds CONTENT_MAIN plus a
     * USER_PLACE_NOT_CHECKED_BY_PEEYADECHI marker for USERPLACE, an empty list adds an EMPTY item
     * for USERPLACE only, and other kinds then get nothing.
     */
    private fun addContentItems(post: PostModel?, listItems: ArrayList<ListItem>) {
        if (post?.content?.main != null) {
            if (post.content?.main?.isNotEmpty() == true) {
                // Copies the list into a new ArrayList, so the item does not hold the model's own
                // list.
                val contentMainData = VHContentMainModel(ArrayList(post.content?.main!!))
                listItems.add(ListItem(ViewType.CONTENT_MAIN, contentMainData))

                if (post.kind == PostQueryType.USERPLACE) {
                    listItems.add(
                        ListItem(
                            ViewType.USER_PLACE_NOT_CHECKED_BY_PEEYADECHI, null
                        )
                    )
                }
            } else {
                if (post.kind == PostQueryType.USERPLACE) {
                    // Fixed empty-state text and drawable, shown only for a USERPLACE whose main
                    // content list is empty.
                    val emptyModel = VHEmptyModel("رهرو هنوز به اینجا نیومده و توسط یکی از کاربرا کشف شده", R.drawable.ic_empty_add_place_list)
                    listItems.add(ListItem(ViewType.EMPTY, emptyModel))
                }
            }
        }

    }


    /**
     * One CONTENT_SUB_EXPANDABLE item per sub section, in order, each tagged with the presenter's
     * postId.
     */
    private fun addContentSubItems(post: PostModel?, listItems: ArrayList<ListItem>) {
        post?.content?.sub?.forEach {
            val contentSubData = VHContentSubExpandableModel(postId, it)
            listItems.add(ListItem(ViewType.CONTENT_SUB_EXPANDABLE, contentSubData))
        }
    }

    /**
     * Adds a single horizontal list only when childPlaces has documents; nextPage both marks
     * whether more pages exist and is passed on as the next page to load.
     */
    private fun addChildPlaceItems(post: PostModel?, listItems: ArrayList<ListItem>) {
        post?.childPlaces?.let {
            if (!it.docs.isNullOrEmpty()) {
                val analyticsModel = AnalyticsModel(
                    null,
                    AnalyticsConstants.CHILD_PLACE_TYPE(),
                    AnalyticsConstants.CHILD_PLACE_LIST(),
                    null,
                    null,
                    AnalyticsConstants.T_POST_SHARE(),
                    postId
                )
                val recyclerViewHorizontalModel = VHRecyclerViewHorizontalModel(
                    RecyclerViewHorizontalType.CHILD_PLACE,
                    ArrayList(it.docs),
                    " زیرمجموعه\u200cهای ${post.name ?: ""}",
                    it.nextPage != null,
                    it.nextPage,
                    true,
                    false,
                    analyticsModel
                )
                listItems.add(ListItem(ViewType.HORIZONTAL_RECYCLER_VIEW, recyclerViewHorizontalModel))
            }
        }
    }

    /**
     * One ROUTE_CIRCLE per entry in post.posts; the title joins the entry's title and colon in one
     * styled span with the place name in a second span.
     */
    private fun addRouteCircles(post: PostModel?, listItems: ArrayList<ListItem>) {
        post?.posts?.withIndex()?.forEach{ part ->
            val indexedPart = part.value
            var title = "${indexedPart.title}: "
            title = HtmlUtils.toStyledHtml(title, "#3C404B", true)
            title += HtmlUtils.toStyledHtml(indexedPart.post?.name ?: "", "#3C404B", false)

            // The place address, or an empty string if there is none.
            val placeAddress = indexedPart.post?.location?.address ?: ""
            // The last flag is true only at the final index, for example with three entries only
            // index 2 gets true.
            listItems.add(
                ListItem(
                    ViewType.ROUTE_CIRCLE,
                    VHRouteCircleModel(title, placeAddress, indexedPart.post?.media?.getOrNull(0), part.index == (post?.posts?.size ?: 0) - 1)
                )
            )
        }
    }

    /**
     * A HEADER_COUNT item comes first only when postsTitle is set, counting posts or 0 when posts
     * is null; each entry then adds a COLLECTION item and, for a non-empty description, an
     * expandable text item right after it.
     */
    private fun addCollectionItems(post: PostModel?, listItems: ArrayList<ListItem>) {
        post?.postsTitle?.let {
            val headerData = VHHeaderCountModel(it, post.posts?.size ?: 0)
            listItems.add(ListItem(ViewType.HEADER_COUNT, headerData))
        }

        post?.posts?.forEach { route ->
            listItems.add(ListItem(ViewType.COLLECTION, route.post))

            // description under the item, if there is one
            val description = route.description
            if (!description.isNullOrEmpty()) {
                // The analytics payload ties the expand event to the entry's post id and this
                // page's postId.
                val analyticsModel = AnalyticsModel(
                    AnalyticsConstants.DESCRIPTION_EXPAND(),
                    AnalyticsConstants.ENTITY_TYPE(),
                    AnalyticsConstants.COLLECTION_TYPE(),
                    AnalyticsConstants.DESCRIPTION_TYPE(),
                    route.post?.id,
                    AnalyticsConstants.T_POST_SHARE(),
                    postId,
                    AnalyticsConstants.V_ID()
                )

                val descriptionData = VHTextExpandedAbleWithMoreButtonModel(
                    description,
                    analyticsModel = analyticsModel
                )
                listItems.add(ListItem(ViewType.TEXT_EXPANDED_ABLE_WITH_MORE_BUTTON, descriptionData))
            }
        }
    }

    /**
     * Same header rule as addCollectionItems but with HEADER_COUNT_ROUTE, then one ROUTE item per
     * entry holding the whole entry rather than its post.
     */
    private fun addRouteItems(post: PostModel?, listItems: ArrayList<ListItem>) {
        post?.postsTitle?.let {
            val headerData = VHHeaderCountModel(
                it,
                post.posts?.size ?: 0
            )
            listItems.add(ListItem(ViewType.HEADER_COUNT_ROUTE, headerData))
        }

        //route items:
        post?.posts?.forEach {
            listItems.add(ListItem(ViewType.ROUTE, it))
        }

    }

    /**
     * Title, main content, then collection entries, shown through showContacts.
     */
    private fun renderCollectionSections(post: PostModel?) {
        val listItems = ArrayList<ListItem>()

        addTitleItem(post, listItems)
        addContentItems(post, listItems)
        addCollectionItems(post, listItems)

        view?.showContacts(listItems)
    }

    /**
     * Title, main content, then route header and entries, shown through showContacts.
     */
    private fun renderRouteSections(post: PostModel?) {
        val listItems = ArrayList<ListItem>()

        addTitleItem(post, listItems)
        addContentItems(post, listItems)
        addRouteItems(post, listItems)

        view?.showContacts(listItems)
    }

    /**
     * Same list as renderFooterSections, shown through showItems; the two differ only in which
     * fetchPost branch calls them.
     */
    private fun renderPostSections(post: PostModel?) {
        val listItems = ArrayList<ListItem>()

        addTitleItem(post, listItems)
        addContentItems(post, listItems)

        view?.showItems(listItems, postKind, postId, postName ?: "")
    }

    /**
     * Called by fetchPost for plain articles that have no linked details.
     */
    private fun renderFooterSections(post: PostModel?) {
        val listItems = ArrayList<ListItem>()

        addTitleItem(post, listItems)
        addContentItems(post, listItems)

        view?.showItems(listItems, postKind, postId, postName ?: "")
    }

    /**
     * Child places are added only for PLACE posts flagged isSuperplace, after the sub sections.
     */
    private fun renderContentSections(post: PostModel?) {
        val listItems = ArrayList<ListItem>()

        addTitleItem(post, listItems)
        addContentItems(post, listItems)
        addContentSubItems(post, listItems)

        if (postKind == PostQueryType.PLACE) {
            if (post?.isSuperplace == true) {
                addChildPlaceItems(post, listItems)
            }
        }

        view?.showContacts(listItems)
    }

    /**
     * Pushes header data: tag, scroll position and festival title, kind-dependent subtitle, rates,
     * media and the expiry indicator.
     */
    private fun bindPostHeader(post: PostModel?) {
        view?.showTag(post?.name ?: "")

        // A festival name scrolls to the top and becomes the title; with no festival, or no view,
        // the other scroll position is used.
        if (post?.festival?.name != null && view != null) {
            view?.scrollToPosition(0)
            view?.showTitle(post.festival?.name ?: "")
        } else {
            view?.scrollToPosition(8)
        }
        // Subtitles need interactions to be present: PLACE and USERPLACE show the neighborhood
        // name, EVENT and ROUTE the pinDisplay, and other kinds none.
        if (post?.interactions != null) {
            if (postKind == PostQueryType.PLACE || postKind == PostQueryType.USERPLACE) {
                post.location?.let { location ->
                    view?.showSubtitle(location.neighborhood?.name ?: "")
                }
            }
            if (postKind == PostQueryType.EVENT || postKind == PostQueryType.ROUTE) {
                view?.showSubtitle(post.pinDisplay ?: "")
            }
        }

        //rate
        post?.rate?.details?.let { view?.showRates(it.filterNotNull()) }

        //images
        if (post?.media != null) {
            // Media is passed in reverse order as a new list, so [a, b, c] arrives as [c, b, a].
            view?.showPostMedia(postKind, post.name ?: "", ArrayList(post.media!!.reversed()))
        }

        if (postKind == PostQueryType.EVENT || postKind == PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT) {
            // For EVENT and linked articles only, the count view is visible when isExpired is true
            // and gone otherwise, including when it is null.
            view?.showCount(if (post?.isExpired == true) View.VISIBLE else View.GONE)
        }
    }
    /**
     * Builds the details list in a fixed order: the linked-article title (linked articles only),
     * information rows, features, contact, then either a location map or, for ROUTE, route circles
     * and a route map.
     */
    private fun bindPostDetails(post: PostModel?) {
        val listItems = ArrayList<ListItem>()
        if (postKind == PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT) {
            val informationTitleArticleConnectToPlaceOrEventModel =
                VHInformationTitleArticleConnectToPlaceOrEventModel(
                    post?.id ?: "",
                    post?.name ?: "",
                    post?.rate,
                    post?.kind ?: PostQueryType.PLACE
                )
            listItems.add(
                ListItem(
                    ViewType.INFORMATION_TITLE_ARTICLE_CONNECT_TO_PLACE_OR_EVENT,
                    informationTitleArticleConnectToPlaceOrEventModel
                )
            )
        }

        post?.information?.forEach {
            // Each information row receives the post's expiry flag, false when unknown, set on the
            // model item itself.
            it.isExpired = post.isExpired ?: false
            listItems.add(ListItem(ViewType.INFORMATION, it))
        }

        post?.features?.let {
            listItems.add(ListItem(ViewType.FEATURES, it))
        }

        post?.contact?.let {
            listItems.add(ListItem(ViewType.CONTACT, it))
        }
        // For non-route posts the location is changed in place before it becomes a MAP item: PLACE
        // sets its title from the name, EVENT from pinDisplay, and the first category is attached.
        if (postKind != PostQueryType.ROUTE) {
            post?.location?.let {
                if (postKind == PostQueryType.PLACE) {
                    it.titlePlace = post.name
                } else if (postKind == PostQueryType.EVENT) {
                    it.titlePlace = post.pinDisplay
                }
                it.category = post.category?.getOrNull(0)
                listItems.add(ListItem(ViewType.MAP, it))
            }
        }

        if (postKind == PostQueryType.ROUTE) {
            // Route circles read the stored post field rather than the parameter; for ROUTE,
            // refreshByKind passes that same field.
            addRouteCircles(this.post, listItems)
        }

        if (postKind == PostQueryType.ROUTE) {
            // Stations and coordinates go into one MAP item together, after the route circles.
            val mapRouteModel = MapRouteModel(post?.stations, post?.coordinates)
            listItems.add(ListItem(ViewType.MAP, mapRouteModel))
        }

        view?.showFeatures(listItems)
    }

}
