/*
 * Full-screen error page that stands in for a web page that failed to load. The constructor builds
 * a scrollable vertical layout in code: an image, error text, a separator, a hint with a refresh
 * link, and two captioned toggle buttons for Wi-Fi and mobile data. The three click listeners are
 * package-private classes that keep a reference back to this view and read and write its
 * package-private fields (context, resourceHelper, the buttons, wifiOn, mobileDataOn,
 * refreshListener). refreshNetworkState sets both toggle images and flags from the device's state.
 * It runs at the end of construction, and WebViewer and NetStateController call it again later.
 */
package com.garvotor.outsdk.web.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;
import com.garvotor.outsdk.util.NetworkUtil;

public class NotOpenView extends LinearLayout {
	
	private TextView refreshButton = null;
	TextView wifiButton = null;
	TextView mobileDataButton = null;
	/**
	 * Cached toggle states: refreshNetworkState sets them from the device, and the click listeners
	 * flip them, so they can differ from the device until the next refresh.
	 */
	boolean wifiOn = false;
	boolean mobileDataOn = false;
	Context context = null;
	/**
	 * Set through setOnRefreshWebview and may stay null; the refresh link then only hides this
	 * view.
	 */
	RefreshCallback refreshListener = null;
	/**
	 * Field initializers run before the constructor body, so these listeners already exist, with
	 * owner set, when the buttons register them below.
	 */
	private RetryClickListener retryListener = new RetryClickListener(this,
			(byte) 0);
	private WifiClickListener wifiListener = new WifiClickListener(this,
			(byte) 0);
	private MobileDataClickListener mobileDataListener = new MobileDataClickListener(
			this, (byte) 0);
	
	ResourceManager resourceHelper;

