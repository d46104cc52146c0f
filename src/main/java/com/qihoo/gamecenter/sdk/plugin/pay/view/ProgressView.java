package com.qihoo.gamecenter.sdk.plugin.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a tip line, shown while a request runs. The second constructor argument is the
 * caller's skin version, which this plain view does not need.
 */
public class ProgressView extends LinearLayout {
	private final ProgressBar bar;
	private final TextView tipView;

	public ProgressView(Context context, String skin) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		bar = new ProgressBar(context);
		addView(bar);
		tipView = new TextView(context);
		tipView.setTextColor(Color.BLACK);
		addView(tipView);
		setVisibility(View.GONE);
	}

	public final void setViewTips(String tip) {
		tipView.setText(tip);
	}

	public final void start() {
		setVisibility(View.VISIBLE);
	}

	public final void stop() {
		setVisibility(View.GONE);
	}
}
