/*
 * Forwards each back click on the account-settings screen to the owner's menu view, so that view's
 * own click handling decides what happens.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.view.View;

import com.garvotor.outsdk.pay.view.ViewClickListener;

final class AccountSettingBackListener implements ViewClickListener {
    final AccountSettingMainContentView owner;

    AccountSettingBackListener(AccountSettingMainContentView param) {
        owner = param;
    }

    @Override
    public final void onViewClick(View paramView) {
        owner.menuView.onViewClick(paramView);
    }
}
