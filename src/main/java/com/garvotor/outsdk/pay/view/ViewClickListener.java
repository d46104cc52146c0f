package com.garvotor.outsdk.pay.view;

import android.view.View;

/**
 * Told of a click on a header button, with the button.
 */
public interface ViewClickListener {
	void onViewClick(View view);
}
