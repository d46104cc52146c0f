package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.content.Context;
import android.widget.TextView;

/** The SMS dialogs' message text. */
public class CustomTextView extends TextView {
	public CustomTextView(Context context) {
		super(context);
	}
}
