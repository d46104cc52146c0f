package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * Selects the tab whose index the clicked tab carries in its tag.
 */
final class TabClickListener implements View.OnClickListener {
	final RegisterTabView tabView;

	TabClickListener(RegisterTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onClick(View v) {
		tabView.selectTab(((Integer) v.getTag()).intValue(), false);
	}
}
