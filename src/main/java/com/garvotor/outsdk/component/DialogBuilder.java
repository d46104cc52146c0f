package com.garvotor.outsdk.component;

import android.content.Context;

/**
 * Builds a ConfirmDialog of a given width in pixels.
 */
public final class DialogBuilder {
	private final Context context;
	private int width;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setWidth(int width) {
		this.width = width;
		return this;
	}

	public ConfirmDialog build() {
		return new ConfirmDialog(context, width);
	}
}
