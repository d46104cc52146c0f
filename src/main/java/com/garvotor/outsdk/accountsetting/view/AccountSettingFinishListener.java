/*
 * Closes the account-settings activity on click, first recording stat "67" when the phone view is
 * on screen and no phone is bound yet.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.view.View;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.garvotor.outsdk.pay.view.ViewClickListener;

final class AccountSettingFinishListener implements ViewClickListener {
    final AccountSettingMainContentView owner;

    AccountSettingFinishListener(AccountSettingMainContentView param) {
        owner = param;
    }

    @Override
    public final void onViewClick(View paramView) {
        // indexOfChild returns -1 when phoneView is not a child of contentLayout, so the stat is
        // skipped if the phone panel exists but is not attached.
        if (owner.phoneView != null && owner.contentLayout.indexOfChild(owner.phoneView) != -1
        		&& !CurrentUser.isBindPhone()) {
            SecurityStatManager.getInstance(owner.activity).addStatParam("67", "1");
        }
        owner.activity.finish();
    }

}
