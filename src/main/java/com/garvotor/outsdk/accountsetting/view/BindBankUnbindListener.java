/*
 * Handles the server's answer to a bank-card unbind request: it hides the loading view and clears
 * the selected card, then on success drops the card from the local repository, refreshes the list
 * and toasts, otherwise toasts a failure.
 */
package com.garvotor.outsdk.accountsetting.view;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.qihoo.gamecenter.plugin.common.task.HttpAsyncTask;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.garvotor.outsdk.data.BankCardRepository;
import com.garvotor.outsdk.pay.net.UnbindResult;

final class BindBankUnbindListener implements HttpAsyncTask.HttpListener {

    final BindBankContentView owner;

    BindBankUnbindListener(BindBankContentView param) {
        owner = param;
    }

    @Override
    public final void onResult(int statusCode, String message, Object data) {
        UnbindResult result = (UnbindResult)data;

        if (owner.loadingView != null) {
            owner.loadingView.hide();
        }
        // The selection is cleared on success and failure alike, so a later unbind must pick a
        // card again.
        owner.bankCard = null;

        // A null result or any nonzero code counts as failure.
        if (result != null && result.code == 0) {
            BankCardRepository.removeCard(result.card);
            owner.refreshCards();
            ToastUtil.show2Bottom(owner.activity, OutRes.getString(OutRes.string.unbind_success_tips));
            SecurityStatManager.getInstance(owner.activity).addStatParam("72", "1");
        } else {
            ToastUtil.show2Bottom(owner.activity, OutRes.getString(OutRes.string.unbind_fail_tips));
        }
    }
}
