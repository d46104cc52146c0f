package com.qihoo.gamecenter.paysdk.plugin.accountBind;

import android.content.Context;
import android.content.Intent;

/** What BindTask needs: the screen's context, the caller's intent (its app key) and whom to tell. */
public final class BindRequest {
	public Context context;
	public Intent intent;
	public AccountBindListener callback;
}
