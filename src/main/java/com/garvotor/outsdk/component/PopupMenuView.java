/*
 * Shows a drop-down menu as a transparent, clickable overlay with a 110dp-wide item column pinned
 * to its top-right. The public constructor builds the column and fills it once with bank, phone
 * and record items, plus a service item when FeatureFlags allows it. onViewClick places the column
 * just below an anchor view, starts a ReplyCountTask and makes the overlay visible; dismiss
 * notifies the close listener and hides it. Clicks on the overlay itself go to
 * PopupDismissListener and clicks on rows to one shared PopupItemClickListener, while
 * onItemClickListener, context and serviceBadge stay package-visible.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.config.FeatureFlags;
import com.garvotor.outsdk.pay.task.ReplyCountTask;
import com.garvotor.outsdk.res.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView extends LinearLayout {
	private LinearLayout menuContainer;
	StringIntListener onItemClickListener;
	Context context;
	/**
	 * Badge on the service row, created hidden with tag 0; it stays null when no service item is
	 * added.
	 */
	TextView serviceBadge;

	private OnClickListener itemClickListener = new PopupItemClickListener(
			this, (byte) 0);
	private RefreshListener closeListener;
	private ResourceManager resources;
	private Intent intent;

	/**
	 * Delegates to the private super-only constructor first, then sets every field and child here;
	 * the view starts GONE until onViewClick shows it.
	 */
	public PopupMenuView(Context context, Intent it) {
		this(context);
		this.intent = it;
		this.context = context;
		this.resources = ResourceManager.getInstance(context);
		setClickable(true);
		// RIGHT|TOP gravity puts the menu column at the overlay's top-right; onViewClick later
		// adjusts its margins.
		setGravity(Gravity.RIGHT | Gravity.TOP);
		setBackgroundColor(Color.TRANSPARENT);
		setVisibility(View.GONE);
		setOnClickListener(new PopupDismissListener(this));
		menuContainer = new LinearLayout(getContext());
		menuContainer.setLayoutParams(new LayoutParams(SdkUtils.dipToPx(
				this.context, 110), LayoutParams.WRAP_CONTENT));
		menuContainer.setOrientation(LinearLayout.VERTICAL);
		menuContainer.setGravity(Gravity.CENTER);
		resources.setBackground(menuContainer, -2080374657);
		menuContainer.setPadding(0, SdkUtils.dipToPx(this.context, 15), 0,
				SdkUtils.dipToPx(this.context, 15));
		addView(menuContainer);
		populateItems();
	}

	private PopupMenuView(Context context) {
		super(context);
	}

	/**
	 * Builds one row as a RelativeLayout that carries its ItemTag as the view tag alongside the
	 * shared item listener; the label uses the given params, and only a row whose type is service,
	 * compared case-insensitively, also gets the badge.
	 */
	private View createItemView(ItemTag itemTag, RelativeLayout.LayoutParams tagParams) {
		RelativeLayout itemView = new RelativeLayout(getContext());
		itemView.setOnClickListener(itemClickListener);
		itemView.setTag(itemTag);
		TextView textView = new TextView(getContext());
		textView.setText(itemTag.label);
		textView.setLayoutParams(tagParams);
		textView.setTextColor(-11316397);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Utils.parseSize(getContext(), 13.3f));
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		itemView.addView(textView);
		if ("service".equalsIgnoreCase(itemTag.type)) {
			RelativeLayout.LayoutParams badgeParam = new RelativeLayout.LayoutParams(
					SdkUtils.dipToPx(getContext(), 18), SdkUtils.dipToPx(getContext(),
							18));
			// -1 is RelativeLayout.TRUE, so the badge is pinned to the right edge and centred
			// vertically, 15dp in from the right.
			badgeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			badgeParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			badgeParam.rightMargin = SdkUtils.dipToPx(getContext(), 15);
			this.serviceBadge = new TextView(getContext());
			this.serviceBadge.setLayoutParams(badgeParam);
			this.serviceBadge.setGravity(Gravity.CENTER);
			this.serviceBadge.setTextColor(Color.WHITE);
			this.serviceBadge.setVisibility(View.GONE);
			this.serviceBadge.setTag(Integer.valueOf(0));
			this.serviceBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils
					.parseSize(getContext(), 8.0f));
			this.resources.setBackground(this.serviceBadge,
					67108922);
			itemView.addView(this.serviceBadge);
		}
		return itemView;
	}

	private void populateItems() {
		// The list always holds at least three items, four when the service flag is on.
		List<ItemTag> items = new ArrayList<ItemTag>();
		items.add(new ItemTag("bank", OutRes.getString(OutRes.string.manage_bind_bank_card)));
		items.add(new ItemTag("phone", OutRes.getString(OutRes.string.manage_bind_phone_num)));
		items.add(new ItemTag("record", "交易明细"));
		if (FeatureFlags.isServiceEnabled()) {
			items.add(new ItemTag("service", "客户服务"));
		}
		if (!items.isEmpty()) {
			menuContainer.removeAllViews();
			// Both params objects are built once and shared by all rows: each row is full width
			// and 30dp tall, and each label fills its row with a 35dp left margin.
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(getContext(), 30));
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			layoutParam.leftMargin = SdkUtils.dipToPx(getContext(), 35);
			for (ItemTag item : items) {
				if (item != null) {
					menuContainer
							.addView(
									createItemView(item, layoutParam),
									itemParam);
				}
			}
		}
	}

	/**
	 * The close listener runs before the view is hidden.
	 */
	public final void dismiss() {
		if (this.closeListener != null) {
			this.closeListener.onRefresh();
		}
		setVisibility(View.GONE);
	}

	public final void onViewClick(View anchorView) {
		// Without an anchor the position stays {0, 0}, so the column's top margin ends up at -4dp.
		int position[] = { 0, 0 };
		if (anchorView != null) {
			position = Utils.getPositionInWindow(anchorView);
			int[] windowPoint = Utils.getPositionInWindow(this);
			// Converts the anchor's window y into the overlay's coordinates and adds its height to
			// get the anchor's bottom edge; for example, an anchor at y 300 with height 60 and an
			// overlay at y 50 gives 310.
			position[1] = position[1] - windowPoint[1] + anchorView.getHeight();
		}
		if (position.length >= 2) {
			// A new ReplyCountTask is started on every call, with a ReplyCountCallback bound to
			// this view.
			new ReplyCountTask(context, intent).execute(new ReplyCountCallback(this), new String[0]);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) menuContainer.getLayoutParams();
			param.rightMargin = SdkUtils.dipToPx(context, 6);
			// The column sits 4dp above the anchor's bottom edge and 6dp in from the right.
			param.topMargin = position[1] - SdkUtils.dipToPx(getContext(), 4);
			menuContainer.setLayoutParams(param);
			setVisibility(View.VISIBLE);
		}
	}

	public void setOnCloseListener(RefreshListener l) {
		this.closeListener = l;
	}

	public void setOnItemClickListener(StringIntListener l) {
		this.onItemClickListener = l;
	}

	
}
