package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;

final class ShowProgressRunnable implements Runnable
{

	ShowProgressRunnable(VerifySMSCodeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void run()
	{
		dialog.progress.show(StringResolver.getString(StringIds.verify_sms_code_progress));
		// The hide is posted with no check of the request state, so after 5000 ms the progress
		// closes and showVerifyFailure runs.
		dialog.progress.postDelayed(new HideProgressRunnable(this), 5000L);
	}

	final VerifySMSCodeDialog dialog;
}
