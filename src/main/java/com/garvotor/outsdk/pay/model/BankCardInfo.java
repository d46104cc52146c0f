package com.garvotor.outsdk.pay.model;

import org.json.JSONObject;

/**
 * A bank card bound to the account, as the pay server lists it: its id, the bank, and the card
 * number as shown (the last digits).
 */
public final class BankCardInfo {
	public String cardId;
	public String bankCode;
	public String bankName;
	public String cardNumber;

	public static BankCardInfo fromJson(JSONObject json) {
		BankCardInfo card = new BankCardInfo();
		card.cardId = json.optString("card_id");
		card.bankCode = json.optString("bank_code");
		card.bankName = json.optString("bank_name");
		card.cardNumber = json.optString("card_no");
		return card;
	}
}
