package com.qihoo.gamecenter.sdk.plugin.account2.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo.a.a.a_2;
import com.qihoo.a.a.b_2;
import com.qihoo.account.aidl.AccountService;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * The start of a silent login: binds the platform's account app (its AIDL interface, a_2) when
 * the device has it, and tells the listener; without it, the listener gets this device's saved
 * accounts at once, to log in with the saved token.
 */
public final class SilentLoginTask {
	static final String ACTION = "com.qihoo.accountcenter.aidl.IAccountService";
	private final Context context;
	private final Intent intent;

	public SilentLoginTask(Context context, Intent intent, LoginController loginController) {
		this.context = context;
		this.intent = intent;
	}

	public void start(final SilentLoginListener listener) {
		Intent service = new Intent(ACTION);
		if (context.getPackageManager().resolveService(service, 0) == null) {
			Logger.debug("SilentLoginTask", "no account app: the saved accounts");
			listener.onRemoteUserListFetched(new LoginContext(context, intent).getAccounts());
			return;
		}
		context.bindService(service, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder binder) {
				final a_2 app = b_2.a(binder);
				listener.onAccountSvcConnected(new AccountService() {
					@Override
					public int login(String packageName, String loginType, String clientParam, int loginTypeCode, String params, String extras, String[] results) throws RemoteException {
						return app.a(packageName, loginType, clientParam, loginTypeCode, params, extras, results);
					}

					@Override
					public IBinder asBinder() {
						return binder;
					}
				});
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				listener.onAccountSvcDisConnected();
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
