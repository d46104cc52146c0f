package com.garvotor.outsdk.accountsetting.view;

import com.garvotor.outsdk.component.ActionListener;

/**
 * The unbind dialog's confirm action: it unbinds the card the owner has selected.
 */
final class BindBankRefreshListener implements ActionListener {
    final BindBankContentView owner;

    BindBankRefreshListener(BindBankContentView param) {
        owner = param;
    }

    @Override
    public final void onAction() {
        BindBankContentView.unbindSelectedCard(owner);
    }
}
