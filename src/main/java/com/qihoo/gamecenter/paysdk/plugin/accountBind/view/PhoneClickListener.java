package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;

final class PhoneClickListener implements View.OnClickListener
{

	PhoneClickListener(VerifyPhoneNumberDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// isVerifyActionShown chooses between checking the typed number (then submitted through state
		// 3) and binding this phone's own; only binding records stat 61.
		if(dialog.actionButton == v)
		{
			if(VerifyPhoneNumberDialog.isVerifyActionShown(dialog))
			{
				dialog.verifyPhoneNumber();
			} else
			{
				SecurityStatManager statMgr = SecurityStatManager.getInstance(dialog.activity);
				statMgr.addStatParam("61", "1");
				dialog.startBinding();
			}
		} else
		if(dialog.bindOtherLayout == v)
			dialog.showBindPrompt();
	}

	final VerifyPhoneNumberDialog dialog;
}
