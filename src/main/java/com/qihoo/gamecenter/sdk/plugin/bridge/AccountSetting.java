/*
 * Adapts an AccountSettingModule to the FunctionModule interface. Each instance creates one module
 * in its constructor and forwards every run call to it with the same arguments.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.content.Intent;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.garvotor.outsdk.modules.AccountSettingModule;

public class AccountSetting implements FunctionModule {

	private FunctionModule module = null;
	
	public AccountSetting() {
		module = new AccountSettingModule();
	}
	
	@Override
	public void run(ActivityControlInterface control, int what, Intent i) {
		module.run(control, what, i);
	}

}
