package com.garvotor.outsdk.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a tip line over the screen while a request runs; it takes the touches under it.
 * show/start and hide/stop show and hide it.
 */
public class ProgressView extends LinearLayout {
	private final TextView tipView;

	public ProgressView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		addView(new ProgressBar(context));
		tipView = new TextView(context);
		tipView.setTextColor(Color.WHITE);
		addView(tipView);
		setVisibility(View.GONE);
	}

	public void setTipText(String text) {
		tipView.setText(text);
	}

	public ProgressView setMessage(String text) {
		setTipText(text);
		return this;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void start() {
		show();
	}

	public void stop() {
		hide();
	}
}
