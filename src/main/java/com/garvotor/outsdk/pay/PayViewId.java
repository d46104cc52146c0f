package com.garvotor.outsdk.pay;

/**
 * Ids of the pay screens' views, by ordinal. NONE comes first so that no view gets id 0, which a
 * RelativeLayout rule takes for "no anchor".
 */
public enum PayViewId {
	NONE,
	QIB_LABEL_ID,
	QIB_BALANCE_ID,
	PAY_SMS_VERIFY_INPUTOR,
	PAY_SMS_VERIFY_TIPS,
	PAY_SMS_VERIFY_CLEAR,
	PAY_SMS_VERIFY_SENDER,
	PAY_UNFIX_HEADER_PEIFU,
	PAY_UNFIX_HEADER_EXCHANGE
}
