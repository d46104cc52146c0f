package com.garvotor.outsdk.accountsetting.view;

import com.garvotor.outsdk.component.ActionListener;

/**
 * Action callback that only calls the owner's reload.
 */
final class BindBankRefreshListener implements ActionListener {
    final BindBankContentView owner;

    BindBankRefreshListener(BindBankContentView param) {
        owner = param;
    }

    @Override
    public final void onAction() {
        owner.reload();
    }
}
