package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.content.Intent;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Creates one Pay module per instance, which shows the web pay page of a "pay_url", and passes
 * each run call to it unchanged.
 */
public class PayWeb implements FunctionModule {

	private FunctionModule module = null;
	
	public PayWeb() {
		module = new com.garvotor.outsdk.modules.Pay();
	}
	
	@Override
	public void run(ActivityControlInterface control, int what, Intent i) {
		module.run(control, what, i);
	}

}
