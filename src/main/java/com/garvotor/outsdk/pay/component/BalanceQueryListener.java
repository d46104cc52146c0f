package com.garvotor.outsdk.pay.component;

/** Follows the 360-coin balance queries of a PayQiBiBalanceView. */
public interface BalanceQueryListener {
	void onQueryStart();

	/** The balance in fen when a query ends, as the view's getBalance() gives it. */
	void onBalanceUpdated(long balance);
}
