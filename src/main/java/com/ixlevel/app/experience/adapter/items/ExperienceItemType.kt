/*
 * Maps each kind of row on an experience page to the layout it inflates and the view holder that
 * wraps it. Each constant implements the two ItemViewFactory methods: getViewType returns a layout
 * resource id, and createViewHolder inflates that same id and hands the view to its holder.
 * Because the view type int is the layout id, the type and the layout can never disagree for a
 * constant. Some holders also receive the context or a true flag, and two constants use fully
 * qualified class names where simple names clash with imports.
 */
package com.ixlevel.app.experience.adapter.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.app.R
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory
import com.ixlevel.app.ui.center.itemCenter.empty.EmptyViewHolder
import com.ixlevel.app.ui.center.itemCenter.headerCommentCount.HeaderCommentCountHolder
import com.ixlevel.app.ui.experience.ExperienceViewHolder
import com.ixlevel.app.ui.experience.description.DescriptionViewHolder
import com.ixlevel.app.ui.experience.provisions.ProvisionsViewHolder
import com.ixlevel.app.ui.experience.reservation.ReservationViewHolder
import com.ixlevel.app.ui.experience.summary.ExperienceSummaryViewHolder
import com.ixlevel.app.ui.experience.ticket.TicketViewHolder
import com.ixlevel.app.feature.pages.experience.adapter.holders.title.TitleViewHolder
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.map.MapViewHolder
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.title.TitleExperienceViewHolder
import com.ixlevel.app.ui.insidePages.experience.adapter.viewHolders.warning.WarningExperienceViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view.CommentViewHolder
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.textExpandedAbleWithMoreButton.TextExpandableViewHolder
import com.ixlevel.app.ui.postAction.PostActionViewHolder
import com.ixlevel.app.experience.adapter.holders.contact.ContactViewHolder
import com.ixlevel.app.post.detail.experience.list.adapter.divider.DividerViewHolder

/**
 * Each constant's view type is its layout id, so two constants that returned the same layout would
 * give the same view type int.
 */
enum class ExperienceItemType : ItemViewFactory {
    TITLE {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // Inflating with parent and false gives the view the parent's layout params without
            // attaching it, since RecyclerView attaches holder views itself.
            return TitleExperienceViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        // The layout resource id doubles as the RecyclerView view type for this constant.
        override fun getViewType(): Int {
            return R.layout.item_title_experience
        }
    },
    TITLE_SECTION {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // This TitleViewHolder is the one imported from the title package, not the
            // text-package class used by CANCELATION_POLICY.
            return TitleViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_title_section_experience
        }
    },
    DIVIDER {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            return DividerViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_divider_experience
        }
    },
    SUMMARY {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            return ExperienceSummaryViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_summary_experience
        }
    },
    PROVISION {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            return ProvisionsViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_provision_experience
        }
    },
    NECESSARY {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // NECESSARY rows reuse DescriptionViewHolder with their own layout.
            return DescriptionViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_necessary_experience
        }
    },
    WARNING {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            return WarningExperienceViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_warning_experience
        }
    },
    MAP {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // MapViewHolder is one of the holders that takes the context as well as the inflated
            // view.
            return MapViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_map_experience
        }
    },
    TICKET {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // TicketViewHolder receives true as its third argument, as PostActionViewHolder and
            // ExperienceViewHolder do for BUTTON_ROUND_HIGH and SEE_MORE_COMMENTS.
            return TicketViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false) , true)
        }

        override fun getViewType(): Int {
            return R.layout.item_ticket
        }
    },
    SHOW_ALL_TICKETS {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // The show-all-tickets row is built by ReservationViewHolder, which also takes the
            // context.
            return ReservationViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_show_all_tickets_experience
        }
    },
    CANCELATION_POLICY {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // The fully qualified name is needed because the simple name TitleViewHolder already
            // refers to the imported title-package class; this one is the text-package holder
            // whose setTitle fills a single text view.
            return com.ixlevel.app.feature.pages.experience.adapter.holders.text.TitleViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_cancel_law_experience
        }
    },
    CONTACT {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // The context passed here is non-null, so ContactViewHolder's dial fallback to the
            // application instance is not reached from this path; its click listeners are set
            // while it is constructed.
            return ContactViewHolder(context,LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_contact_experience
        }
    },

    TEXT_EXPANDED_ABLE_WITH_MORE_BUTTON {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // The expandable text holder is shared with post pages, as its package shows, and uses
            // a general layout.
            return TextExpandableViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_general_text_expanded_able_with_more_button
        }
    },

    HEADER_COMMENT_COUNT {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // The comment header, comment, round button and see-more rows all use general layouts
            // from outside the experience package.
            return HeaderCommentCountHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_general_header_count_comments
        }
    },
    COMMENT {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            return CommentViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_general_comment
        }
    },

    BUTTON_ROUND_HIGH {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // The round button row reuses PostActionViewHolder, passing the context and a true
            // flag.
            return PostActionViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false) , true )
        }

        override fun getViewType(): Int {
            return R.layout.item_general_button_round_high
        }
    },
    SEE_MORE_COMMENTS {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // The see-more-comments row is built by ExperienceViewHolder, with the context and a
            // true flag.
            return ExperienceViewHolder(context, LayoutInflater.from(context).inflate(getViewType(), parent, false) , true )
        }

        override fun getViewType(): Int {
            return R.layout.item_general_button_see_more_comments
        }
    },

    EMPTY_COMMENT {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // Fully qualified because EmptyViewHolder already names the imported itemCenter class,
            // which EMPTY_TICKET below uses; each empty row thus has its own holder and layout.
            return com.ixlevel.app.feature.pages.experience.adapter.holders.empty.EmptyViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_empty_comment_experince
        }
    },
    EMPTY_TICKET {
        override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
            // This is the imported itemCenter EmptyViewHolder, unlike the experience-package class
            // used for EMPTY_COMMENT.
            return EmptyViewHolder(LayoutInflater.from(context).inflate(getViewType(), parent, false))
        }

        override fun getViewType(): Int {
            return R.layout.item_empty_ticket
        }
    },


}
