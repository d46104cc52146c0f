package com.garvotor.outsdk.pay.component;

/** Follows the 360-coin balance queries of a PayQiBiBalanceView. */
public interface BalanceQueryListener {
	void onQueryStart();

	/** The balance in fen after a query; on a failure, the one held before. */
	void onBalanceUpdated(long balance);
}
