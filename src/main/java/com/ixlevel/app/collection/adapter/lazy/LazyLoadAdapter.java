/*
 * Feeds a RecyclerView from the list items of a LazyLoadModel, where each ListItem carries both
 * its payload and the factory that decides its row type. getItemViewType reads the factory's view
 * type, onCreateViewHolder maps that number back to an ItemType constant to build the holder, and
 * onBindViewHolder picks a bind method by the holder's class. Each bind method reads the payload
 * at the same position and casts it to the type that holder needs. Each model lookup tolerates a
 * null model, a null item list or an out-of-range position by returning zero or null, or by doing
 * nothing.
 */
package com.ixlevel.app.collection.adapter.lazy;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.analytics.model.AnalyticsModel;
import com.ixlevel.app.discover.mapping.MyDiscoveriesHolder;
import com.ixlevel.app.callback.state.FooterViewHolder;
import com.ixlevel.app.ui.viewholder.TitleViewHolder;
import com.ixlevel.app.components.collectionView.CollectionCallback;
import com.ixlevel.app.components.collectionView.CollectionState;
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory;
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel;
import com.ixlevel.app.components.collectionView.adapter.ListItem;
import com.ixlevel.app.repository.model.post.PostCard;

import kotlin.collections.CollectionsKt;

public final class LazyLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * May be null; every reader checks it and its item list before use, so a null model shows an
     * empty list.
     */
    private final LazyLoadModel model;
    private final CollectionCallback callbacks;

    public LazyLoadAdapter(Context context, LazyLoadModel model, CollectionCallback callbacks, AnalyticsModel analyticsModel) {
        this.context = context;
        this.model = model;
        this.callbacks = callbacks;
    }


    @Override
    public int getItemCount() {
        // A null model or a null item list counts as zero rows, so RecyclerView never asks for any
        // position.
        if (model == null || model.getItems() == null)
            return 0;
        return model.getItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Scans the ItemType constants in order; the first whose view type equals viewType builds
        // the holder, so a later constant sharing the same number is never reached.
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
     * Returns the row's factory only when it is an ItemType constant; a missing row, a null
     * factory or a factory of another class gives null. getOrNull makes a position past the end,
     * such as 5 in a three-item list, yield null instead of throwing.
     */
    public final ItemType getLazyLoadType(int position) {
        ListItem listItem = null;
        ItemViewFactory factory = null;
        if (model != null && model.getItems() != null) {
            listItem = CollectionsKt.getOrNull(model.getItems(), position);
        }
        if (listItem != null) {
            factory = listItem.getFactory();
        }

        return factory instanceof ItemType ? (ItemType) factory : null;
    }

    private void bindFooterItem(FooterViewHolder viewHolder, int position) {
        Object item = null;
        if (model != null && model.getItems() != null) {
            ListItem listItem = CollectionsKt.getOrNull(model.getItems(), position);
            if (listItem != null) {
                item = listItem.getItem();
            }
        }

        // The footer row's payload must be a CollectionState; any other payload leaves the holder
        // as it was.
        CollectionState state = item instanceof CollectionState ? (CollectionState) item : null;
        if (state != null) {
            viewHolder.showState(state, callbacks);
        }
    }

    private void bindTitleItem(TitleViewHolder viewHolder, int position) {
        Object item = null;
        if (model != null && model.getItems() != null) {
            ListItem listItem = CollectionsKt.getOrNull(model.getItems(), position);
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
        if (model != null && model.getItems() != null) {
            ListItem listItem = CollectionsKt.getOrNull(model.getItems(), position);
            if(listItem != null && listItem.getFactory() != null){
                return listItem.getFactory().getViewType();
            }
        }
        // Zero is the fallback for a missing row or factory; onCreateViewHolder then builds a
        // footer unless some ItemType reports zero.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's runtime class, not by the view type, so a holder of any
        // other class is left unbound.
        if (holder instanceof FooterViewHolder) {
            bindFooterItem((FooterViewHolder) holder, position);
        }else if(holder instanceof TitleViewHolder){
            bindTitleItem((TitleViewHolder) holder, position);
        }else if (holder instanceof MyDiscoveriesHolder) {
            bindDiscoveryItem((MyDiscoveriesHolder) holder, position);
        }
    }

    private void bindDiscoveryItem(MyDiscoveriesHolder holder, int position) {
        Object item = null;
        if (model != null && model.getItems() != null) {
            ListItem listItem = CollectionsKt.getOrNull(model.getItems(), position);
            if (listItem != null) {
                item = listItem.getItem();
            }
        }

        // A MyDiscoveriesHolder is bound only when its row carries a PostCard.
        PostCard card = item instanceof PostCard ? (PostCard) item : null;
        if (card != null) {
            holder.bind(card);
        }
    }

}
