package com.garvotor.outsdk.component;

/**
 * Told when the title bar's back button is clicked, in place of finishing the activity.
 */
public interface BackPressedListener {
	void onBackPressed();
}
