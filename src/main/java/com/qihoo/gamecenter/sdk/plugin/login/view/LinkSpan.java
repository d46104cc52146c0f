package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A link of the find-password help page (the web page, the e-mail address) in its colours; a tap
 * opens its text with the app that views it.
 */
final class LinkSpan extends ClickableSpan {
	final FindPasswordDialog dialog;
	final int color;
	final int backgroundColor;

	LinkSpan(FindPasswordDialog dialog, int color, int backgroundColor) {
		this.dialog = dialog;
		this.color = color;
		this.backgroundColor = backgroundColor;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		ds.bgColor = backgroundColor;
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View widget) {
		try {
			dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((TextView) widget).getText().toString().trim())));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
