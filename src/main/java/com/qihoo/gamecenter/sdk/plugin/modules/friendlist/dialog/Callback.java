package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

/** What a dialog's button runs after the dialog closes. */
interface Callback {
	void a();
}
