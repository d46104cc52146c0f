/*
 * Builds a title bar as a frame holding a 30dp-high back text button at its top-left and a centred
 * row of an 18dp logo beside a title text. The back button's clicks go to a BackClickListener
 * given this bar, and setOnBackPressedListener stores its callback in the package-visible
 * backListener field. Strings come from OutRes, and sizes pass through SdkUtils.dipToPx and
 * Utils.parseSize.
 */
package com.garvotor.outsdk.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

/**
 * 自定义TitleBar
 */
public class CustomTitleBar extends FrameLayout {

	Activity activity;
	private ResourceManager resources;
	private TextView titleView;

	BackPressedListener backListener;

	public CustomTitleBar(Context context) {
		super(context);
		activity = (Activity) context;
		resources = ResourceManager.getInstance(activity);
		resources.setBackground(this, -2080374572);
		// Padding is 6dp left and right and 3dp top and bottom, in pixels for the current density.
		setPadding(SdkUtils.dipToPx(activity, 6), SdkUtils.dipToPx(activity, 3), SdkUtils
				.dipToPx(activity, 6), SdkUtils.dipToPx(activity, 3));
		TextView goBackText = new TextView(activity);
		goBackText.setMinimumWidth(SdkUtils.dipToPx(activity, 50));
		goBackText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Utils.parseSize(activity, 13.3f));
		goBackText.setGravity(Gravity.CENTER);
		goBackText.setText(OutRes.getString(OutRes.string.go_back));
		goBackText.setTextColor(Color.WHITE);
		resources.setBackground(goBackText,
				-2080374748, -2080374747,
				-2080374747);
		addView(goBackText,
				new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, SdkUtils.dipToPx(activity, 30)));
		goBackText.setOnClickListener(new BackClickListener(this));

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setGravity(Gravity.CENTER);
		ImageView titleLogo = new ImageView(activity);
		int dp_18 = SdkUtils.dipToPx(activity, 18);
		titleLogo.setLayoutParams(new FrameLayout.LayoutParams(dp_18, dp_18));
		titleLogo.setScaleType(ScaleType.FIT_XY);
		titleLogo.setBackgroundDrawable(resources.getDrawable(67109040));
		linearLayout.addView(titleLogo);
		TextView title = new TextView(activity);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Utils.parseSize(activity, 16));
		title.setText(OutRes.getString(OutRes.string.page_title_reg));
		// The title view is kept in a field so setTitle can later replace the default title string
		// set just above.
		this.titleView = title;
		linearLayout.addView(this.titleView);
		LayoutParams titleParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, SdkUtils.dipToPx(activity, 34));
		// CENTER gravity on these frame params centres the logo and title row in the whole bar,
		// independent of where the back button sits.
		titleParam.gravity = Gravity.CENTER;
		addView(linearLayout, titleParam);
	}

	public CustomTitleBar(Context context, AttributeSet attrs) {
		// This constructor builds no child views and sets neither resources nor titleView, so
		// setTitle depends on the single-argument constructor.
		super(context, attrs);

	}


	public void setOnBackPressedListener(BackPressedListener l) {
		// Only stores the callback in the package-visible field; nothing is invoked here.
		this.backListener = l;
	}


	public void setTitle(String title) {
		this.titleView.setText(title);
	}

}
