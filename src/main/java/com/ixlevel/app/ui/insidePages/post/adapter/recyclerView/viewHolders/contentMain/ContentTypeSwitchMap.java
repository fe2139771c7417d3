package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.contentMain;

import com.ixlevel.app.repository.model.post.PostContentType;

public final class ContentTypeSwitchMap {
    // Maps each content type's ordinal to its switch case index
    public static final int[] $EnumSwitchMapping$0 = new int[PostContentType.values().length];

    static {
        // Cases start at 1. Any type left unset, such as BULLET, reads 0 and matches no case.
        $EnumSwitchMapping$0[PostContentType.TEXT.ordinal()] = 1;
        $EnumSwitchMapping$0[PostContentType.IMAGE.ordinal()] = 2;
    }
}
