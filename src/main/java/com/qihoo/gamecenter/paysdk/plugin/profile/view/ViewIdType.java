/*
 * Its ordinals serve as view ids: title 1, body 2.
 */
package com.qihoo.gamecenter.paysdk.plugin.profile.view;

public enum ViewIdType
{
  NULL_VIEW_ID, PROFILE_TITLE_ID, PROFILE_BODY_ID;
}
