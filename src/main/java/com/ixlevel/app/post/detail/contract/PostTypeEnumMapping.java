/*
 * Three static lookup tables from PostQueryType ordinal to a positive integer code, filled once
 * when the class loads. Constants not listed in a table read 0. The same constant can hold
 * different codes in different tables: ARTICLE is 5 in the first and 7 in the third. A reader must
 * therefore index the one array that matches its own numbering.
 */
package com.ixlevel.app.post.detail.contract;

import com.ixlevel.app.repository.model.post.PostQueryType;

public final class PostTypeEnumMapping {

  public static final int[] $EnumSwitchMapping$0 = new int[PostQueryType.values().length];
  public static final int[] $EnumSwitchMapping$1;
  public static final int[] $EnumSwitchMapping$2;

  static {
    // Eight constants coded 1 to 8, with SUPERPLACE as 2.
    $EnumSwitchMapping$0[PostQueryType.PLACE.ordinal()] = 1;
    $EnumSwitchMapping$0[PostQueryType.SUPERPLACE.ordinal()] = 2;
    $EnumSwitchMapping$0[PostQueryType.USERPLACE.ordinal()] = 3;
    $EnumSwitchMapping$0[PostQueryType.EVENT.ordinal()] = 4;
    $EnumSwitchMapping$0[PostQueryType.ARTICLE.ordinal()] = 5;
    $EnumSwitchMapping$0[PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT.ordinal()] = 6;
    $EnumSwitchMapping$0[PostQueryType.COLLECTION.ordinal()] = 7;
    $EnumSwitchMapping$0[PostQueryType.ROUTE.ordinal()] = 8;
    // SUPERPLACE is left out here, so it reads 0, and the later constants shift down: EVENT is 3
    // here but 4 in the first table.
    $EnumSwitchMapping$1 = new int[PostQueryType.values().length];
    $EnumSwitchMapping$1[PostQueryType.PLACE.ordinal()] = 1;
    $EnumSwitchMapping$1[PostQueryType.USERPLACE.ordinal()] = 2;
    $EnumSwitchMapping$1[PostQueryType.EVENT.ordinal()] = 3;
    $EnumSwitchMapping$1[PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT.ordinal()] = 4;
    $EnumSwitchMapping$1[PostQueryType.ARTICLE.ordinal()] = 5;
    $EnumSwitchMapping$1[PostQueryType.COLLECTION.ordinal()] = 6;
    $EnumSwitchMapping$1[PostQueryType.ROUTE.ordinal()] = 7;
    // Again eight constants, but COLLECTION and ROUTE (5, 6) come before the two article types (7,
    // 8).
    $EnumSwitchMapping$2 = new int[PostQueryType.values().length];
    $EnumSwitchMapping$2[PostQueryType.PLACE.ordinal()] = 1;
    $EnumSwitchMapping$2[PostQueryType.SUPERPLACE.ordinal()] = 2;
    $EnumSwitchMapping$2[PostQueryType.USERPLACE.ordinal()] = 3;
    $EnumSwitchMapping$2[PostQueryType.EVENT.ordinal()] = 4;
    $EnumSwitchMapping$2[PostQueryType.COLLECTION.ordinal()] = 5;
    $EnumSwitchMapping$2[PostQueryType.ROUTE.ordinal()] = 6;
    $EnumSwitchMapping$2[PostQueryType.ARTICLE.ordinal()] = 7;
    $EnumSwitchMapping$2[PostQueryType.ARTICLE_CONNECT_TO_PLACE_OR_EVENT.ordinal()] = 8;
  }
}
