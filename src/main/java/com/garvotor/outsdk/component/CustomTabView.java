/*
 * Builds a vertical tab host: a 40dp bar of equal-width text tabs above a frame that fills the
 * remaining height and shows the selected page's view. setTabs must run before selectTab or
 * getSelectedTab, since it creates the items and tabViews arrays they index. Selecting a tab
 * restyles the old and new tab views, swaps the page view into the frame, then calls onUnload on
 * the old page and onLoad on the new one.
 */
package com.garvotor.outsdk.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

/**
 * 自定义TabView
 */
public class CustomTabView extends LinearLayout {

	private Activity activity;
	private LinearLayout tabBar;
	private FrameLayout contentContainer;
	private TabItem[] items;
	private TextView[] tabViews;
	private int selected;
	private ResourceManager resources;
	private OnClickListener tabClickListener = new TabClickListener(this);

	public CustomTabView(Context context) {
		super(context);
		activity = (Activity) context;
		resources = ResourceManager.getInstance(activity);
		setOrientation(LinearLayout.VERTICAL);
		tabBar = new LinearLayout(activity);
		addView(tabBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				SdkUtils.dipToPx(activity, 40)));
		contentContainer = new FrameLayout(activity);
		// Height 0 with weight 1 lets the content frame take all the space left under the tab bar.
		addView(contentContainer, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
	}

	public final TabItem getSelectedTab() {
		return items[selected];
	}

	public final void selectTab(int tabIndex, boolean force) {
		if (selected != tabIndex || force) {
			SdkUtils.hideSoftInput(activity);
			contentContainer.removeAllViews();
			// Old-tab styling is applied before new-tab styling, so on a forced reselect of the
			// same index the selected colour and background win.
			tabViews[selected].setTextColor(Color.parseColor("#979797"));
			tabViews[tabIndex].setTextColor(Color.parseColor("#FF8A00"));
			resources.setBackground(tabViews[selected], items[selected].backgroundIds[0]);
			resources.setBackground(tabViews[tabIndex], items[tabIndex].backgroundIds[1]);
			contentContainer.addView(items[tabIndex].page.getView(),
					new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			// 通知原页面卸载
			items[selected].page.onUnload();
			items[tabIndex].page.onLoad();
			// selected changes only after both page callbacks, so onUnload reaches the page that
			// was showing.
			selected = tabIndex;
		}
	}

	public void setTabs(TabItem[] tabs, int defaultIdx) {
		if (tabs != null && tabs.length > 0) {
			int len = tabs.length;
			this.items = new TabItem[len];
			tabViews = new TextView[len];
			System.arraycopy(tabs, 0, this.items, 0, len);
			// An out-of-range default falls back to the first tab; with three tabs, defaultIdx 5
			// becomes 0.
			if (defaultIdx < 0 || defaultIdx >= len) {
				defaultIdx = 0;
			}
			selected = defaultIdx;
			tabBar.removeAllViews();

			// One params object is shared by every tab, each weighted 1/len, about 0.33 for three
			// tabs, so the bar is split evenly.
			LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT,
					(float) 1 / len);
			param.gravity = Gravity.CENTER_VERTICAL;
			int i = 0;
			for (TabItem item : items) {
				TextView tabView = new TextView(activity);
				tabView.setText(item.title);
				tabView.setGravity(Gravity.CENTER);
				tabView.setTextColor(Color.parseColor("#979797"));
				tabView.setBackgroundColor(Color.WHITE);
				tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						Utils.parseSize(activity, 14.7f));
				// Each tab view carries its position as an Integer tag and all tabs share
				// tabClickListener.
				tabView.setTag(Integer.valueOf(i));
				tabView.setOnClickListener(tabClickListener);

				resources.setBackground(tabView, item.backgroundIds[0], item.backgroundIds[1], 0);

				tabBar.addView(tabView, param);
				tabViews[i] = tabView;
				i++;
			}
			// force is needed because selected already equals defaultIdx, so an unforced call
			// would do nothing and no page would be shown.
			selectTab(defaultIdx, true);
		}
	}

}
