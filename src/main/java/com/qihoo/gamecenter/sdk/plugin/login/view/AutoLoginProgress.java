/*
 * Builds the full-screen overlay shown while an automatic login runs. It holds a 300 dp box near
 * the top with a single-line message row above a loading icon and the login_ongoing label, plus an
 * optional switch-account button in the top-right corner. The constructor only lays out views;
 * updateMessage must be called to fill in the message, decide visibility from the login intent and
 * start the icon's rotation. hide() undoes that by dropping the view from layout and stopping the
 * animation. The skin name given at construction picks the images DrawableLoader applies to each
 * part.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

public class AutoLoginProgress extends RelativeLayout implements Hideable {

	private LinearLayout container;

	private TextView messageView;
	private ImageView loadingIcon;
	private float textSize;
	
	private DrawableLoader resourceLoader;

	/**
	 * The login intent is read here for the show_autologin_switch extra and again in
	 * updateMessage, where IntentUtils decides whether the overlay stays hidden.
	 */
	private Intent loginIntent;
	LoginCallback callback;
	private String skinName; 

	public AutoLoginProgress(Context context, Intent intent, String skinName, LoginCallback callback) {
		super(context);
		this.skinName = skinName;
		this.loginIntent = intent;
		this.callback = callback;
		this.resourceLoader = DrawableLoader.getInstance(context);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setLayoutParams(layoutParams);

		// Text size in dip for both text rows: 13.3 on screens SdkUtils counts as small, 14
		// otherwise.
		if (SdkUtils.isSmallScreen(context)) {
			textSize = 13.3f;
		} else {
			textSize = 14f;
		}

		// The box is 300 dp wide and wraps its two rows in height; it is pinned 70 dp below the
		// top and centred horizontally, with a 9-patch background from the current skin.
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(context, 300), LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams2.topMargin = SdkUtils.dipToPx(context, 70);

		container = new LinearLayout(context);
		container.setLayoutParams(layoutParams2);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setOrientation(LinearLayout.VERTICAL);

		this.resourceLoader.setBackground(container, "wait_bg.9.png", skinName); 
	
		addView(container);

		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams3_1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams3_1.bottomMargin = SdkUtils.dipToPx(context, 13);
		layoutParams3_1.topMargin = SdkUtils.dipToPx(context, 13);
		layout.setLayoutParams(layoutParams3_1);
		layout.setGravity(Gravity.CENTER);

		messageView = new TextView(context);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(layoutParams3);
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		// A single line keeps a long message from growing the box; updateMessage also cuts
		// usernames to 15 characters for this row.
		messageView.setSingleLine();
		layout.addView(messageView);

		container.addView(layout);

		LinearLayout layout2 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams4_1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams4_1.bottomMargin = SdkUtils.dipToPx(context, 13);
		layout2.setLayoutParams(layoutParams4_1);
		layout2.setGravity(Gravity.CENTER);

		loadingIcon = new ImageView(context);
		// A fixed 25x25 dp square with 8 dp before the label; its image and animation are set only
		// in updateMessage, so it stays blank until then.
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 25) , SdkUtils.dipToPx(context, 25));
		layoutParams4.rightMargin = SdkUtils.dipToPx(context, 8);
		loadingIcon.setLayoutParams(layoutParams4);
		layout2.addView(loadingIcon);

		TextView loadingText = new TextView(context);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingText.setLayoutParams(layoutParams5);
		loadingText.setTextColor(0xff4c4c4c);
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		loadingText.setText(StringResources.getString(StringIds.login_ongoing));
		layout2.addView(loadingText);

		container.addView(layout2);
		
		// The switch-account button is created only when the intent carries show_autologin_switch
		// set to true; its clicks go to a SwitchAccountClickListener built with this overlay.
		if (loginIntent.getBooleanExtra("show_autologin_switch", false)) {
	        RelativeLayout switchAccountBtn = new RelativeLayout(context);
	        
	        RelativeLayout.LayoutParams switchAccountBtnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        switchAccountBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        switchAccountBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        switchAccountBtnLayoutParams.alignWithParent = true;
	        switchAccountBtnLayoutParams.topMargin = SdkUtils.dipToPx(context, 20);
	        switchAccountBtnLayoutParams.rightMargin = SdkUtils.dipToPx(context, 20);
	        
	        resourceLoader.setBackground(switchAccountBtn, "switch_btn_bg.9.png", skinName);
	        
	        switchAccountBtn.setLayoutParams(switchAccountBtnLayoutParams);

	        RelativeLayout.LayoutParams switchAccountBtnTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        TextView switchAccountBtnText = new TextView(context);
	        switchAccountBtnText.setLayoutParams(switchAccountBtnTextLayoutParams);
	        switchAccountBtnText.setText(StringResources.getString(StringIds.switch_account));
	        switchAccountBtnText.setTextColor(Color.WHITE);
	        switchAccountBtnText.setGravity(Gravity.CENTER);
	        switchAccountBtnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
	        switchAccountBtnText.setPadding(SdkUtils.dipToPx(context, 5), SdkUtils.dipToPx(context, 2), SdkUtils.dipToPx(context, 5), 0);
	        switchAccountBtnText.setCompoundDrawablePadding(SdkUtils.dipToPx(context, 5));
	        resourceLoader.setCompoundDrawables(switchAccountBtnText, "switch_btn_left.png", null, skinName);
	        switchAccountBtn.setOnClickListener(new SwitchAccountClickListener(this));
	        
	        switchAccountBtn.addView(switchAccountBtnText);
	        addView(switchAccountBtn);
	    }
		
	}
	
	@Override
	public final void hide() {
		// GONE removes the overlay from layout, and clearing the animation stops the endless
		// rotation that updateMessage started.
		setVisibility(View.GONE);
		loadingIcon.clearAnimation();
	}

	/**
	 * The message comes from the extras key login_progress_msg when it is non-empty; otherwise it
	 * is an HTML line with the user360 label in grey and the username in orange, and a null map
	 * leaves the message empty. Long names are cut: a 20-character name becomes its first 15
	 * characters plus "...", 18 in all. A null or empty name gives an empty orange part.
	 */
	public final void updateMessage(Map extras) {
		String msg =  "";
		if (extras != null) {
			msg = (String) extras.get("login_progress_msg");
			if (TextUtils.isEmpty(msg)) {
				String username = (String) extras.get("login_progress_username");
				String userText = null;
				if (TextUtils.isEmpty(username) || username == null) {
					userText = "";
				} else if (username.length() <= 15) {
					userText = username;
				} else {
					userText = username.substring(0, 15) + "...";
				}
				msg = "<font color='#666666'>" + StringResources.getString(StringIds.user360) + "</font>" + "&nbsp;<font color='#ff7f16'>" +userText + "</font>";
			}
		}
		// Html.fromHtml turns the font tags and &nbsp; into styled text; a plain message string
		// also passes through it.
		messageView.setText(Html.fromHtml(msg));

		// Visibility is recomputed on every call, so an overlay hidden by hide() becomes visible
		// again here unless shouldHideProgress holds for the login intent.
		if (IntentUtils.shouldHideProgress(loginIntent)) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}

		ImageView loading = loadingIcon;

		resourceLoader.setBackground(loading, "qihoo_loadingmotion.png", skinName);

		// The icon turns about its own centre (0.5, 0.5 relative to itself). A repeat count of -1
		// makes it never end, and the linear interpolator gives one full turn per 1000 ms at
		// constant speed.
		RotateAnimation rotateAnimation = new RotateAnimation(
				0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		loading.setAnimation(rotateAnimation);
	}

}
