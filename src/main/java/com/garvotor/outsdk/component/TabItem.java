package com.garvotor.outsdk.component;

import android.view.View;

/**
 * One tab of a CustomTabView: its title, its two backgrounds (normal, selected) and its page.
 */
public class TabItem {
	/** The content of a tab: its view, told when the tab is shown (onLoad) and left (onUnload). */
	public interface Page {
		View getView();

		void onLoad();

		void onUnload();
	}

	final CustomTabView tabView;
	public String title;
	public int[] backgroundIds;
	public Page page;

	public TabItem(CustomTabView tabView) {
		this.tabView = tabView;
	}
}
