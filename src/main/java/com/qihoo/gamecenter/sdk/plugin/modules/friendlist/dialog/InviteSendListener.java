package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

/** The invite dialog's Ok: hands the check box's state to the invite's callback. */
final class InviteSendListener implements Callback {
	private final InviteFriendDialog dialog;
	private final InviteCallback callback;

	InviteSendListener(InviteFriendDialog dialog, InviteCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void a() {
		if (callback != null)
			callback.onInvite(dialog.isChecked());
	}
}
