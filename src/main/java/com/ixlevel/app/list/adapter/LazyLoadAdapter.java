/*
 * Shows the model's ListItem entries in a RecyclerView as badge rows, score rows and a footer row.
 * getItemViewType takes each item's view type from its factory, and onCreateViewHolder maps that
 * number to a BadgeViewType constant that builds the holder. onBindViewHolder picks a bind helper
 * by holder class, and the helper reads the item's payload at the same position. The model's list
 * is read again on every call and not copied, so the count and contents always follow the model.
 * The callback is handed only to the footer.
 */
package com.ixlevel.app.list.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.callback.state.FooterViewHolder;
import com.ixlevel.app.components.collectionView.CollectionCallback;
import com.ixlevel.app.components.collectionView.CollectionState;
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory;
import com.ixlevel.app.components.collectionView.adapter.LazyLoadModel;
import com.ixlevel.app.components.collectionView.adapter.ListItem;
import com.ixlevel.app.myBadges.holder.MyBadgeViewHolder;
import com.ixlevel.app.myBadges.holder.MyScoreViewHolder;
import com.ixlevel.app.repository.model.MyBadgeModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class LazyLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Shared with the caller and may be null; every method then acts as if the list were empty.
   */
  private final LazyLoadModel model;
  private final Context context;
  private final CollectionCallback callback;

  public LazyLoadAdapter(Context context, LazyLoadModel model, CollectionCallback callback) {
    this.context = context;
    this.model = model;
    this.callback = callback;
  }

  @Override
  public int getItemCount() {
    ArrayList<ListItem> items;
    // A null model or null item list gives a count of 0, so nothing is laid out.
    if (model != null && (items = model.getItems()) != null) {
      return items.size();
    }
    return 0;
  }


  @Override
  public int getItemViewType(int position) {
    ListItem listItem;
    ArrayList<ListItem> items;
    ItemViewFactory factory;
    // getOrNull returns null for any index outside 0..size-1, including RecyclerView.NO_POSITION
    // (-1), so such a position gets view type 0.
    if (model != null &&
        ((items = model.getItems())) != null
        && (listItem = CollectionsKt.getOrNull(items, position)) != null
        && ((factory = listItem.getFactory()) != null)
    ) {
      return factory.getViewType();
    }
    return 0;
  }


  @Override
  public @NotNull
  RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

    // Linear search over the constants; the first whose view type equals viewType builds the
    // holder.
    for (final BadgeViewType factory : BadgeViewType.values()) {
      if (factory.getViewType() != viewType) {
        continue;
      }

      return factory.createViewHolder(context, parent);
    }
    // Any unmatched viewType falls back to the footer holder, so a holder is always returned.
    return BadgeViewType.LAZY_LOAD_FOOTER.createViewHolder(context, parent);
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders of any other class are left unbound.
    if(holder instanceof FooterViewHolder){
      bindFooter((FooterViewHolder)holder,position);
    }else if(holder instanceof MyScoreViewHolder){
      bindScore((MyScoreViewHolder)holder,position);
    }else if(holder instanceof MyBadgeViewHolder){
      bindBadge((MyBadgeViewHolder)holder,position);
    }

  }
  private void bindBadge(MyBadgeViewHolder holder , int position) {
    Object state;
    ArrayList<ListItem> items;
    MyBadgeModel badge;
    ListItem listItem;
    // Binds only when the item's payload is a MyBadgeModel; otherwise the holder keeps whatever a
    // recycled row last showed.
    if((model != null
            && ((items = model.getItems())) != null
        && ((listItem = CollectionsKt.getOrNull(items,position)) != null))
        && ((state = listItem.getItem()) != null)
        && ((badge = state instanceof MyBadgeModel ? (MyBadgeModel)state : null) != null)
    ){
      holder.bind(badge);
    }

  }


  private void bindFooter(FooterViewHolder holder, int position) {
    Object state;
    ArrayList<ListItem> items;
    ListItem listItem;
    // Only a CollectionState payload is shown; the callback lets the footer report back through
    // the collection callback.
    if((model != null
            && ((items = model.getItems())) != null
            && ((listItem = CollectionsKt.getOrNull(items,position)) != null))
            && ((state = listItem.getItem()) instanceof CollectionState)
            ){
      holder.showState((CollectionState) state,callback);
    }

  }


  /**
   * Gives the item's factory at position when it is a BadgeViewType, or null for an out-of-range
   * position, a null model or list, or another factory type.
   */
  @Nullable
  public final BadgeViewType getHeaderAt(int position) {
    ListItem listItem;
    ArrayList<ListItem> items;
    ItemViewFactory factory;
    if(model != null
        && ((items = model.getItems())) != null
        && ((listItem = CollectionsKt.getOrNull(items,position)) != null)
    ){
       factory = listItem.getFactory();
       return (factory instanceof BadgeViewType ? (BadgeViewType)factory : null);
    }
    return null;
  }

  private void bindScore(MyScoreViewHolder holder,int position) {
    ArrayList<ListItem> items;
    Object state;
    ListItem listItem;
    String score;
    // Score rows carry a plain String payload; any other type leaves the holder unbound.
    if((model != null
            && ((items = model.getItems())) != null
            && ((listItem = CollectionsKt.getOrNull(items,position)) != null))
            && ((state = listItem.getItem()) != null)
            && ((score = state instanceof String ? (String)state : null) != null)
    ){
      holder.bindScore(score);
    }
  }
}
