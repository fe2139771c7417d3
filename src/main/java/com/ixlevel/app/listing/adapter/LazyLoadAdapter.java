/*
 * Feeds a RecyclerView from the ListItem list held by a LazyLoadModel, where each item carries a
 * payload and an ItemViewFactory. getItemViewType reads the factory's view type,
 * onCreateViewHolder finds the ItemViewType with that number to build a holder, and
 * onBindViewHolder dispatches on the holder class to bind a title String, a PostCard or a
 * CollectionState footer. Every lookup treats a null model, a null list or an out-of-range
 * position as a missing item.
 */
package com.ixlevel.app.listing.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.components.collectionView.CollectionCallback;
import com.ixlevel.app.components.collectionView.CollectionState;
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory;
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel;
import com.ixlevel.app.components.collectionView.adapter.ListItem;
import com.ixlevel.app.repository.model.post.PostCard;
import com.ixlevel.app.callback.state.FooterViewHolder;
import com.ixlevel.app.postcard.PostCardViewHolder2;
import com.ixlevel.app.ui.viewholder.TitleViewHolder;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class LazyLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LazyLoadModel model;
    private final CollectionCallback listener;

    /**
     * The model may be null, which every accessor checks; the callback goes only to footer holders
     * when they show a state.
     */
    public LazyLoadAdapter(Context context, LazyLoadModel model, CollectionCallback collectionCallback) {
        this.context = context;
        this.model = model;
        this.listener = collectionCallback;
    }

    @Override
    public int getItemCount() {
        ArrayList<ListItem> items;
        LazyLoadModel model = this.model;
        // A null model or a null item list counts as empty, so the list shows nothing instead of
        // throwing.
        if (model != null && (items = model.getItems()) != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // ItemViewType constants double as factories; the first whose view type equals the
        // requested number builds the holder.
        for (ItemViewFactory factory : ItemViewType.values()) {
            if (factory.getViewType() == viewType)
                return factory.createViewHolder(context, parent);
        }
        // Any unmatched type, including the 0 that getItemViewType returns for a missing item,
        // falls back to a lazy-load footer holder.
        return ItemViewType.LAZY_LOAD_FOOTER.createViewHolder(context, parent);
    }

    public final ItemViewType getItemTypeAt(int position) {
        ArrayList<ListItem> items;
        LazyLoadModel model = this.model;
        ListItem listItem;
        ItemViewFactory factoryView;
        // getOrNull returns null outside the list, so position 5 in a three-item list yields null
        // rather than throwing.
        if (model != null && (items = model.getItems()) != null && (listItem = CollectionsKt.getOrNull(items, position)) != null) {
            factoryView = listItem.getFactory();
        } else {
            factoryView = null;
        }
        // Null also comes back when the factory is an ItemViewFactory other than an ItemViewType
        // constant.
        return (ItemViewType) (factoryView instanceof ItemViewType ? factoryView : null);
    }

    private final void bindFooterItem(FooterViewHolder holder, int position) {
        ArrayList<ListItem> items;
        LazyLoadModel model = this.model;
        ListItem listItem;
        Object o;
        if (model != null && (items = model.getItems()) != null && (listItem = CollectionsKt.getOrNull(items, position)) != null) {
            o = listItem.getItem();
        } else {
            o = null;
        }
        Object collectionState = o;
        // Only a CollectionState payload is shown; anything else leaves the holder as it was,
        // possibly still showing a recycled state.
        CollectionState state = (CollectionState) (collectionState instanceof CollectionState ? collectionState : null);
        if (state != null) {
            holder.showState(state, listener);
        }
    }

    private final void bindTitle(TitleViewHolder holder, int position) {
        ArrayList<ListItem> items;
        LazyLoadModel model = this.model;
        ListItem listItem;
        Object o;
        if (model != null && (items = model.getItems()) != null && (listItem = CollectionsKt.getOrNull(items, position)) != null) {
            o = listItem.getItem();
        } else {
            o = null;
        }
        // A non-String payload is skipped, so the title view keeps whatever text it last held.
        String title = (String) (o instanceof String ? o : null);
        if (title != null) {
            holder.setTitle(title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<ListItem> items;
        LazyLoadModel model = this.model;
        if (model != null && (items = model.getItems()) != null) {
            ListItem listItem = CollectionsKt.getOrNull(items, position);
            if (listItem != null) {
                ItemViewFactory factory = listItem.getFactory();
                if (factory != null) {
                    return factory.getViewType();
                }
            }
        }
        // 0 marks a missing item or factory.
        return 0;
    }

    private final void bindPostCard(PostCardViewHolder2 holder, int position) {
        LazyLoadModel model = this.model;
        ArrayList<ListItem> items;
        ListItem listItem;
        Object o;
        if (model != null && (items = model.getItems()) != null && (listItem = CollectionsKt.getOrNull(items, position)) != null) {
            o = listItem.getItem();
        } else {
            o = null;
        }
        PostCard postCard = (PostCard) (o instanceof PostCard ? o : null);
        if (postCard != null) {
            holder.bind(postCard, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not view type; a holder of any other class is left
        // unbound.
        if (holder instanceof FooterViewHolder) {
            bindFooterItem((FooterViewHolder) holder, position);
        } else if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder) holder, position);
        } else if (holder instanceof PostCardViewHolder2) {
            bindPostCard((PostCardViewHolder2) holder, position);
        }
    }
}
