/*
 * Handles a bank-card choice on the pay container: it either selects a saved card and hides the
 * new-card form, or clears the selection and shows that form.
 */
package com.garvotor.outsdk.pay.view;

import android.view.View;

import com.garvotor.outsdk.pay.model.BankCardInfo;
import com.garvotor.outsdk.pay.listener.PayActionListener;

final class BankCardSelectListener implements PayActionListener {
	final APayContainer container;

	BankCardSelectListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onAction(final int what, final View action, final Object... args) {
		if (65295 != what)
			return;
		// The index is args[0] when that is an Integer, else Integer.MAX_VALUE. With two saved
		// cards, index 1 selects the second card, while index 2 or missing args take the new-card
		// branch.
		final int index = args != null && args.length > 0
				&& args[0] instanceof Integer ? (Integer) args[0]
				: Integer.MAX_VALUE;
		if (index >= container.bankCards.size()) {
			container.bankInfoView.setHintText("添加新的银行卡");
			container.newCardLayout.setVisibility(View.VISIBLE);
			container.selectedBankCard = null;
			container.updateView(new String[] {});
		} else {
			container.selectedBankCard = (BankCardInfo) container.bankCards.get(index);
			container.bankInfoView.setBankInfo(container.selectedBankCard);
			container.newCardLayout.setVisibility(View.GONE);
			container.updateView(new String[] {});
		}
	}
}
