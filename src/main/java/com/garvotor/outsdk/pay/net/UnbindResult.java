package com.garvotor.outsdk.pay.net;

import com.garvotor.outsdk.pay.model.BankCardInfo;

/**
 * The pay server's answer to an unbind: its error code (0 unbound) and the card it was asked for.
 */
public final class UnbindResult {
	public final int code;
	public final BankCardInfo card;

	public UnbindResult(int code, BankCardInfo card) {
		this.code = code;
		this.card = card;
	}
}
