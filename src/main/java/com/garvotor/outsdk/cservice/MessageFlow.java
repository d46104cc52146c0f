package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The conversation of one question: the question with its contact and time, its attached image
 * (a tap shows it: message 4099), and customer service's replies, or a word that none came yet.
 * Its back (message 4098) returns to the tabs.
 */
final class MessageFlow extends LinearLayout implements View.OnClickListener {
	private final Activity activity;
	private final LinearLayout lines;
	private final TextView back;
	private final TextView attachment;
	private Handler handler;
	private FeedbackMessage message;

	MessageFlow(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setFocusableInTouchMode(true);
		back = new TextView(activity);
		back.setText("返回");
		back.setPadding(20, 14, 20, 14);
		back.setOnClickListener(this);
		addView(back);
		attachment = new TextView(activity);
		attachment.setText("查看附件");
		attachment.setPadding(20, 6, 20, 6);
		attachment.setTextColor(0xFF1E88E5);
		attachment.setOnClickListener(this);
		addView(attachment);
		ScrollView scroll = new ScrollView(activity);
		lines = new LinearLayout(activity);
		lines.setOrientation(VERTICAL);
		lines.setPadding(20, 0, 20, 0);
		scroll.addView(lines);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** The conversation has no input of its own in this build, so there is no draft to show. */
	void setDraft(String draft) {
	}

	void show(FeedbackMessage message) {
		this.message = message;
		lines.removeAllViews();
		addLine("我: " + message.content + (TextUtils.isEmpty(message.contact) ? "" : " (" + message.contact + ")") + " " + message.time, 0xFF333333);
		for (String reply : message.replies) {
			addLine("客服: " + reply, 0xFF2E7D32);
		}
		if (message.replies.isEmpty()) {
			addLine("等待回复", 0xFF848484);
		}
		attachment.setVisibility(TextUtils.isEmpty(message.image) ? View.GONE : View.VISIBLE);
	}

	private void addLine(String text, int color) {
		TextView line = new TextView(activity);
		line.setText(text);
		line.setTextColor(color);
		line.setPadding(0, 8, 0, 8);
		lines.addView(line);
	}

	/** Leaves the conversation. */
	void onHide() {
		message = null;
	}

	@Override
	public void onClick(View v) {
		if (handler == null) {
			return;
		}
		if (v == back) {
			handler.sendEmptyMessage(4098);
		} else if (message != null) {
			handler.obtainMessage(4099, message).sendToTarget();
		}
	}
}
