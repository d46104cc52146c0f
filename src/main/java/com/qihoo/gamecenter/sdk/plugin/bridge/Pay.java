package com.qihoo.gamecenter.sdk.plugin.bridge;

import android.content.Intent;

import com.qihoo.gamecenter.paysdk.module.BaseModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.modules.Module;

public class Pay implements Module {

	private BaseModule module = null;
	
	public Pay() {
		// Written fully qualified because this class is also named Pay.
		module = new com.garvotor.outsdk.modules.Pay();
	}
	
	@Override
	public void run(ActivityControlInterface control, int what, Intent i) {
		module.run(control, what, i);
	}

}
