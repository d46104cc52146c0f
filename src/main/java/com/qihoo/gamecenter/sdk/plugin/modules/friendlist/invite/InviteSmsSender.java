package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog.InviteCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog.InviteFriendDialog;

/**
 * Sends an invite SMS to a phone once the user confirms it in InviteFriendDialog; the dialog's
 * check box answers InviteSmsCallback, which keeps the answer and sends.
 */
public final class InviteSmsSender {
	final Context context;

	public InviteSmsSender(Context context) {
		this.context = context;
	}

	/** Asks with the dialog, then sends the message and link to the phone. */
	public void invite(final String phone, String title, String message, String url) {
		final InviteSmsCallback answer = new InviteSmsCallback(this, phone, title, message, url);
		new InviteFriendDialog(context, new InviteCallback() {
			@Override
			public void onInvite(boolean checked) {
				answer.onResult(!checked);
			}
		}).show();
	}

	/** Sends the message and the link, in as many parts as it takes, to the phone. */
	void sendInvite(String phone, String title, String subject, String message, String url) {
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(message))
			return;
		SmsManager sms = SmsManager.getDefault();
		String text = TextUtils.isEmpty(url) ? message : message + " " + url;
		for (String part : sms.divideMessage(text))
			sms.sendTextMessage(phone, null, part, null, null);
	}
}
