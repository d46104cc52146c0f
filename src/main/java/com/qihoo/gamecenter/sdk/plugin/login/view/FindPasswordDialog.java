/*
 * Builds the find-password panel, a 320 dp box on the login background with a back arrow overlaid
 * in its top-left corner. Inside are a title image, two dotted tips each followed by a grey
 * clickable link line, and a full-width confirm button. The content rows sit in one inner
 * RelativeLayout, each placed BELOW the previous one through its ViewId ordinal, so reordering
 * rows means changing those rules. The confirm button and the back arrow share one
 * ButtonClickListener3, and both links use a LinkSpan; all of these are built with this panel.
 * show() makes the panel visible and hides the activity's soft keyboard, while hide() only sets it
 * GONE.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class FindPasswordDialog extends RelativeLayout implements Hideable {

	/**
	 * These package-visible fields can be reached by the listener and span classes of this package
	 * that receive the panel.
	 */
	LoginCallback callback;
	ImageView backButton;
	private RelativeLayout contentLayout;
	Button knowButton;
	Intent intent;
	/**
	 * Built in the field initializer, so it exists before the constructor body runs; knowButton
	 * and backButton then share this one instance.
	 */
	private OnClickListener clickListener = new ButtonClickListener3(this);
	TextView titleView;

	Activity activity;
	TextView emailView;
	TextView httpView;
	private DrawableLoader resourceLoader;
	private String skinName; 

	public FindPasswordDialog(Activity activity, String skinName, Intent intent, LoginCallback callback) {
		super(activity);
		this.activity = activity;
		
		this.skinName = skinName; 
		
		this.intent = intent;
		this.callback = callback;
		this.resourceLoader = DrawableLoader.getInstance(this.activity);

		setBackgroundDrawable(resourceLoader.getDrawable("login_bg.9.png", skinName));
		setLayoutParams(new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 320f), LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		
		Context context = activity;
		
		// 8 dp doubled gives a 16 dp margin on all four sides of the content block.
		int padding = SdkUtils.dipToPx(context, 8.0f) * 2;
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.leftMargin = padding;
		contentLayoutParams.rightMargin = padding;
		contentLayoutParams.topMargin = padding;
		contentLayoutParams.bottomMargin = padding;
		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(contentLayoutParams);
		addView(contentLayout);

		TextView textView = new TextView(context);
		// The title is carried by its background image at a fixed 74x16 dp, centred, with 6 dp
		// above and 18 dp below.
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
				SdkUtils.dipToPx(context, 74), SdkUtils.dipToPx(context, 16));
		textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		textViewLayoutParams.topMargin = SdkUtils.dipToPx(context, 6);
		textViewLayoutParams.bottomMargin = SdkUtils.dipToPx(context, 18);
		textView.setLayoutParams(textViewLayoutParams);
		textView.setId(ViewId.FIND_PWD_TITLE_ID.ordinal());
		textView.setGravity(Gravity.CENTER );
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setTextColor(Color.parseColor("#FF7F16"));
		textView.getPaint().setFakeBoldText(true);
		
		resourceLoader.setBackground(textView, "find_pwd_title.png", skinName);
		
		contentLayout.addView(textView);

		TextView textView1 = new TextView(context);
		RelativeLayout.LayoutParams layoutParams34 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams34.bottomMargin = SdkUtils.dipToPx(context, 14);
		// Chain order is title, tip 1, link, tip 2, email line, button row; each row hangs below
		// the id of the row before it.
		layoutParams34.addRule(RelativeLayout.BELOW,ViewId.FIND_PWD_TITLE_ID.ordinal());
		
		textView1.setLayoutParams(layoutParams34);
		textView1.setId(ViewId.FIND_PWD_TIP_VIEW_ID.ordinal());
		textView1.setTextColor(Color.BLACK);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView1.setGravity(Gravity.CENTER_VERTICAL);
		// The dot image is added as a compound drawable, set 6 dp from the tip text.
		this.resourceLoader.setCompoundDrawables(textView1, "dot.png", null, skinName);
		textView1.setText(StringResources.getString(StringIds.find_pwd_tip_1));
		textView1.setCompoundDrawablePadding(SdkUtils.dipToPx(context, 6));

		contentLayout.addView(textView1);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_TIP_VIEW_ID.ordinal());
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		layoutParams1.leftMargin = SdkUtils.dipToPx(context, 16);
		layoutParams1.bottomMargin = SdkUtils.dipToPx(context, 20);
		httpView = new TextView(context);
		httpView.setLayoutParams(layoutParams1);
		httpView.setId(ViewId.FIND_PWD_HTTP_ID.ordinal());
		httpView.setTextColor(Color.parseColor("#666666"));
		httpView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// The link text is wrapped in a SpannableString so SdkUtils.setClickableSpan can attach a
		// LinkSpan built with this panel, grey #666666 and white; the four integers go to that
		// helper as given.
		final SpannableString ss = new SpannableString(StringResources.getString(StringIds.find_pwd_url));
		SdkUtils.setClickableSpan(httpView, ss, 
				new LinkSpan(this,Color.parseColor("#666666"), 
						Color.WHITE),2, 10,1,11);
		contentLayout.addView(httpView);

		
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams2.bottomMargin = SdkUtils.dipToPx(context, 14);
		layoutParams2.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_HTTP_ID.ordinal());
		TextView textView2 = new TextView(context);
		textView2.setId(ViewId.FIND_PWD_TIP2_ID.ordinal());
		textView2.setLayoutParams(layoutParams2);
		textView2.setTextColor(Color.BLACK);
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView2.setText(StringResources.getString(StringIds.find_pwd_tip_2));
		this.resourceLoader.setCompoundDrawables(textView2, "dot.png", null, skinName);
		textView2.setCompoundDrawablePadding(SdkUtils.dipToPx(context, 6));
		contentLayout.addView(textView2);
		
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.BELOW,ViewId.FIND_PWD_TIP2_ID.ordinal());
		layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams3.bottomMargin = SdkUtils.dipToPx(context, 20);
		
		layoutParams3.leftMargin = SdkUtils.dipToPx(context, 16);
		emailView = new TextView(context);
		emailView.setLayoutParams(layoutParams3);
		emailView.setId(ViewId.E_MAIL_TO_TIP_ID.ordinal());
		
		emailView.setTextColor(Color.parseColor("#666666"));
		emailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		

		// Same helper for the email line, but its LinkSpan gets transparent instead of white and
		// different integer arguments.
		final SpannableString mailString = new SpannableString(StringResources.getString(StringIds.find_pwd_email));
		
		SdkUtils.setClickableSpan(emailView, mailString, 
				new LinkSpan(this,Color.parseColor("#666666"), 
						Color.TRANSPARENT),5, 25,4,25);
		
		contentLayout.addView(emailView);

		RelativeLayout.LayoutParams buttonParent = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		buttonParent.addRule(RelativeLayout.BELOW, ViewId.E_MAIL_TO_TIP_ID.ordinal());
		buttonParent.bottomMargin = SdkUtils.dipToPx(context, 14);

		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(buttonParent);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);

		knowButton = new Button(context);
		knowButton.setId(ViewId.I_KNOW_VIEW_ID.ordinal());
		// -1 is MATCH_PARENT, so the button spans the whole row at a fixed 47 dp height.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47f));
		knowButton.setLayoutParams(buttonParams);
		knowButton.setGravity(Gravity.CENTER);
		knowButton.setTextColor(Color.WHITE);
		knowButton.setText(StringResources.getString(StringIds.pay_iknow_btn));
		knowButton.setOnClickListener(clickListener);

		// The normal image, then the pressed image passed for the two other states, all from the
		// current skin.
		resourceLoader.setBackground(knowButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", skinName);

		ll.addView(knowButton);
		contentLayout.addView(ll);

		// The back arrow goes on the outer layout, not contentLayout, so it overlays the content
		// 12 dp from the left and 16 dp from the top; 4 dp padding leaves a 26 dp image in a 34 dp
		// square.
		RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(context, 34), SdkUtils.dipToPx(context, 34));
		backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		backLayoutParams.leftMargin = SdkUtils.dipToPx(context, 12f);
		backLayoutParams.topMargin = SdkUtils.dipToPx(context, 16f);
		backButton = new ImageView(context);
		int padding2 = SdkUtils.dipToPx(context, 4);
		backButton.setPadding(padding2, padding2, padding2, padding2);
		backButton.setScaleType(ScaleType.FIT_XY);
		backButton.setLayoutParams(backLayoutParams);
		backButton.setOnClickListener(this.clickListener);
		backButton.setScaleType(ScaleType.FIT_XY);
		this.resourceLoader.setBackground(backButton, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png", null, skinName);
		addView(backButton);
		
	}

	@Override
	public final void hide() {
		// GONE frees the panel's space in the parent layout, unlike INVISIBLE.
		setVisibility(View.GONE);
	}
	
	public final void show(){
		setVisibility(View.VISIBLE);
		SdkUtils.hideSoftInput(activity);
	}
}
