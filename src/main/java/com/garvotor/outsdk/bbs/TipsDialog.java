package com.garvotor.outsdk.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The tip of a post's result, shown after the post screen has closed: a success (type 0) in
 * green, a failure (1) in red. A tap on a success whose content view is tagged with the topic's
 * URL opens the forum there.
 */
public final class TipsDialog implements View.OnClickListener {
	private final Activity activity;
	private final Intent intent;
	public TextView contentView;

	public TipsDialog(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void show(int type, String text) {
		contentView = new TextView(activity.getApplicationContext());
		contentView.setText(text);
		contentView.setTextColor(Color.WHITE);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(24, 16, 24, 16);
		contentView.setBackgroundColor(type == 0 ? 0xEE2E7D32 : 0xEEC62828);
		contentView.setOnClickListener(this);
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setView(contentView);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		Object url = v.getTag();
		if (url instanceof String && !TextUtils.isEmpty((String) url)) {
			Intent open = new Intent(intent);
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BbsHelper.startWapBbs(activity.getApplicationContext(), open, (String) url);
		}
	}
}
