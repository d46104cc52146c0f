package com.garvotor.outsdk.component;

import android.view.View;

/**
 * Selects the tab whose index the clicked tab carries in its tag.
 */
final class TabClickListener implements View.OnClickListener {
	final CustomTabView tabView;

	TabClickListener(CustomTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onClick(View v) {
		tabView.selectTab(((Integer) v.getTag()).intValue(), false);
	}
}
