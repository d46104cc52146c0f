/*
 * Builds, in code, a one-button prompt dialog for an activity: a title, an orange divider, the
 * message, an OK button, and a close icon in the top-right corner. They sit in a 320dp-wide box
 * centred on a full-screen layout. Texts and the resource version come from intent extras read
 * once in the constructor. Both buttons share one OkDlgViewClickListener, which uses the
 * package-visible ctx, okButton and closeButton fields to report the choice back to the activity
 * and finish it.
 */
package com.qihoo.gamecenter.sdk.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;

public class OkDlgView extends RelativeLayout {

	/**
	 * Package-visible for the click listener, which casts it to ActivityInitInterface, so the
	 * hosting activity must implement that interface.
	 */
	Activity ctx = null;
	private DrawableLoader resourceHelper;

	/**
	 * Passed with every drawable lookup and background set below.
	 */
	private String version = null;

	private String text = null;

	private String title = null;

	private String okButtonText = null;

	/**
	 * The listener compares clicked views with this field and closeButton by identity to tell OK
	 * from close.
	 */
	Button okButton = null;

	ImageView closeButton = null;

	private View.OnClickListener clickListener = new OkDlgViewClickListener(this);

	public OkDlgView(final Activity ctx, Intent intent) {
		super(ctx);

		this.ctx = ctx;

		version = intent.getStringExtra("insdk_version");

		// 内容
		text = intent.getStringExtra("dlg_text");
		// 标题
		title = intent.getStringExtra("dlg_title");
		// 确定按钮名称
		okButtonText = intent.getStringExtra("dlg_okbtn_txt");

		resourceHelper = DrawableLoader.getInstance(ctx);

		// Filling the parent and centring its child places the fixed-width content box in the
		// middle of the screen.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(layoutParams);
		this.setGravity(Gravity.CENTER);
		
		RelativeLayout contentLayout = new RelativeLayout(ctx);
		contentLayout.setLayoutParams(new LayoutParams(SdkUtils.dipToPx(ctx, 320), LayoutParams.WRAP_CONTENT));
		contentLayout.setBackgroundDrawable(resourceHelper.getDrawable("dialog_bg.9.png", version));
		
		//标题
		final TextView titleTv = new TextView(ctx);
		// Ids 1, 2 and 3 are what the later BELOW rules point at, stacking title, line, text and
		// buttons in that order; changing an id means changing the rule that refers to it.
		titleTv.setId(1);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, SdkUtils.dipToPx(ctx, 41));
		lp.leftMargin = SdkUtils.dipToPx(ctx, 14);
		titleTv.setLayoutParams(lp);
		titleTv.setTextColor(Color.parseColor("#ff7f16"));
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleTv.setGravity(Gravity.CENTER_VERTICAL);

		//「设置标题」
		titleTv.setText(title);
		contentLayout.addView(titleTv);
		
		//线
		ImageView lineIv = new ImageView(ctx);
		lineIv.setId(2);

		lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, SdkUtils.dipToPx(ctx, 4));
		// The divider spans the box minus 6dp on each side, directly under the 41dp-high title
		// row.
		lp.addRule(RelativeLayout.BELOW, 1);//titleTv.getId()
		lp.leftMargin = SdkUtils.dipToPx(ctx, 6);
		lp.rightMargin = SdkUtils.dipToPx(ctx, 6);
		lineIv.setLayoutParams(lp);
		lineIv.setBackgroundColor(Color.parseColor("#ffb273"));
		
		contentLayout.addView(lineIv);
		
		//内容
		TextView contentTv = new TextView(ctx);
		contentTv.setId(3);

		lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The message wraps within the box width less 14dp margins on both sides.
		lp.addRule(RelativeLayout.BELOW, 2);//lineIv.getId()
		lp.topMargin = SdkUtils.dipToPx(ctx, 14);
		lp.leftMargin = SdkUtils.dipToPx(ctx, 14);
		lp.rightMargin = SdkUtils.dipToPx(ctx, 14);
		contentTv.setIncludeFontPadding(false);
		contentTv.setLayoutParams(lp);
		contentTv.setTextColor(Color.parseColor("#000000"));
		contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);

		contentTv.setText(text);
		
		contentLayout.addView(contentTv);
		
		//確定
		LinearLayout btnLayout_down = new LinearLayout(ctx);
		
		lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, 3);//contentTv.getId()
		lp.topMargin = SdkUtils.dipToPx(ctx, 14);
		btnLayout_down.setLayoutParams(lp);
		btnLayout_down.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The OK button is a fixed 214 by 30dp, centred by the row's horizontal gravity, with a
		// 14dp gap beneath it closing the box.
		LinearLayout.LayoutParams lp_l = new LinearLayout.LayoutParams(SdkUtils.dipToPx(ctx, 214), SdkUtils.dipToPx(ctx, 30));
		lp_l.bottomMargin = SdkUtils.dipToPx(ctx, 14);

		okButton = new Button(ctx);
		okButton.setId(4);
		okButton.setLayoutParams(lp_l);

		// 设置确定按钮
		okButton.setPadding(0, SdkUtils.dipToPx(ctx, 10), 0, SdkUtils.dipToPx(ctx, 10));
		okButton.setTextColor(Color.parseColor("#ffffff"));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		okButton.setGravity(Gravity.CENTER);
		okButton.setText(okButtonText);
		// Medium-density screens take the button images under the Mdpi/ prefix; other densities
		// use the unprefixed names.
		if (SdkUtils.isMdpi(ctx)) {
			resourceHelper.setBackground(okButton, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png", version);
		} else {
			resourceHelper.setBackground(okButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png",
					version);
		}
		btnLayout_down.addView(okButton);

		contentLayout.addView(btnLayout_down);

		/*
		 * 关闭按钮
		 */
		closeButton = new ImageView(ctx);
		int padding_l = SdkUtils.dipToPx(ctx, 16);
		int padding_r = SdkUtils.dipToPx(ctx, 16);
		int padding_t = SdkUtils.dipToPx(ctx, 13);
		int padding_b = SdkUtils.dipToPx(ctx, 12);
		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setPadding(padding_l, padding_t, padding_r, padding_b);
		lp = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(ctx, 42), SdkUtils.dipToPx(ctx, 37));
		closeButton.setLayoutParams(lp);
		// Rules added after setLayoutParams still apply because lp is the same object the view now
		// holds.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp.topMargin = 0;
		lp.rightMargin = 0;
		// The close icon is drawn as a background with normal and pressed images; the 42 by 37dp
		// size pins it to the box's top-right corner with no margin.
		resourceHelper.setBackground(closeButton, "close_btn_normal.png", "close_btn_press.png", null, version);
		contentLayout.addView(closeButton);

		addView(contentLayout);

		// Both buttons share one listener, which tells them apart by the clicked view.
		okButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
	}

}
