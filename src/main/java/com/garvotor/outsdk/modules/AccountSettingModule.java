package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.garvotor.outsdk.data.BankCardRepository;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Module of function code 42: the account settings screen (AccountSettingMainContentView) on the
 * page that the extra "checked_menu" names (bank, phone, record, recharge). The account's bank
 * cards are listed from the pay server first, as the bank page shows them.
 */
public class AccountSettingModule extends UnavailableModule {
	@Override
	public void run(final ActivityControlInterface control, final int requestCode, final Intent intent) {
		final Activity activity = (Activity) control;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				BankCardRepository.load(activity);
				return null;
			}

			@Override
			protected void onPostExecute(Void none) {
				showScreen(control, requestCode, intent, "com.garvotor.outsdk.accountsetting.view.AccountSettingMainContentView");
			}
		}.execute();
	}
}
