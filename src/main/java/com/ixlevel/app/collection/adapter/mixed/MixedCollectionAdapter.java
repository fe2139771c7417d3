/*
 * Feeds a RecyclerView from a LazyLoadModel whose rows mix footers, titles, pinned post cards and
 * comments, each ListItem pairing a payload with the factory that sets its view type.
 * getItemViewType reads that factory's number, onCreateViewHolder maps it back to an ItemType
 * constant, and onBindViewHolder routes the holder by its class to a bind method that casts the
 * payload at the same position. Comment rows also receive the listener stored by
 * setCommentListener, so it must be set before those rows bind to reach them. Missing models,
 * lists, rows or mismatched payloads make counts zero and leave holders unbound rather than
 * throwing.
 */
package com.ixlevel.app.collection.adapter.mixed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.analytics.model.AnalyticsModel;
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.view.CommentViewHolder;
import com.ixlevel.app.post.detail.contract.listener.ItemActionListener;
import com.ixlevel.app.callback.state.FooterViewHolder;
import com.ixlevel.app.postcard.PinnedPhotoViewHolder;
import com.ixlevel.app.ui.viewholder.TitleViewHolder;
import com.ixlevel.app.components.collectionView.CollectionCallback;
import com.ixlevel.app.components.collectionView.CollectionState;
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory;
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel;
import com.ixlevel.app.components.collectionView.adapter.ListItem;
import com.ixlevel.app.repository.model.post.PostCard;
import com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.comment.model.VHCommentModel;

import kotlin.collections.CollectionsKt;

public final class MixedCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * May be null; every access checks it and its item list first.
     */
    private final LazyLoadModel lazyLoadModel;
    private final CollectionCallback callbacks;
    /**
     * Read at each comment bind, not held by the adapter's rows, so replacing it affects only rows
     * bound afterwards.
     */
    private ItemActionListener listener;
    private ListPopupWindow popupWindow;

    public MixedCollectionAdapter(Context context, LazyLoadModel model, CollectionCallback callbacks, AnalyticsModel analyticsModel) {
        this.context = context;
        this.lazyLoadModel = model;
        this.callbacks = callbacks;
    }

    /**
     * Holders already bound keep the listener they were handed; a later call reaches them only
     * after they are rebound, for example through a notify call or recycling.
     */
    public final void setCommentListener(ItemActionListener commentListener) {
        this.listener = commentListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Scans the ItemType constants in order and returns the first whose view type matches, so
        // duplicates after the first are never built.
        ItemType[] values = ItemType.values();
        for (ItemViewFactory factory : values) {
            if (factory.getViewType() == viewType) {
                return factory.createViewHolder(context, parent);
            }
        }
        // Unknown view types fall back to the footer
        return ItemType.LAZY_LOAD_FOOTER.createViewHolder(context, parent);
    }

    /**
     * Does nothing while no popup window is held.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    @Override
    public int getItemCount() {
        // A null model or item list yields zero rows, so no binding is ever requested.
        if (lazyLoadModel == null || lazyLoadModel.getItems() == null)
            return 0;
        return lazyLoadModel.getItems().size();
    }

    private void bindFooterItem(FooterViewHolder viewHolder, int position) {
        Object item = null;
        if (lazyLoadModel != null && lazyLoadModel.getItems() != null) {
            // getOrNull returns null for a position outside the list, such as 4 in a four-item
            // list, instead of throwing.
            ListItem listItem = CollectionsKt.getOrNull(lazyLoadModel.getItems(), position);
            if (listItem != null) {
                item = listItem.getItem();
            }
        }

        // Only a CollectionState payload is shown; the footer gets the adapter's callbacks
        // together with it.
        CollectionState state = item instanceof CollectionState ? (CollectionState) item : null;
        if (state != null) {
            viewHolder.showState(state, callbacks);
        }
    }

    private void bindTitleItem(TitleViewHolder viewHolder, int position) {
        Object item = null;
        if (lazyLoadModel != null && lazyLoadModel.getItems() != null) {
            ListItem listItem = CollectionsKt.getOrNull(lazyLoadModel.getItems(), position);
            if (listItem != null) {
                item = listItem.getItem();
            }
        }

        String title = item instanceof String ? (String) item : null;
        if (title != null) {
            viewHolder.setTitle(title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getOrNull shields against positions that are no longer in the list; a missing row or
        // factory falls through to zero.
        if (lazyLoadModel != null && lazyLoadModel.getItems() != null) {
            ListItem listItem = CollectionsKt.getOrNull(lazyLoadModel.getItems(), position);
            if(listItem != null && listItem.getFactory() != null){
                return listItem.getFactory().getViewType();
            }
        }
        // With zero, onCreateViewHolder builds a footer unless some ItemType reports zero as its
        // view type.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routing depends on the holder's class alone; a holder of any other class receives no
        // data.
        if (holder instanceof FooterViewHolder) {
            bindFooterItem((FooterViewHolder) holder, position);
        }else if(holder instanceof TitleViewHolder){
            bindTitleItem((TitleViewHolder) holder, position);
        }else if (holder instanceof PinnedPhotoViewHolder) {
            bindPostCardItem((PinnedPhotoViewHolder) holder, position);
        }else if (holder instanceof CommentViewHolder) {
            bindCommentItem((CommentViewHolder) holder, position);
        }
    }

    private void bindPostCardItem(PinnedPhotoViewHolder holder, int position) {
        Object item = null;
        if (lazyLoadModel != null && lazyLoadModel.getItems() != null) {
            ListItem listItem = CollectionsKt.getOrNull(lazyLoadModel.getItems(), position);
            if (listItem != null) {
                item = listItem.getItem();
            }
        }

        // A pinned photo row needs a PostCard payload; any other payload leaves the holder as it
        // was.
        PostCard card = item instanceof PostCard ? (PostCard) item : null;
        if (card != null) {
            holder.bind(card, true);
        }
    }

    private void bindCommentItem(CommentViewHolder holder, int position) {
        Object item = null;
        if (lazyLoadModel != null && lazyLoadModel.getItems() != null) {
            ListItem listItem = CollectionsKt.getOrNull(lazyLoadModel.getItems(), position);
            if (listItem != null) {
                item = listItem.getItem();
            }
        }

        // A comment row needs a VHCommentModel; the listener passed along is whatever
        // setCommentListener last stored, or null if it was never called.
        VHCommentModel model = item instanceof VHCommentModel ? (VHCommentModel) item : null;
        if (model != null) {
            holder.bind(model, listener);
        }
    }


}
