/*
 * onCreateControl builds the whole screen in code. It makes a vertical root holding a blue title
 * bar with a Back button and title text. Below that, a FrameLayout body stacks the subclass's
 * inflated content, a centered ProgressBar and a centered Retry button. These three views share
 * one slot, and the private show method keeps exactly one of them visible. Subclasses supply
 * getLayoutId and loadData. setTitle and the show methods work only after onCreateControl has
 * created the views.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * Base of the friend-list screens shown in the container: a title bar with a back button (onFinish)
 * over the subclass's layout (getLayoutId), which a spinner (showLoading) or an error view with a
 * retry button (showError; the retry loads again through loadData) may cover until showContent.
 */
public abstract class ActivityControl extends BaseActivityControl {
	public final Activity activity;
	public final Intent intent;
	private TextView titleView;
	private View contentView;
	private View loadingView;
	private View errorView;

	protected ActivityControl(ActivityControlInterface activityControl, Intent intent) {
		super(activityControl);
		this.activity = (Activity) activityControl;
		this.intent = intent;
	}

	protected abstract int getLayoutId();

	protected abstract void loadData();

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		LinearLayout titleBar = new LinearLayout(activity);
		titleBar.setBackgroundColor(0xFF1E88E5);
		Button back = new Button(activity);
		back.setText("Back");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onFinish();
			}
		});
		titleBar.addView(back);
		titleView = new TextView(activity);
		titleView.setTextColor(0xFFFFFFFF);
		titleBar.addView(titleView);
		root.addView(titleBar);
		FrameLayout body = new FrameLayout(activity);
		// Passing the body as parent with attachToRoot false lets the layout's own layout params
		// apply before the explicit addView.
		contentView = activity.getLayoutInflater().inflate(getLayoutId(), body, false);
		body.addView(contentView);
		loadingView = new ProgressBar(activity);
		// -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the spinner and the retry button sit
		// centered over the content.
		body.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, 17));
		Button retry = new Button(activity);
		retry.setText("Retry");
		retry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLoading();
				loadData();
			}
		});
		errorView = retry;
		body.addView(errorView, new FrameLayout.LayoutParams(-2, -2, 17));
		// Width MATCH_PARENT with height 0 and weight 1 makes the body fill whatever height the
		// title bar leaves.
		root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1f));
		activity.setContentView(root);
		// Starts with the content shown and the spinner and retry button hidden, until showLoading
		// or showError is called.
		showContent();
	}

	protected void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void showLoading() {
		show(loadingView);
	}

	public void showError() {
		show(errorView);
	}

	public void showContent() {
		show(contentView);
	}

	private void show(View shown) {
		contentView.setVisibility(shown == contentView ? View.VISIBLE : View.GONE);
		loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
		errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
	}

	/** Closes the screen (the title bar's back button). */
	protected void onFinish() {
		activity.finish();
	}
}
