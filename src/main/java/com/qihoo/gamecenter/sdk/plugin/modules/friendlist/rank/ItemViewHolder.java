/*
 * Finds each child view of a ranking row once, by resource names resolved against the owning
 * adapter's activity, so the adapter can refill a recycled row without repeated lookups. The text
 * fields use the package's own TextView type, which offers setTextOptimized, rather than the
 * platform one.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.TextView;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.ResourceHelper;

final class ItemViewHolder {
  final FriendItemHolder holder;
  public ImageView headshot;
  public ImageView headshotMark;
  public View myView;
  public TextView numText;
  public View root;
  public TextView friendName;
  public TextView friendScore;
  public ImageView top1Icon;
  public ImageView top2Icon;
  public ImageView top3Icon;

  public ItemViewHolder(FriendItemHolder holder, View view) {
    this.holder = holder;
    this.root = view;
    // Reads holder.adapter, so FriendItemHolder must assign its adapter before constructing this
    // object; it does so on the line before.
    this.headshotMark = ((ImageView) root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "headshot_mark")));
    this.headshot = ((ImageView) root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "headshot")));
    this.friendName = ((TextView) root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "friend_name")));
    this.friendScore = ((TextView) root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "friend_score")));
    this.top1Icon = ((ImageView) root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "top1")));
    this.top2Icon = ((ImageView) root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "top2")));
    this.top3Icon = ((ImageView) root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "top3")));
    this.numText = ((TextView) root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "numTextView")));
    // The mark for the signed-in user's own row; the adapter shows it only for ranks above three
    // when the ids match.
    this.myView = root.findViewById(ResourceHelper.getViewId(holder.adapter.activity, "MyView"));
  }
}
