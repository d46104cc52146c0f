package com.garvotor.outsdk.component;

/** Told when the back button of a CustomTitleBar is clicked. */
public interface BackPressedListener {
	void onBackPressed();
}
