package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

/** A text with an image on its left. */
public class PayImgTextView extends TextView {
	public PayImgTextView(Context context) {
		super(context);
	}

	public final void init() {
		setCompoundDrawablePadding(SdkUtils.dipToPx(getContext(), 4.0f));
	}

	/** The image by its number (0: none). */
	public final void setImageRes(int key) {
		ResourceManager.getInstance(getContext()).setCompoundDrawables(this, key, 0, 0, 0);
	}
}
