/*
 * Finishes a successful SMS verification by hiding the progress and switching the navigator to
 * view 6 with action 1. It then passes the reply to the dialog's listeners, or records stat 64
 * when there are none.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;

import java.util.HashMap;
import java.util.Map;

final class VerifySMSCodeResultRunnable implements Runnable
{

	VerifySMSCodeResultRunnable(VerifySMSCodeDialog dialog, String result)
	{
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public final void run()
	{
		dialog.progress.hide();
		dialog.navigator.changeTo(6, 1, null);
		Map params = new HashMap();
		params.put("result", result);
		if(dialog.listeners == null || dialog.listeners.size() == 0)
		{
			SecurityStatManager statMgr = SecurityStatManager.getInstance(dialog.activity);
			statMgr.addStatParam("64", "1");
		} else
		{
			dialog.notifyListeners(params);
		}
	}

	final VerifySMSCodeDialog dialog;
	final String result;
}
