/*
 * Builds a dialog in code with no title bar: a white vertical column holding the title, the
 * message and a row of confirm and cancel buttons, sized to the width its builder passed. Callers
 * fill in the texts and the two listeners after construction. A click on either button closes the
 * dialog and then runs that button's listener.
 */
package com.garvotor.outsdk.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * A dialog with a title, a message and two buttons. Either button closes it, then tells its
 * listener (none set: it only closes).
 */
public final class ConfirmDialog extends Dialog implements View.OnClickListener {
	private final TextView titleText;
	private final TextView messageText;
	private final Button confirmButton;
	private ActionListener confirmListener;
	private ActionListener cancelListener;

	/**
	 * Package-private, so the dialog is made through DialogBuilder, which passes its width in
	 * pixels; the height follows the content.
	 */
	ConfirmDialog(Context context, int width) {
		super(context);
		// This must come before setContentView, since a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ResourceManager resources = ResourceManager.getInstance(context);
		int padding = SdkUtils.dipToPx(context, 15);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);
		root.setBackgroundColor(Color.WHITE);
		titleText = new TextView(context);
		titleText.setTextColor(0xFF4C4C4C);
		titleText.setTextSize(18);
		root.addView(titleText);
		messageText = new TextView(context);
		messageText.setTextColor(0xFF4C4C4C);
		messageText.setPadding(0, padding, 0, padding);
		root.addView(messageText);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		confirmButton = new Button(context);
		confirmButton.setText("\u786e\u5b9a");
		resources.setBackground(confirmButton, -2080374637, -2080374636, -2080374638);
		confirmButton.setOnClickListener(this);
		// A width of 0 with weight 1 on both buttons splits the row into two equal halves,
		// whatever their texts.
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button cancelButton = new Button(context);
		cancelButton.setText("\u53d6\u6d88");
		resources.setBackground(cancelButton, -2080374748, -2080374747, -2080374747);
		cancelButton.setOnClickListener(this);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void setMessageText(String message) {
		messageText.setText(message);
	}

	public void setConfirmListener(ActionListener l) {
		confirmListener = l;
	}

	public void setCancelListener(ActionListener l) {
		cancelListener = l;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the listener runs lets the listener show another dialog or finish the
		// screen without this one still open.
		dismiss();
		ActionListener l = v == confirmButton ? confirmListener : cancelListener;
		if (l != null) l.onAction();
	}
}
