package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * The friend lists' text view: setTextOptimized sets the text only when it differs from the shown
 * one, so a list row that is bound again with the same friend is not laid out again.
 */
public class TextView extends android.widget.TextView {
	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextOptimized(CharSequence text) {
		if (!TextUtils.equals(getText(), text)) setText(text);
	}
}
