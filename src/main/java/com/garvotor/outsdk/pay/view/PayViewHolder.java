package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/** The pay container's error tip: a red line of text shown under the field it is about. */
final class PayViewHolder {
	final FrameLayout rootView;
	final TextView textView;

	PayViewHolder(Context context) {
		rootView = new FrameLayout(context);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(0xFFE53935);
		int padding = SdkUtils.dipToPx(context, 4.0f);
		textView.setPadding(padding, padding, padding, padding);
		rootView.addView(textView, new FrameLayout.LayoutParams(-2, -2));
	}
}
