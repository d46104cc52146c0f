/*
 * Watches the registered-phone dialog's password field. Every edit cancels any pending length
 * message. Non-empty text is posted as a new message 101 to the dialog's handler, which shows a
 * length error, while a valid length or empty text clears the error. The watcher also shows the
 * icon view and switches the confirm button between its reset-and-start label and its plain start
 * label. When truncateAtNonAscii returns something other than null, that result replaces the
 * field's text.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class PhoneRegistedTextWatcher implements TextWatcher {

	final PhoneRegistedDialog dialog;
	
	final ImageView view;

	PhoneRegistedTextWatcher(PhoneRegistedDialog dialog, ImageView view) {
		this.dialog = dialog;
		this.view = view;
	}

	public final void afterTextChanged(Editable editable) {
		// Empty text, or a length of 6 to 20, clears the error and drops any queued check. For
		// example, 8 characters clear it, while 4 characters leave the queued tip in place.
		if (TextUtils.isEmpty(editable)
				|| editable.length() <= 20 && editable.length() >= 6) {
			dialog.handler.removeMessages(101);
			dialog.clearError();
		}
		if (!TextUtils.isEmpty(editable)) {
			Editable editable1 = RegisterUrls.truncateAtNonAscii(editable);
			if (editable1 != null) {
				// setText triggers this watcher again, and the cursor is then placed at the end of
				// the replaced text.
				dialog.passwordInput.setText(editable1);
				dialog.passwordInput.setSelection(editable1.length());
			}
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Removing the old message first keeps at most one check queued, so only the latest text
		// is judged.
		dialog.handler.removeMessages(101);
		if (!TextUtils.isEmpty(s)) {
			Message message = dialog.handler.obtainMessage(101, s);
			dialog.handler.sendMessage(message);
			view.setVisibility(View.VISIBLE);
			dialog.confirmButton
					.setText(StringResolver
							.getString(StringIds.reg_resetpwd_start_game));
		} else {
			view.setVisibility(View.GONE);
			dialog.confirmButton
					.setText(StringResolver.getString(StringIds.reg_start_game));
		}
	}
}
