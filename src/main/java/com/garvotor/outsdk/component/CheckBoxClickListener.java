/*
 * Each click sets the tied CustomCheckBox to the opposite of its current checked field, passing
 * false alongside.
 */
package com.garvotor.outsdk.component;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {
	final CustomCheckBox checkBox;

	CheckBoxClickListener(CustomCheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		checkBox.setChecked(!checkBox.checked, false);
	}
}
