package com.qihoo.gamecenter.sdk.plugin.account;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;

import org.json.JSONObject;

/**
 * A login made on a worker thread; its result is handed to the listener on the main thread.
 */
final class AccountLoginRequest extends LoginRequest implements Runnable {
	private final LoginController controller;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private JSONObject result;

	AccountLoginRequest(long startTime, LoginInfo loginInfo, AccountLoginListener listener, LoginController controller) {
		super(startTime, loginInfo, listener);
		this.controller = controller;
	}

	@Override
	public void start() {
		new Thread(this).start();
	}

	/** First run on the worker: the request. Then run again on the main thread: the report. */
	@Override
	public void run() {
		if (result == null) {
			result = controller.requestLogin(loginInfo);
			mainHandler.post(this);
		} else if (result.optInt("errno", -1) == 0) {
			deliver(result);
		} else {
			fail(result);
		}
	}

	@Override
	protected void onFinished() {
	}
}
