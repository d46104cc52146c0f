package com.garvotor.outsdk.component;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final CustomTabView tabView;

	TabClickListener(CustomTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onClick(View v) {
		// The tab's view carries its index as its tag.
		tabView.selectTab(((Integer) v.getTag()).intValue(), false);
	}
}
