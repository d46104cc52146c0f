/*
 * Writes one key and value through the given SettingsWriter on an AsyncTask background thread,
 * returning nothing to the UI thread.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.os.AsyncTask;

final class PreferenceWriteTask extends AsyncTask {

	PreferenceWriteTask(SettingsWriter writer, String key, String value) {
		this.writer = writer;
		this.key = key;
		this.value = value;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		writer.write(key, value);
		return null;
	}
	final SettingsWriter writer;
	final String key, value;
}
