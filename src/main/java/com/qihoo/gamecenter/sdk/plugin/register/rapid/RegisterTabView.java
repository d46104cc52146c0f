/*
 * Lays out a 40dp tab bar above a content area that holds one page at a time. setTabs copies the
 * TabItem array, builds one TextView per item tagged with its index and shows the chosen page
 * through selectTab. selectTab swaps the displayed page, recolors the old and new tabs, resets the
 * old page and calls onShow on the new one. The tab arrays stay null until setTabs runs, so
 * selectTab must not be called before it.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * 
 * 注册方式切换类
 *
 */
public class RegisterTabView extends LinearLayout {
	
	private Activity activity;
	
	/** 标签页 */
	private LinearLayout tabBar;
	
	/** 标签数组 */
	private TabItem[] tabs;
	
	/**
	 * Parallel to tabs; the view at index i belongs to tabs[i].
	 */
	private TextView[] tabViews;
	
	/** 标签点击事件  */
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	
	/** 内容页  */
	private FrameLayout contentContainer;
	
	/** 内容布局  */
	private LayoutParams contentParams;

	/** 当前选中的标签 */
	private int selectedIndex;
	
	/** 插件版本号  */
	private String inSdkVer;
	
	private DrawableLoader imageLoader;
	
	public RegisterTabView(Context context, String inSdkVer) {
		
		super(context);
		activity = (Activity) context;
		this.inSdkVer = inSdkVer;
		this.contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.imageLoader = DrawableLoader.getInstance(activity);
		setOrientation(VERTICAL);
		
		this.tabBar = new LinearLayout(activity);
		addView(tabBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 40)));

		this.contentContainer = new FrameLayout(activity);
		// Height 0 with weight 1 makes the content area fill all the space below the tab bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		addView(contentContainer, params);
	}

	/**
	 * 选中标签或标签内容
	 *
	 * @param pos 点击位置
	 * @param flush 为true时即使位置未变也刷新
	 */
	public final void selectTab(int pos, boolean flush) {
		// pos must lie within 0 to length-1. When pos equals selectedIndex and flush is true, the
		// old and new tabs are the same, so that page is reset and then shown again.
		if (selectedIndex != pos || flush) {
			contentContainer.removeAllViews();
			// The old tab is restyled before the new one, so when both are the same tab the
			// selected look wins.
			tabViews[selectedIndex].setTextColor(Color.parseColor("#979797"));
			tabViews[pos].setTextColor(Color.parseColor("#32a124"));
			imageLoader.setBackground(tabViews[selectedIndex], tabs[selectedIndex].icons[0], inSdkVer);
			imageLoader.setBackground(tabViews[pos], tabs[pos].icons[1], inSdkVer);

			contentContainer.addView(tabs[pos].page.getView(), contentParams);
			// The outgoing page is reset only after the new page has been attached.
			tabs[selectedIndex].page.reset();
			tabs[pos].page.onShow();
			selectedIndex = pos;
		}
	}

	/**
	 * 设置标签页数组和默认选中的标签
	 *
	 * @param tabItems 标签页内容
	 * @param selected 默认选中的标签
	 */
	public void setTabs(TabItem[] tabItems, int selected) {
		if (tabItems != null && tabItems.length > 0) {
			
			int length = tabItems.length;
			
			this.tabs = new TabItem[length];
			this.tabViews = new TextView[length];
			
			// A copy is kept so that later changes to the caller's array do not alter the tabs.
			System.arraycopy(tabItems, 0, tabs, 0, length);

			TextView tab;
			// An out-of-range selection falls back to the first tab; for example, selected 5 with
			// 3 tabs becomes 0.
			if (selected < 0 || selected >= length) {
				selected = 0;
			}
			int pos = 0;
			LinearLayout.LayoutParams params;
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			// One params object is shared by every tab, and each gets weight 1/length, so 3 tabs
			// split the bar into thirds.
			params.weight = 1f / length;
			params.gravity = Gravity.CENTER_VERTICAL;
			for (TabItem tabItem : tabs) {
				tab = new TextView(activity);
			
				tab.setText(tabItem.title);
				tab.setGravity(Gravity.CENTER);
				tab.setTextColor(Color.parseColor("#979797"));
				tab.setBackgroundColor(Color.WHITE);
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
				tab.setTag(Integer.valueOf(pos));
				tab.setOnClickListener(tabClickListener);
				imageLoader.setBackground(tab, tabItem.icons[0], tabItem.icons[1], null, inSdkVer);
				tabViews[pos] = tab;
				tabBar.addView(tab, params);
				pos++;
			}
			// flush forces the first display even when selected equals the initial selectedIndex
			// of 0.
			selectTab(selected, true);
		}
	}
}
