/*
 * Routes a name-and-index result to the owner's switchContent, so picking an entry swaps the
 * account-settings content to match.
 */
package com.garvotor.outsdk.accountsetting.view;

import com.garvotor.outsdk.component.StringIntListener;

final class AccountSettingTipListener implements StringIntListener {

    final AccountSettingMainContentView owner;

    AccountSettingTipListener(AccountSettingMainContentView param) {
        owner = param;
    }

    @Override
    public final void onResult(String name, int index) {
        owner.switchContent(name, index);
    }

}
