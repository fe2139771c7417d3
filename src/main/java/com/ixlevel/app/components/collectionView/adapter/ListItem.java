package com.ixlevel.app.components.collectionView.adapter;

/**
 * Holds item model to be displayed, and its representation, this allows as create
 * multiple view types like section headers, header section, you need your own factory to handle view types */

public final class ListItem {
    /**
     * Pairs an item with the factory that gives its view type and creates its holder.
     */
    private ItemViewFactory factory;
    private Object item;

    public ListItem(ItemViewFactory factory, Object item) {
        this.factory = factory;
        this.item = item;
    }

    public final Object getItem() {
        return this.item;
    }

    public final ItemViewFactory getFactory() {
        return this.factory;
    }

    public final void setItem(Object item) {
        this.item = item;
    }

    /**
     * Lets a row change factory, and so view type, in place.
     */
    public final void setFactory(ItemViewFactory factory) {
        this.factory = factory;
    }
}
