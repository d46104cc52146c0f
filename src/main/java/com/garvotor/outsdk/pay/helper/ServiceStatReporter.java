package com.garvotor.outsdk.pay.helper;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;

/**
 * Counts the customer service item being chosen: type "0" when the screen opened on it, "2" when
 * the menu picked it.
 */
public final class ServiceStatReporter {
	private ServiceStatReporter() {
	}

	public static void report(Context context, Intent intent, String type) {
		SecurityStatManager.getInstance(context).addStatParam("service", type);
	}
}
