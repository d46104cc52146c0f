package com.garvotor.outsdk.component;

import android.view.View;

/**
 * The page of a tab.
 */
public interface TabContent {
	View getView();

	/** The page comes to the front. */
	void onShown();

	/** The page leaves the front. */
	void onHidden();
}
