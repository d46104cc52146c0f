package com.qihoo.gamecenter.sdk.plugin.weibobind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;

/**
 * The Weibo bind screen: its button opens Weibo's authorization and bind to the signed-in account
 * (function code 56, in a screen of its own); once that replies "true" this screen ends with "true",
 * else it stays for another try.
 */
public class WeiBoBindView extends LinearLayout implements View.OnClickListener, IDispatcherCallback {
	private final Activity activity;
	private final String insdkVersion;
	private int callbackId = -1;

	public WeiBoBindView(Activity activity, String insdkVersion) {
		super(activity);
		this.activity = activity;
		this.insdkVersion = insdkVersion;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		TextView title = new TextView(activity);
		title.setText(StringResources.getString(StringIds.user_sinaweibo));
		title.setTextColor(Color.BLACK);
		addView(title);
		Button bind = new Button(activity);
		bind.setText("Bind");
		bind.setOnClickListener(this);
		addView(bind);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, activity.getClass());
		intent.putExtra("insdk_version", insdkVersion);
		intent.putExtra("function_code", 56);
		intent.putExtra("screen_orientation", activity.getIntent().getBooleanExtra("screen_orientation", true));
		callbackId = ActivityCallbackManager.addCallback(this);
		intent.putExtra("callback_id", callbackId);
		activity.startActivity(intent);
	}

	@Override
	public void onFinished(String result) {
		callbackId = -1;
		if ("true".equals(result)) {
			((ActivityInitInterface) activity).execCallback("true");
			activity.finish();
		}
	}

	/** The screen ends: a bind still running no longer answers it. */
	public void onFinish() {
		if (callbackId >= 0) {
			ActivityCallbackManager.removeCallback(callbackId);
		}
	}
}
