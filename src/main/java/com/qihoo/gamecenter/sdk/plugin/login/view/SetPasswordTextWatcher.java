/*
 * Drives the set-password field's feedback through message 101 on the dialog's handler. Each
 * change first cancels any pending 101. An empty field then hides the image and shows the
 * reg_start_game label. A non-empty field queues a fresh 101 carrying the text, shows the image
 * and switches the label to reg_setpwd_start_game. afterTextChanged cancels that message again and
 * removes the tip when the length is acceptable.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class SetPasswordTextWatcher implements TextWatcher {

	final SetPasswordDialog dialog;
	final ImageView view;

	SetPasswordTextWatcher (SetPasswordDialog dialog, ImageView view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing first keeps at most one 101 from this watcher pending at a time.
		dialog.handler.removeMessages(101);

		if (TextUtils.isEmpty(s)) {
			view.setVisibility(View.GONE);
			dialog.confirmButton.setText(StringResources.getString(StringIds.reg_start_game));
		
		} else {
			// The message carries s itself, so the handler sees the field's text as it is when the
			// message is handled.
			Message msg = dialog.handler.obtainMessage(101, s);
			dialog.handler.sendMessage(msg);
			view.setVisibility(View.VISIBLE);
			dialog.confirmButton.setText(StringResources.getString(StringIds.reg_setpwd_start_game));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

		// 密码为空或长度在 6 到 20 之间时取消提示
		if (TextUtils.isEmpty(s) || s.length() <= 20
				&& s.length() >= 6) {
			// Because && binds tighter than ||, a length of 5 or 21 keeps the queued 101, while a
			// length of 8 removes it if the handler has not yet handled it.
			dialog.handler.removeMessages(101);
			dialog.removeTip();
		}

		if (!TextUtils.isEmpty(s)) {
			Editable newEditable = RegisterUrls.truncateAtNonAscii(s);
			if (newEditable != null) {
				// setText fires this watcher again with the replacement. Setting the selection to
				// its length keeps the cursor at the end.
				dialog.passwordInput.setText(newEditable);
				dialog.passwordInput.setSelection(newEditable.length());
			}
		}
	}
}
