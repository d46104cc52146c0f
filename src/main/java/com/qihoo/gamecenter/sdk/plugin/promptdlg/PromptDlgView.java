/*
 * Builds, in code, a two-button prompt dialog: a 320dp-wide vertical box with a title bar,
 * scrollable message text, and a row of cancel and OK buttons. The box is centred in a full-screen
 * vertical layout. Texts and the resource version are read from intent extras in the constructor.
 * Missing button texts fall back to built-in labels, and a missing title leaves the title empty.
 * Both buttons use one PromptDlgViewClickListener, which reads the package-visible ctx and
 * okButton to report the choice and finish the activity.
 */
package com.qihoo.gamecenter.sdk.plugin.promptdlg;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class PromptDlgView extends LinearLayout {

	/**
	 * The listener casts this to ActivityInitInterface, so the hosting activity must implement it.
	 */
	Activity ctx = null;

	private DrawableLoader resourceHelper;

	private String version = null;

	private String text = null;

	private String title = null;

	private String okText = null;

	private String cancelText = null;

	/**
	 * Package-visible because the listener treats a click on this button as the only "true"
	 * choice; cancelButton can stay private since every other click reports "false".
	 */
	Button okButton = null;

	private Button cancelButton = null;

	private LinearLayout container;

	private View.OnClickListener clickListener = new PromptDlgViewClickListener(this);

	private TextView titleView;

	private TextView contentView;

	public PromptDlgView(final Activity ctx, Intent intent) {
		super(ctx);

		this.ctx = ctx;

		version = intent.getStringExtra("insdk_version");

		text = intent.getStringExtra("dlg_text");

		title = intent.getStringExtra("dlg_title");

		okText = intent.getStringExtra("dlg_okbtn_txt");

		cancelText = intent.getStringExtra("dlg_cancelbtn_txt");

		resourceHelper = DrawableLoader.getInstance(ctx);

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.setLayoutParams(lp);
		this.setGravity(Gravity.CENTER);

		this.setOrientation(LinearLayout.VERTICAL);

		container = new LinearLayout(ctx);
		lp = new LayoutParams(SdkUtils.dipToPx(ctx, 320), LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundDrawable(resourceHelper.getDrawable("dialog_bg.9.png", version));

		// The title bar is 40dp high; 13dp is reused as the title's left indent and, below, as the
		// message padding and the button row's side margins.
		int titleHeight = SdkUtils.dipToPx(ctx, 40);
		int margin = SdkUtils.dipToPx(ctx, 13);
		// 标题背景
		LinearLayout titleLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp_net_title = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, titleHeight);
		titleLayout.setLayoutParams(lp_net_title);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		resourceHelper.setBackground(titleLayout, "title_bg.9.png", version);

		LinearLayout.LayoutParams lp_tt_l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp_tt_l.leftMargin = margin;

		// 标题
		titleView = new TextView(ctx);
		titleView.setLayoutParams(lp_tt_l);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		// A null title leaves the TextView with no text, so the title bar still takes its 40dp.
		if (null != title) {
			titleView.setText(title);
		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		titleView.setTextColor(0xff474747);
		titleLayout.addView(titleView);

		container.addView(titleLayout);

		margin = SdkUtils.dipToPx(ctx, 13);
		// Long messages scroll inside this view instead of stretching the dialog.
		ScrollView sv = new ScrollView(ctx);
		LinearLayout.LayoutParams lp_sv = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp_sv.weight = 1;
		sv.setLayoutParams(lp_sv);
		container.addView(sv);

		contentView = new TextView(ctx);
		contentView.setSingleLine(false);
		contentView.setPadding(margin, margin, margin, margin);
		contentView.setText(text);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		contentView.setTextColor(0xff474747);

		sv.addView(contentView);

		margin = SdkUtils.dipToPx(ctx, 13);
		// The button row sits 10dp above the bottom edge of the box.
		int marginBottom = SdkUtils.dipToPx(ctx, 10);
		LinearLayout btnLayout = new LinearLayout(ctx);
		lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		lp.bottomMargin = marginBottom;
		btnLayout.setLayoutParams(lp);

		int btnHeight = SdkUtils.dipToPx(ctx, 40);
		// 取消
		margin = SdkUtils.dipToPx(ctx, 6);
		// Both buttons fill the row with weight 1, so they split it about evenly. Cancel gets a
		// 6dp left margin and OK a 6dp right margin, inside the row's 13dp side margins.
		LinearLayout.LayoutParams lp_l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, btnHeight);
		lp_l.weight = 1;
		lp_l.leftMargin = margin;
		cancelButton = new Button(ctx);
		cancelButton.setLayoutParams(lp_l);
		// A missing cancel extra falls back to the built-in label; okText gets the same treatment
		// below.
		if (null == cancelText) {
			cancelText = "取消";
		}
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setTextColor(0xff000000);
		// Medium-density screens take the Mdpi/ images, just as the OK button does below.
		if (SdkUtils.isMdpi(ctx)) {
			resourceHelper.setBackground(cancelButton, "Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png",
					"Mdpi/known_btn_press.9.png", version);
		} else {
			resourceHelper.setBackground(cancelButton, "known_btn_normal.9.png", "known_btn_press.9.png",
					"known_btn_press.9.png", version);
		}
		btnLayout.addView(cancelButton);

		// 确定
		margin = SdkUtils.dipToPx(ctx, 6);
		LinearLayout.LayoutParams lp_r = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, btnHeight);
		lp_r.weight = 1;
		lp_r.rightMargin = margin;
		okButton = new Button(ctx);
		okButton.setLayoutParams(lp_r);
		if (null == okText) {
			okText = "确定";
		}
		okButton.setText(okText);
		okButton.setOnClickListener(clickListener);
		okButton.setTextColor(0xffffffff);
		if (SdkUtils.isMdpi(ctx)) {
			resourceHelper.setBackground(okButton, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png", version);
		} else {
			resourceHelper.setBackground(okButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png",
					version);
		}
		btnLayout.addView(okButton);

		container.addView(btnLayout);

		this.addView(container);
	}
}
