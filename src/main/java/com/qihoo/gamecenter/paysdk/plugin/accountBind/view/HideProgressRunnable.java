/*
 * Closes the SMS dialog's progress indicator, then reports a verification failure through
 * showVerifyFailure with the text "DBG".
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

final class HideProgressRunnable implements Runnable
{

	HideProgressRunnable(ShowProgressRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void run()
	{
		parent.dialog.progress.hide();
		VerifySMSCodeDialog.showVerifyFailure(parent.dialog, "DBG");
	}

	final ShowProgressRunnable parent;
}