	public NotOpenView(Context context) {
		super(context);		
		this.context = context;
		// Obtained before the first setDrawable call, since every image below goes through it.
		resourceHelper = ResourceManager.getInstance(this.context);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		setOrientation(VERTICAL);
		
		
		// The scroll view is this layout's only direct child. It fills the parent and is opaque
		// white, and because it is clickable it consumes touches instead of letting them reach
		// views behind it.
		ScrollView scrollView = new ScrollView(this.context);
		scrollView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.setBackgroundColor(0xffffffff);
		scrollView.setClickable(true);
		// setFillViewport stretches topLayout to the viewport height when the content is shorter,
		// so its MATCH_PARENT height takes effect inside the scroll view.
		scrollView.setFillViewport(true);
		addView(scrollView);
		
		LinearLayout topLayout = new LinearLayout(this.context);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		topLayout.setLayoutParams(params);
		topLayout.setOrientation(VERTICAL);
		scrollView.addView(topLayout);
		
		// Sizes are given in dp and converted to pixels by SdkUtils.dipToPx, so the image is 158
		// by 85 dp on any screen density.
		params = new LayoutParams(SdkUtils.dipToPx(this.context, 158.0f), SdkUtils.dipToPx(this.context, 85.0f));
		params.gravity = Gravity.CENTER;
		params.topMargin = SdkUtils.dipToPx(this.context, 20);
		params.bottomMargin = SdkUtils.dipToPx(this.context, 30);
		ImageView mainUpImageView = new ImageView(this.context);
		mainUpImageView.setLayoutParams(params);
		resourceHelper.setDrawable(mainUpImageView, 67108912);
		topLayout.addView(mainUpImageView);
		
		TextView mainUpTextView = new TextView(this.context);
		params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mainUpTextView.setLayoutParams(params);
		mainUpTextView.setGravity(Gravity.CENTER);
		mainUpTextView.setText(OutRes.getString(OutRes.string.web_page_error));
		mainUpTextView.setTextColor(0xff5d5d5d);
		mainUpTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		topLayout.addView(mainUpTextView);
		
		params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = SdkUtils.dipToPx(this.context, 25.0f);
		params.topMargin = SdkUtils.dipToPx(this.context, 25.0f);
		params.rightMargin = SdkUtils.dipToPx(this.context, 0.0f);
		params.leftMargin = SdkUtils.dipToPx(this.context, 0.0f);
		ImageView sepratorImageView = new ImageView(this.context);
		sepratorImageView.setLayoutParams(params);
		// FIT_XY stretches the separator image across the full width that MATCH_PARENT gives it.
		sepratorImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		resourceHelper.setDrawable(sepratorImageView, 67108913);
		topLayout.addView(sepratorImageView);

		// Holds the hint text and the refresh link side by side, centred horizontally.
		LinearLayout mainLayout = new LinearLayout(this.context);
		mainLayout.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainLayout.setGravity(Gravity.CENTER);
		topLayout.addView(mainLayout);
		
		TextView textview = new TextView(this.context);
		LayoutParams textParmas = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textview.setLayoutParams(textParmas);
		textview.setText(OutRes.getString(OutRes.string.restart_then_refresh));
		textview.setTextColor(0xffb1b1b1);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mainLayout.addView(textview);
		
		refreshButton = new TextView(this.context );
		refreshButton.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		refreshButton.setGravity(Gravity.CENTER_VERTICAL);
		refreshButton.setText(OutRes.getString(OutRes.string.refresh));
		refreshButton.setTextColor(0xff8cda22);
		refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// A tap runs RetryClickListener, which calls refreshListener (if set) and hides this view.
		refreshButton.setOnClickListener(this.retryListener);
		resourceHelper.setCompoundDrawables(refreshButton, 67108914, 0, 0);
		mainLayout.addView(refreshButton);
		
		LinearLayout.LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = SdkUtils.dipToPx(this.context, 20); 
		LinearLayout buttonsConainer = new LinearLayout(this.context);
		buttonsConainer.setLayoutParams(buttonParams);
		buttonsConainer.setGravity(Gravity.CENTER);
		topLayout.addView(buttonsConainer);
		
		// Each toggle is a vertical column: an 86 by 76 dp image button with a caption underneath.
		LinearLayout wifiButtonLayout = new LinearLayout(this.context);
		LayoutParams wifiButtonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		wifiButtonLayout.setLayoutParams(wifiButtonParams);
		wifiButtonLayout.setOrientation(VERTICAL);
		buttonsConainer.addView(wifiButtonLayout);
		
		params = new LayoutParams(SdkUtils.dipToPx(this.context, 86), SdkUtils.dipToPx(this.context, 76));
		int dip5 = SdkUtils.dipToPx(this.context, 5);
		params.setMargins(dip5, dip5, dip5, dip5);
		wifiButton = new TextView(this.context);
		wifiButton.setLayoutParams(params);
		wifiButton.setGravity(Gravity.CENTER);
		wifiButton.setText("WIFI");
		wifiButton.setOnClickListener(this.wifiListener);
		// This starting image is provisional; refreshNetworkState at the end of the constructor
		// sets both toggle images from the device.
		resourceHelper.setDrawable(wifiButton, 67108916);
		wifiButtonLayout.addView(wifiButton);

		TextView wifiTextView = new TextView(this.context);
		wifiTextView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		wifiTextView.setGravity(Gravity.CENTER);
		// The caption is padded 22 dp on the left only.
		wifiTextView.setPadding(SdkUtils.dipToPx(this.context, 22), 0, 0, 0);
		wifiTextView.setText("WIFI");
		wifiTextView.setTextColor(0xff5d5d5d);
		wifiTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		wifiButtonLayout.addView(wifiTextView);


		LinearLayout mobileButtonLayout = new LinearLayout(this.context);
		LayoutParams mobileButtonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mobileButtonLayout.setLayoutParams(mobileButtonParams);
		mobileButtonLayout.setOrientation(VERTICAL);
		buttonsConainer.addView(mobileButtonLayout);
		
		LayoutParams mobileParams = new LayoutParams(SdkUtils.dipToPx(this.context, 86), SdkUtils.dipToPx(this.context, 76));
		dip5 = SdkUtils.dipToPx(this.context, 5);
		mobileParams.setMargins(dip5, dip5, dip5, dip5);
		mobileDataButton = new TextView(this.context);
		// the mobile data button shares the wifi button's layout params
		mobileDataButton.setLayoutParams(params);
		mobileDataButton.setGravity(Gravity.CENTER);
		mobileDataButton.setText("2G/3G");
		mobileDataButton.setOnClickListener(this.mobileDataListener);
		resourceHelper.setDrawable(mobileDataButton, 67108910);
		mobileButtonLayout.addView(mobileDataButton);

		TextView mobileDataText = new TextView(this.context);
		mobileDataText.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mobileDataText.setGravity(Gravity.CENTER);
		mobileDataText.setPadding(SdkUtils.dipToPx(this.context, 22), 0, 0, 0);
		mobileDataText.setText("2G/3G");
		mobileDataText.setTextColor(0xff5d5d5d);
		mobileDataText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		mobileButtonLayout.addView(mobileDataText);

		// Must run last, because it draws on wifiButton and mobileDataButton, which are null until
		// they are created above.
		this.refreshNetworkState();
						
	}
	
	
	/**
	 * Updates the wifi and mobile data toggle images to the current device state.
	 */
	public final void refreshNetworkState() {
		
		// Reads the live device state on each call, which corrects any flag that a click listener
		// flipped before the switch actually happened.
		if(NetworkUtil.isWifiEnabled(context)) {
			resourceHelper.setDrawable(wifiButton, 67108916);
			wifiOn = true;
		} else {
			resourceHelper.setDrawable(wifiButton, 67108915);
			wifiOn = false;
		}
		
		if(NetworkUtil.isMobileDataEnabled(context)) {
			resourceHelper.setDrawable(mobileDataButton, 67108911);
			mobileDataOn = true;
		} else {
			resourceHelper.setDrawable(mobileDataButton, 67108910);
			mobileDataOn = false;
		}
	}
	
	/**
	 * Stores the callback that RetryClickListener invokes; WebViewer passes a
	 * WebViewerRefreshCallback that reloads the last requested URL.
	 */
	public void setOnRefreshWebview(RefreshCallback callback) {
		refreshListener = callback;
	}

}
