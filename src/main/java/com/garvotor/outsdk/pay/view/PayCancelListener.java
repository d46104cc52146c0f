/*
 * Each time the dialog is cancelled, adds stat parameter "42" with value "1" to the
 * SecurityStatManager obtained for the center's context.
 */
package com.garvotor.outsdk.pay.view;

import android.content.DialogInterface;

import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;

/**
 * 窗口取消时记录统计参数.
 */
final class PayCancelListener implements DialogInterface.OnCancelListener {
	PayCancelListener(PayCenter center) {
		this.center = center;
	}

	final PayCenter center;

	@Override
	public final void onCancel(DialogInterface dialog) {
		SecurityStatManager.getInstance(center.mContext).addStatParam(
				"42", "1");
	}
}
