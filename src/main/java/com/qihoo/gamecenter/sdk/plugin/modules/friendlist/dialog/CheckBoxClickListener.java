/*
 * Flips the dialog's check state, reading the current state from the check box view's selected
 * flag.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {
	final PopupDialog dialog;

	CheckBoxClickListener(PopupDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.setChecked(!dialog.checkBox.isSelected());
	}
}
