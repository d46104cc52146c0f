/*
 * Adapter for the friend ranking rows, built on an image-loading base adapter that hands each row
 * its view, position, head image and data item. Each row caches a FriendItemHolder as its view
 * tag. showItem fills in the avatar, name and score. It then shows one of three medal icons for
 * ranks 1 to 3, or the rank number otherwise, and marks the row that belongs to the signed-in
 * user.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendListConstants;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.ResourceHelper;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.adapter.AbsImageAdapter;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class TopFriendAdapter extends AbsImageAdapter {
	private String userId;

	public TopFriendAdapter(Activity activity, ListView lv) {
		super(activity, lv, (byte) 0);
		// The signed-in user's id, read once and compared with each friend's id to mark the user's
		// own row.
		userId = DeviceUtils.getQid();
	}

	public final int getLayoutId() {
		return ResourceHelper.getLayoutId(activity, "qihoo_activity_top_friend_list_item");
	}

	public final String getDataKey() {
		return FriendListConstants.TOP_FRIEND_KEY;
	}

	public final void showItem(View view, int position, Bitmap headImage, Object data) {
		Object holder = view.getTag();
		FriendItemHolder fih = null;
		// Reuses the tag holder on recycled rows; a fresh view gets a new holder stored as its
		// tag.
		if ((holder != null) && ((holder instanceof FriendItemHolder))) {
			fih = (FriendItemHolder) holder;
		} else {
			fih = new FriendItemHolder(this, view);
			view.setTag(fih);
		}
		Logger.debug("gamehome.AbsImageAdapter", "showItem offset = " + position);
		if (headImage != null) {
			fih.views.headshot.setImageBitmap(headImage);
		} else {
			// A gray placeholder avatar is shown while no head image is available.
			fih.views.headshot.setImageResource(ResourceHelper.getDrawableId(fih.adapter.activity, "qihoo_avatar_fb_gray"));
		}
		if ((data instanceof FriendInfo)) {
			FriendInfo info = (FriendInfo) data;
			fih.friend = info;
			fih.views.friendName.setTextOptimized(fih.friend.name);
			// The score is placed into a formatted string resource and rendered as HTML.
			Spanned scoreText = Html.fromHtml(fih.adapter.activity.getString(ResourceHelper.getStringId(fih.adapter.activity, "qihoo_game_friend_score"), info.score));
			fih.views.friendScore.setTextOptimized(scoreText);
			ItemViewHolder thisItem = fih.views;
			int rank = fih.friend.rank;
			// Rows with a rank of 0 or less, or with missing icon or number views, keep whatever
			// indicator state they already had.
			if ((rank > 0) && (thisItem.top1Icon != null) && (thisItem.top2Icon != null) && (thisItem.top3Icon != null) && (
					(thisItem.numText != null))) {
				// Everything is hidden first so that a recycled row does not keep the previous
				// row's medal or mark.
				thisItem.top1Icon.setVisibility(View.GONE);
				thisItem.top2Icon.setVisibility(View.GONE);
				thisItem.top3Icon.setVisibility(View.GONE);
				thisItem.numText.setVisibility(View.GONE);
				thisItem.myView.setVisibility(View.GONE);
				thisItem.numText.setText(String.valueOf(rank));
				// Example: rank 2 shows only the second medal; rank 7 shows the text 7.
				if (rank == 1) {
					thisItem.top1Icon.setVisibility(View.VISIBLE);
				} else if (rank == 2) {
					thisItem.top2Icon.setVisibility(View.VISIBLE);
				} else if (rank == 3) {
					thisItem.top3Icon.setVisibility(View.VISIBLE);
				} else {
					// The own-row mark is checked only for ranks above three, and both ids must be
					// non-empty.
					thisItem.numText.setVisibility(View.VISIBLE);
					// Mark the row of the current user
					if ((!TextUtils.isEmpty(thisItem.holder.adapter.userId)) && (!TextUtils.isEmpty(thisItem.holder.friend.userId)) &&
							(thisItem.holder.adapter.userId.equals(thisItem.holder.friend.userId))) {
						thisItem.myView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
