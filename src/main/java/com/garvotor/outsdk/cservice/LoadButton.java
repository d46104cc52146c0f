package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list's header or footer that loads rows: a "load more" word, or a spinner while loading.
 */
final class LoadButton extends LinearLayout {
	private final TextView label;
	private final CustProgressBar progress;
	private boolean loading;

	LoadButton(Context context, boolean header) {
		super(context);
		setGravity(Gravity.CENTER);
		label = new TextView(context);
		label.setText(header ? "查看更多" : "加载更多");
		label.setTextColor(0xFF848484);
		addView(label);
		progress = new CustProgressBar(context, null);
		addView(progress);
		progress.stopSpinning();
	}

	void setOnBtnClickListener(View.OnClickListener listener) {
		label.setOnClickListener(listener);
	}

	/** Shows the spinner; false when it already shows. */
	boolean showLoading() {
		if (loading) {
			return false;
		}
		loading = true;
		label.setVisibility(View.GONE);
		progress.startSpinning();
		return true;
	}

	void hideLoading() {
		loading = false;
		progress.stopSpinning();
		label.setVisibility(View.VISIBLE);
	}

	/** Back to its word, once the list knows whether more rows are there. */
	void updateState() {
		hideLoading();
	}
}
