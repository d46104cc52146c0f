/*
 * Wraps the outsdk Pay module, which shares this class's simple name, hence the fully qualified
 * name in the constructor. Every run call is forwarded unchanged.
 */
package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.content.Intent;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

public class Pay implements FunctionModule {

	private FunctionModule module = null;
	
	public Pay() {
		module = new com.garvotor.outsdk.modules.Pay();
	}
	
	@Override
	public void run(ActivityControlInterface control, int what, Intent i) {
		module.run(control, what, i);
	}

}
