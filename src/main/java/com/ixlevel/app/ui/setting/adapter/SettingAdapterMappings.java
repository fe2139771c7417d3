/*
 * Holds two lookup tables indexed by SettingItemType ordinal that turn a constant into a small
 * case number. The first table numbers four constants from 1 to 4, and the second numbers thirteen
 * from 1 to 13. Every constant not listed keeps the array default of 0, so a switch that reads
 * these numbers falls to its default case for it.
 */
package com.ixlevel.app.ui.setting.adapter;

// Ordinal-to-branch tables for switches over SettingItemType.
public final class SettingAdapterMappings {
   public static final int[] $EnumSwitchMapping$0 = new int[SettingItemType.values().length];
   public static final int[] $EnumSwitchMapping$1;

   static {
      // Numbering starts at 1 so that 0 stays free to mean no case.
      $EnumSwitchMapping$0[SettingItemType.CALL.ordinal()] = 1;
      $EnumSwitchMapping$0[SettingItemType.NOTIFICATION.ordinal()] = 2;
      $EnumSwitchMapping$0[SettingItemType.LOCATION.ordinal()] = 3;
      $EnumSwitchMapping$0[SettingItemType.CHECK_UPDATE.ordinal()] = 4;
      // Sized from values() like the first table, with one slot per constant, so indexing by any
      // ordinal stays in range.
      $EnumSwitchMapping$1 = new int[SettingItemType.values().length];
      $EnumSwitchMapping$1[SettingItemType.EDIT_PROFILE.ordinal()] = 1;
      $EnumSwitchMapping$1[SettingItemType.MY_COMMENT.ordinal()] = 2;
      $EnumSwitchMapping$1[SettingItemType.MY_SAVE.ordinal()] = 3;
      $EnumSwitchMapping$1[SettingItemType.MY_CHECK_IN.ordinal()] = 4;
      $EnumSwitchMapping$1[SettingItemType.MY_DISCOVERIES.ordinal()] = 5;
      $EnumSwitchMapping$1[SettingItemType.MY_BADGE.ordinal()] = 6;
      $EnumSwitchMapping$1[SettingItemType.CHAT.ordinal()] = 7;
      $EnumSwitchMapping$1[SettingItemType.FEED_BACK.ordinal()] = 8;
      $EnumSwitchMapping$1[SettingItemType.ABOUT_US.ordinal()] = 9;
      $EnumSwitchMapping$1[SettingItemType.HOW_CREATE_EXPERIENCE.ordinal()] = 10;
      $EnumSwitchMapping$1[SettingItemType.SHARE_APP.ordinal()] = 11;
      $EnumSwitchMapping$1[SettingItemType.PRIVACY.ordinal()] = 12;
      $EnumSwitchMapping$1[SettingItemType.DEBUG_CONFIG.ordinal()] = 13;
   }
}
