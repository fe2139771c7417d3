/*
 * Feeds a RecyclerView from a list of ListItem entries, each holding a data object and a factory
 * that supplies its view type. getItemViewType reads that type from the factory, and
 * onCreateViewHolder maps it back to a HomeTypeEnum constant to build the holder. onBindViewHolder
 * picks a bind helper by the holder's class. Each helper fetches the item at the position, keeps
 * it only if it is the expected model class, and passes it with the shared analytics model to the
 * holder. A null list counts as empty.
 */
package com.ixlevel.app.ui.main.fragments.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.app.analytics.model.AnalyticsModel;
import com.ixlevel.app.components.collectionView.adapter.ItemViewFactory;
import com.ixlevel.app.components.collectionView.adapter.ListItem;
import com.ixlevel.app.postcard.ExperienceCardViewHolder;
import com.ixlevel.app.postcard.PlaceCardViewHolder;
import com.ixlevel.app.postcard.PostCardViewHolder2;
import com.ixlevel.app.postcard.ShowMoreViewHolder;
import com.ixlevel.app.repository.model.ShowMoreModel;
import com.ixlevel.app.repository.model.post.PostCard;
import com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders.CategoryViewHolder;
import com.ixlevel.app.ui.main.fragments.home.adapter.viewHolders.PhotoCardViewHolder;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final AnalyticsModel analytics;
  private final Context context;
  /**
   * May be null; every read checks for that and treats it as having no items. The caller's list is
   * kept, not copied, so changes the caller makes to it show up here.
   */
  private final ArrayList<ListItem> items;

  public HomeAdapter(Context context, ArrayList<ListItem> arrayList, AnalyticsModel analyticsModel) {
    this.context = context;
    this.items = arrayList;
    this.analytics = analyticsModel;
  }

  @Override
  public int getItemCount() {
    ArrayList arrayList = this.items;
    return arrayList != null ? arrayList.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // Searches the constants in order, and the first whose view type equals the requested one
    // builds the holder, so two constants sharing a type resolve to the earlier one.
    for (HomeTypeEnum typeEnum : HomeTypeEnum.values()) {
      if (typeEnum.getViewType() == i) {
        return typeEnum.createViewHolder(this.context, viewGroup);
      }
    }
    // Unknown view types fall back to the bestseller card
    return HomeTypeEnum.BESTSELLER.createViewHolder(this.context, viewGroup);
  }

  private final void bindPostItem(PlaceCardViewHolder placeCardViewHolder, int i) {

    ListItem listItem;

    ArrayList arrayList = this.items;
    // getOrNull returns null for an out-of-range position instead of throwing, so a stale position
    // after the list shrinks leaves the holder unbound rather than crashing.
    Object data = (arrayList == null || (listItem = (ListItem) CollectionsKt.getOrNull(arrayList, i)) == null) ? null : listItem.getItem();
    // A null item or an item that is not a PostCard is dropped, and nothing is bound.
    PostCard postCard = (PostCard)(!(data instanceof PostCard) ? null : data);
    if (postCard != null) {
      placeCardViewHolder.bind(postCard, this.analytics);
    }
  }

  private final void bindPostGridItem(ExperienceCardViewHolder experienceCardViewHolder, int i) {
    ListItem listItem;
    ArrayList arrayList = this.items;
    Object data = (arrayList == null || (listItem = (ListItem) CollectionsKt.getOrNull(arrayList, i)) == null) ? null : listItem.getItem();
    PostCard postCard = (PostCard)(!(data instanceof PostCard) ? null : data);
    if (postCard != null) {
      experienceCardViewHolder.bind(postCard, this.analytics);
    }
  }

  @Override
  public int getItemViewType(int i) {
    ListItem listItem;
    ItemViewFactory factory;
    ArrayList arrayList = this.items;
    // Falls back to view type 0 when the list is null, the position is out of range, or the item
    // has no factory. onCreateViewHolder then builds the constant that reports 0, or the
    // bestseller card if none does.
    return (arrayList == null || (listItem = (ListItem) CollectionsKt.getOrNull(arrayList, i)) == null || (factory = listItem.getFactory()) == null) ? 0 : factory.getViewType();
  }

  private final void bindShowMoreItem(ShowMoreViewHolder showMoreViewHolder, int i) {
    ListItem listItem;
    ArrayList arrayList = this.items;
    Object data = (arrayList == null || (listItem = (ListItem) CollectionsKt.getOrNull(arrayList, i)) == null) ? null : listItem.getItem();
    // Uses the same lookup as the card helpers but expects a ShowMoreModel, so a PostCard placed
    // at a show-more position is skipped.
    ShowMoreModel showMoreModel = (ShowMoreModel)(!(data instanceof ShowMoreModel) ? null : data);
    if (showMoreModel != null) {
      showMoreViewHolder.bind(showMoreModel, this.analytics);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    // The first instanceof that matches wins, which matters if one listed holder class extends
    // another. Holders of any other class get no bind call.
    if (holder instanceof PlaceCardViewHolder) {
      bindPostItem((PlaceCardViewHolder) holder, i);
    } else if (holder instanceof ExperienceCardViewHolder) {
      bindPostGridItem((ExperienceCardViewHolder) holder, i);
    } else if (holder instanceof ShowMoreViewHolder) {
      bindShowMoreItem((ShowMoreViewHolder) holder, i);
    } else if (holder instanceof CategoryViewHolder) {
      bindCategoryItem((CategoryViewHolder) holder, i);
    } else if (holder instanceof PhotoCardViewHolder) {
      bindPhotoCardItem((PhotoCardViewHolder) holder, i);
    } else if (holder instanceof PostCardViewHolder2) {
      bindPostCompactItem((PostCardViewHolder2) holder, i);
    }

  }

  /**
   * Category and photo holders take the card through bindCard rather than bind, but the lookup and
   * PostCard filter are the same as in the other post helpers.
   */
  private final void bindCategoryItem(CategoryViewHolder categoryViewHolder, int n) {
    ListItem listItem;
    Object data;

    ArrayList arrayList = items;

    if (arrayList == null || (listItem = (ListItem) CollectionsKt.getOrNull(arrayList, n)) == null) {
      data = null;
    } else {
      data = listItem.getItem();
    }

    PostCard card = (PostCard)(data instanceof PostCard ? data : null);

    if (card != null) {
      categoryViewHolder.bindCard(card, analytics);
    }
  }

  private final void bindPhotoCardItem(PhotoCardViewHolder holder, int n) {
    ListItem item;
    ArrayList<ListItem> items = this.items;
    Object card = (items == null || (item = CollectionsKt.getOrNull(items, n)) == null) ? null : item.getItem();
    PostCard postCard = (PostCard)(card instanceof PostCard ? card : null);

    if (postCard != null) {
      holder.bindCard(postCard, analytics);
    }
  }

  private final void bindPostCompactItem(PostCardViewHolder2 holder, int n) {
  ListItem listItem;
  Object data;
    ArrayList arrayList = this.items;
    if (arrayList == null || (listItem = (ListItem) CollectionsKt.getOrNull(arrayList, n)) == null) {
      data = null;
    } else {
      data = listItem.getItem();
    }
    PostCard postCard = (PostCard)(data instanceof PostCard ? data : null);
    if (postCard != null) {
      holder.bind(postCard, analytics);
    }
  }
}
