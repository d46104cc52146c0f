package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

/** Hears the invite dialog's Ok, with whether its check box was ticked. */
public interface InviteCallback {
	void onInvite(boolean checked);
}
