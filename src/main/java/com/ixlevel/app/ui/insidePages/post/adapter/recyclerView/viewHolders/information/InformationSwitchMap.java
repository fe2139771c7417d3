package com.ixlevel.app.ui.insidePages.post.adapter.recyclerView.viewHolders.information;

import com.ixlevel.app.repository.model.post.InformationType;

public final class InformationSwitchMap {
    // Maps each information type's ordinal to its switch case index
    public static final int[] $EnumSwitchMapping$0 = new int[InformationType.values().length];

    static {
        // Cases start at 1. An InformationType left unset reads 0 and matches no case.
        $EnumSwitchMapping$0[InformationType.TRANSPORT.ordinal()] = 1;
        $EnumSwitchMapping$0[InformationType.HOURS.ordinal()] = 2;
    }
}
