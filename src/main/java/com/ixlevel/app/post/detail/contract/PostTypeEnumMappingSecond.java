/*
 * One PostQueryType-ordinal lookup table coding six constants 1 to 6; SUPERPLACE and ARTICLE are
 * not listed, so they read 0.
 */
package com.ixlevel.app.post.detail.contract;

import com.ixlevel.app.repository.model.post.PostQueryType;

public final class PostTypeEnumMappingSecond {

  public static final int[] $EnumSwitchMapping$0 = new int[PostQueryType.values().length];

  static {
    $EnumSwitchMapping$0[PostQueryType.PLACE.ordinal()] = 1;
    $EnumSwitchMapping$0[PostQueryType.USERPLACE.ordinal()] = 2;
    $EnumSwitchMapping$0[PostQueryType.EVENT.ordinal()] = 3;
    $EnumSwitchMapping$0[PostQueryType.COLLECTION.ordinal()] = 4;
    $EnumSwitchMapping$0[PostQueryType.ROUTE.ordinal()] = 5;
    $EnumSwitchMapping$0[PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT.ordinal()] = 6;
  }
}
