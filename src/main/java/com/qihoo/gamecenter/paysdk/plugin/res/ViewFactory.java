package com.qihoo.gamecenter.paysdk.plugin.res;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * Builds the views that the paysdk screens share.
 */
public final class ViewFactory {
	private static final ViewFactory INSTANCE = new ViewFactory();

	private ViewFactory() {
	}

	public static ViewFactory getInstance() {
		return INSTANCE;
	}

	/** The back button of a screen's title, with the listener. */
	public static View createBackButton(Activity activity, View.OnClickListener listener) {
		Button back = new Button(activity);
		back.setText("Back");
		back.setMinWidth(SdkUtils.dipToPx(activity, 34));
		back.setOnClickListener(listener);
		return back;
	}
}
