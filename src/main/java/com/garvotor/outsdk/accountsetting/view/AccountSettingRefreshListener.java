/*
 * Relays each refresh callback to the owner's header view by calling its refresh method, with
 * nothing else done here.
 */
package com.garvotor.outsdk.accountsetting.view;

import com.garvotor.outsdk.component.RefreshListener;

final class AccountSettingRefreshListener implements RefreshListener {
    final AccountSettingMainContentView owner;

    AccountSettingRefreshListener(AccountSettingMainContentView param) {
        owner = param;
    }

    @Override
    public final void onRefresh() {
        owner.headerView.refresh();
    }

}
