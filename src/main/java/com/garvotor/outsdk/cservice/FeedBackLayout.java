/*
 * Lays out the feedback tab as a column of the question field, an optional contact field and a
 * send button. A send hands the trimmed texts to the listener set by setOnFeedbackClickListener,
 * which passes them on only while the main layout is idle. The tab needs no work when shown or
 * left, so its text stays across tab switches.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvotor.outsdk.component.TabItem;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

/**
 * The tab that sends a question or an opinion: its text (it must not be empty) and a contact,
 * then the send button.
 */
final class FeedBackLayout extends LinearLayout implements TabItem.Page, View.OnClickListener {
	private final Activity activity;
	private final EditText contentInput;
	private final EditText contactInput;
	private FeedbackClickListener listener;

	FeedBackLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		setPadding(20, 10, 20, 10);
		contentInput = new EditText(activity);
		contentInput.setHint("请输入您的问题或意见");
		contentInput.setMinLines(3);
		addView(contentInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contactInput = new EditText(activity);
		contactInput.setHint("联系方式(选填)");
		contactInput.setSingleLine();
		addView(contactInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button send = new Button(activity);
		send.setText("提交");
		send.setOnClickListener(this);
		addView(send, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	void setOnFeedbackClickListener(FeedbackClickListener listener) {
		this.listener = listener;
	}

	/** Sets the text to send (empty after a send went through). */
	void setDraft(String draft) {
		contentInput.setText(draft);
	}

	@Override
	public void onClick(View v) {
		// Trimming means a text of only spaces counts as empty; it gets the toast, which repeats
		// the field's hint, and the focus goes back to the field.
		String content = contentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show2Bottom(activity, "请输入您的问题或意见");
			contentInput.requestFocus();
		} else if (listener != null) {
			listener.onFeedback(content, contactInput.getText().toString().trim());
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onUnload() {
	}
}
