/*
 * Builds the friend-invite confirmation on top of the base popup. The title and message come from
 * string resources. The check box and the two buttons are shown only when their label strings are
 * non-empty, and the check box starts selected. Cancel closes the dialog; OK closes it and then
 * runs the send listener built from the supplied invite callback.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.ResourceHelper;

public final class InviteFriendDialog extends PopupDialog {
	public InviteFriendDialog(Context context, InviteCallback inviteCallback) {
		super(context);
		Context localContext = getContext();
		setTitleAndMessage(localContext.getString(ResourceHelper.getStringId(context, "qihoo_alert_title")), localContext.getString(ResourceHelper.getStringId(context, "qihoo_invite_friend_send_SMS_message")));
		String str = localContext.getString(ResourceHelper.getStringId(context, "qihoo_invite_friend_send_SMS_check"));
		if (TextUtils.isEmpty(str))
			checkBox.setVisibility(View.GONE);
		else {
			descriptionView.setText(str);
			checkBox.setVisibility(View.VISIBLE);
			super.setChecked(true);
		}
		str = localContext.getString(ResourceHelper.getStringId(context, "qihoo_Cancel"));
		if (TextUtils.isEmpty(str))
			leftButton.setVisibility(View.GONE);
		else {
			leftButton.setText(str);
			leftButton.setVisibility(View.VISIBLE);
			// Replaces the dismiss handler that the base constructor set on this button.
			leftButton.setOnClickListener(new CancelCallbackClickListener(this));
		}
		str = localContext.getString(ResourceHelper.getStringId(context, "qihoo_Ok"));
		// Built before the label check, but attached only when the OK label is non-empty.
		InviteSendListener inviteSendListener = new InviteSendListener(this, inviteCallback);
		if (TextUtils.isEmpty(str))
			rightButton.setVisibility(View.GONE);
		else {
			rightButton.setText(str);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new OkCallbackClickListener(this, inviteSendListener));
		}
	}
}
