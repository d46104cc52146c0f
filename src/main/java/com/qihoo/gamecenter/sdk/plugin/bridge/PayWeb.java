package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.content.Intent;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Passes each run call to the held module with its arguments unchanged.
 */
public class PayWeb implements FunctionModule {

	private FunctionModule module = null;
	
	@Override
	public void run(ActivityControlInterface control, int what, Intent i) {
		module.run(control, what, i);
	}

}
