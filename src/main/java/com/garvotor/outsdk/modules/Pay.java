package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;

import com.garvotor.outsdk.pay.view.PayCenter;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Module of function code 2: the pay centre shows the caller's order; started with a "pay_url", the
 * container shows that web pay page instead, whose result becomes the reply.
 */
public class Pay extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		if (intent.getStringExtra("pay_url") != null) {
			showScreen(control, requestCode, intent, "com.garvotor.outsdk.pay.web.WebPayView");
			return;
		}
		new PayCenter((Activity) control, intent).show();
	}
}
