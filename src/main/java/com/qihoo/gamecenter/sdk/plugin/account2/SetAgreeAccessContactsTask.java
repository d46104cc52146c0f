/*
 * Stores the intent's agree_accesscontacts flag as the string true or false under
 * usr_agree_access_contacts, off the UI thread, then reports a fixed success JSON to the callback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

final class SetAgreeAccessContactsTask extends AsyncTask {

	SetAgreeAccessContactsTask(SetAgreeAccessContactsModule owner, Intent intent, IDispatcherCallback callback) {
		this.owner = owner;
		this.intent = intent;
		this.callback = callback;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// A missing extra counts as refusal and stores false.
		boolean agree = this.intent.getBooleanExtra("agree_accesscontacts", false);
		PrefUtils.putString(this.owner.context, "usr_agree_access_contacts", agree?"true":"false");
		// The reply is constant, so the callback sees errno 0 whatever the write did.
		return "{\"errno\":0, \"errmsg\":\"ok\"}";
	}

	@Override
	protected final void onPostExecute(Object resultObject) {
		String result = (String)resultObject;
		// Without a callback the preference is still written, but nothing is reported or logged.
		if (this.callback != null) {
			Logger.debug("Plugin.SetAgreeAccessContacts", "res: " + result);
			this.callback.onFinished(result);
		}
	}
	
	final SetAgreeAccessContactsModule owner;
	final Intent intent;
	final IDispatcherCallback callback;
	

}
