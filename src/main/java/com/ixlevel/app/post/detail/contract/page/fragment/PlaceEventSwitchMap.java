/*
 * Lookup table by PostQueryType ordinal: PLACE is 1, EVENT 2 and COLLECTION 3, and any other
 * constant reads 0.
 */
package com.ixlevel.app.post.detail.contract.page.fragment;

import com.ixlevel.app.repository.model.post.PostQueryType;

public final class PlaceEventSwitchMap {

  public static final int[] $EnumSwitchMapping$0 = new int[PostQueryType.values().length];

  static {
    $EnumSwitchMapping$0[PostQueryType.PLACE.ordinal()] = 1;
    $EnumSwitchMapping$0[PostQueryType.EVENT.ordinal()] = 2;
    $EnumSwitchMapping$0[PostQueryType.COLLECTION.ordinal()] = 3;
  }
}
