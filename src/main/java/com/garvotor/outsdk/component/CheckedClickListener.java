/*
 * Chains two click handlers on one view: the check box's own checkListener runs first, then the
 * extra listener.
 */
package com.garvotor.outsdk.component;

import android.view.View;

final class CheckedClickListener implements View.OnClickListener {
	final CustomCheckBox checkBox;
	final View.OnClickListener listener;

	CheckedClickListener(CustomCheckBox checkBox, View.OnClickListener listener) {
		this.checkBox = checkBox;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		checkBox.checkListener.onClick(v);
		// The extra listener is optional; a null one is skipped.
		if (listener != null) listener.onClick(v);
	}
}
