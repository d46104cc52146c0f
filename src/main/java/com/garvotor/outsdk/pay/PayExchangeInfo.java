package com.garvotor.outsdk.pay;

/**
 * An order's exchange: what the player's money buys (rate units a yuan, paid in coinType), and,
 * once the pay server has answered, how the order ended (its error_code and error_msg; "0" paid).
 */
public class PayExchangeInfo {
	public float rate;
	public String coinType;
	public String errorCode;
	public String errorMessage;
}
