package com.garvotor.outsdk.accountsetting.view;

import android.view.View;

import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.garvotor.outsdk.pay.model.BankCardInfo;

final class BindBankClickListener implements View.OnClickListener {
    final BindBankContentView owner;

    BindBankClickListener(BindBankContentView param) {
        owner = param;
    }

    @Override
    public final void onClick(View paramView) {
        // Every card view must carry its BankCardInfo as its tag. The card is stored before
        // the unbind dialog shows.
        owner.bankCard = (BankCardInfo)paramView.getTag();
        BindBankContentView.showUnbindDialog(owner);
        SecurityStatManager.getInstance(owner.activity).addStatParam("71", "1");
    }
}
