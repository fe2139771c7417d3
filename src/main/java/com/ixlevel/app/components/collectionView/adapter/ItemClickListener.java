package com.ixlevel.app.components.collectionView.adapter;

/**
 * The item is passed as Object; callers cast it to the model type.
 */
public interface ItemClickListener {

    /**
     * Called when an item has been clicked
     *
     * @param position Position of item
     * @param item     Current item
     */
    void onItemClick(int position, Object item);
}
