package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;
import android.widget.EditText;

/**
 * A field's clear icon: empties the field, whose text watcher then hides the icon.
 */
public final class ClearClickListener implements View.OnClickListener {
	final EditText field;

	public ClearClickListener(EditText field) {
		this.field = field;
	}

	@Override
	public final void onClick(View v) {
		field.setText("");
	}
}
