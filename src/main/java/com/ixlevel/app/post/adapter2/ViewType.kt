/*
 * Maps each kind of list row to one layout resource and to a holder built from that same layout,
 * giving an int view type and a matching RecyclerView holder per kind. Each constant's getViewType
 * returns its own layout id, and its createViewHolder inflates exactly that id, so a row's type
 * and its inflated layout always agree. All 22 layout ids differ, so every constant yields a
 * distinct view type. Views are inflated against the parent but never attached to it, and some
 * constants pass the context on unchecked while others force it non-null.
 */
package com.ixlevel.app.post.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.Expose
import com.ixlevel.app.AppControl
import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.postcard.PostCardViewHolder
import com.ixlevel.app.ui.postAction.PostActionViewHolder
import com.ixlevel.app.callback.state.FooterViewHolder
import com.ixlevel.app.ui.headerCount.HeaderCountViewHolder
import com.ixlevel.app.ui.experience.ExperienceViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view.CommentViewHolder
import com.ixlevel.app.contact.ui.ContactViewHolder
import com.ixlevel.app.post.detail.contract.page.adapter.holder.feature.FeatureViewHolder
import com.ixlevel.app.ui.post.viewholder.card.PostCardViewHolder as RouteViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.routeCircle.RouteCircleViewHolder
import com.ixlevel.app.post.detail.contract.page.adapter.holder.bare.BareViewHolder
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.HeaderCommentCountHolder
import com.ixlevel.app.ui.center.itemCenter.headerCount.HeaderCountHolder
import com.ixlevel.app.ui.center.itemCenter.recyclerViewHorizontal.HorizontalRecyclerViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain.ContentMainViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentSubExpandable.ExpandableContentViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.information.InformationViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.informationTitleArticleConnectToPlaceOrEvent.TitleArticleViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.map.MapRouteViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.TextExpandableViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.title.TitleViewHolder

/**
 * Enum constants are singletons, so these overrides keep no state and one instance serves every
 * row of its kind.
 */
enum class ViewType : ItemViewFactory {
    TITLE {
        override fun getViewType(): Int = R.layout.item_general_title
        // Passing parent with attachToRoot false gives the root view the parent's layout params
        // without adding it; RecyclerView throws if a new holder's view already has a parent.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = TitleViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    CONTENT_MAIN {
        override fun getViewType(): Int = R.layout.item_general_content_main_2
        // The layout id doubles as the view type: a CONTENT_MAIN row reports
        // R.layout.item_general_content_main_2 and its holder is inflated from that same id.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = ContentMainViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    CONTENT_SUB_EXPANDABLE {
        override fun getViewType(): Int = R.layout.item_general_content_sub_expandable
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = ExpandableContentViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    TEXT_EXPANDED_ABLE_WITH_MORE_BUTTON {
        override fun getViewType(): Int = R.layout.item_general_text_expanded_able_with_more_button
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = TextExpandableViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    HORIZONTAL_RECYCLER_VIEW {
        override fun getViewType(): Int = R.layout.item_general_horizontal_recycler_view
        // HORIZONTAL_RECYCLER_VIEW and MAP hand the nullable context straight to their holders,
        // unlike the constants below that apply !! to it.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = HorizontalRecyclerViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    INFORMATION {
        override fun getViewType(): Int = R.layout.item_general_information
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = InformationViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    INFORMATION_TITLE_ARTICLE_CONNECT_TO_PLACE_OR_EVENT {
        override fun getViewType(): Int = R.layout.item_general_information_title_article_connect_to_place_or_event
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = TitleArticleViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    FEATURES {
        override fun getViewType(): Int = R.layout.item_general_features
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = FeatureViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    CONTACT {
        override fun getViewType(): Int = R.layout.item_general_contact
        // Of all the constants, only this one replaces a null context, handing
        // AppControl.getInstance() to ContactViewHolder instead.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = ContactViewHolder(context ?: AppControl.getInstance(), LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    MAP {
        override fun getViewType(): Int = R.layout.item_general_map
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = MapRouteViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    HEADER_COUNT {
        override fun getViewType(): Int = R.layout.item_general_header_count
        // The three header rows differ only in layout and holder: HEADER_COUNT uses
        // HeaderCountHolder, HEADER_COUNT_COMMENT uses HeaderCommentCountHolder, and
        // HEADER_COUNT_ROUTE uses HeaderCountViewHolder from another package.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = HeaderCountHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    HEADER_COUNT_COMMENT {
        override fun getViewType(): Int = R.layout.item_general_header_count_comments
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = HeaderCommentCountHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    HEADER_COUNT_ROUTE {
        override fun getViewType(): Int = R.layout.item_general_header_count_route
        // HeaderCountViewHolder is imported from ui.headerCount and is a different class from
        // HEADER_COUNT's HeaderCountHolder, so changes to one do not reach the other.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = HeaderCountViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    @Expose COLLECTION {
        override fun getViewType(): Int = R.layout.item_size_1
        // The !! throws NullPointerException when no context is given; ROUTE_CIRCLE, COMMENT,
        // BUTTON_ROUND_HIGH and SEE_MORE_COMMENTS fail the same way. This PostCardViewHolder comes
        // from the postcard package.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = PostCardViewHolder(context!!, LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    @Expose ROUTE {
        override fun getViewType(): Int = R.layout.item_route
        // RouteViewHolder is an import alias for the PostCardViewHolder in
        // ui.post.viewholder.card, which keeps it apart from COLLECTION's class of the same simple
        // name.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = RouteViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    @Expose ROUTE_CIRCLE {
        override fun getViewType(): Int = R.layout.item_general_route_circle
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = RouteCircleViewHolder(context!!, LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    COMMENT {
        override fun getViewType(): Int = R.layout.item_general_comment
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = CommentViewHolder(context!!, LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    BUTTON_ROUND_HIGH {
        override fun getViewType(): Int = R.layout.item_general_button_round_high
        // BUTTON_ROUND_HIGH and SEE_MORE_COMMENTS both pass false as a third holder argument, yet
        // they build different holder classes from different layouts.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = PostActionViewHolder(context!!, LayoutInflater.from(context).inflate(getViewType(), parent, false), false)
    },
    SEE_MORE_COMMENTS {
        override fun getViewType(): Int = R.layout.item_general_button_see_more_comments
        // The see-more-comments button row is bound by ExperienceViewHolder, so that button's
        // behaviour is defined in that class rather than here.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = ExperienceViewHolder(context!!, LayoutInflater.from(context).inflate(getViewType(), parent, false), false)
    },
    LOADING_LAZY_LOAD {
        override fun getViewType(): Int = R.layout.item_general_lazy_loading_footer
        // The lazy-loading footer gets a FooterViewHolder that receives only the view, so its look
        // is set by item_general_lazy_loading_footer.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = FooterViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    EMPTY {
        override fun getViewType(): Int = R.layout.item_empty_comment
        // EMPTY always inflates item_empty_comment, so any empty state drawn through this constant
        // shows that comment-specific layout whatever list it appears in.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = EmptyViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    },
    USER_PLACE_NOT_CHECKED_BY_PEEYADECHI {
        override fun getViewType(): Int = R.layout.item_general_user_place_not_checked_by_peeyadechi
        // BareViewHolder receives only the inflated view and no context, so whatever this row
        // shows must come from its layout or from binding elsewhere.
        override fun createViewHolder(context: Context?, parent: ViewGroup?): RecyclerView.ViewHolder = BareViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
    }
}
