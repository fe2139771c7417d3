package com.ixlevel.app.components.collectionView.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implement this to custom item layout and view types
 */

public interface ItemViewFactory {
    /**
     * RecyclerView reuses holders by view type, so keep it distinct per layout.
     */
    int getViewType();

    RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent);
}
