/*
 * Builds a fixed-height bar as a FrameLayout whose children are placed by gravity: one helper
 * makes both buttons and pins them left and right, and the title sits centred. Click handling is
 * attached later through setBackBtn and setMenuBtn, which wrap the given ViewClickListener.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

/**
 * The pay screens' header: a back button on the left, the title in the middle and a menu button on
 * the right. The menu button stays selected from its click until refresh() (the menu closed).
 */
public class PayHeaderView extends FrameLayout {
	private final TextView backButton;
	private final TextView titleText;
	private final TextView menuButton;

	public PayHeaderView(Activity activity, Intent intent) {
		super(activity);
		ResourceManager resources = ResourceManager.getInstance(activity);
		resources.setBackground(this, -2080374572);
		int padding = SdkUtils.dipToPx(activity, 6);
		// Vertical padding is half the horizontal one, 3dp against 6dp, inside the 42dp height.
		setPadding(padding, padding / 2, padding, padding / 2);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 42)));
		backButton = button(activity, resources, OutRes.getString(OutRes.string.go_back), Gravity.LEFT | Gravity.CENTER_VERTICAL);
		menuButton = button(activity, resources, "\u83dc\u5355", Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		titleText = new TextView(activity);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.parseSize(activity, 16));
		// Added after both buttons, so a long title draws above them where they overlap.
		addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	private TextView button(Activity activity, ResourceManager resources, String text, int gravity) {
		TextView button = new TextView(activity);
		button.setMinimumWidth(SdkUtils.dipToPx(activity, 50));
		button.setGravity(Gravity.CENTER);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.parseSize(activity, 13.3f));
		// Back and menu share the same three background resource numbers through ResourceManager.
		resources.setBackground(button, -2080374748, -2080374747, -2080374747);
		// The 30dp height fits the 36dp left inside the bar after its 3dp top and bottom padding.
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, SdkUtils.dipToPx(activity, 30), gravity));
		return button;
	}

	/**
	 * Each call replaces the previous click listener; l gets the clicked view.
	 */
	public void setBackBtn(final ViewClickListener l) {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onViewClick(v);
			}
		});
	}

	public void setMenuBtn(final ViewClickListener l) {
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the listener runs, so the listener already sees the button selected.
				v.setSelected(true);
				l.onViewClick(v);
			}
		});
	}

	public void setTitleTxt(String title) {
		titleText.setText(title);
	}

	public void refresh() {
		menuButton.setSelected(false);
	}
}
