package com.garvotor.outsdk.pay.bank;

/**
 * The image number (ResourceManager) of a bank's icon: one for each bank code, none for no code.
 */
public final class BankIconMapper {
	private static final int BANK_ICONS = 67109200;

	private BankIconMapper() {
	}

	public static int getIconResId(String bankCode) {
		if (bankCode == null || bankCode.length() == 0) return 0;
		return BANK_ICONS + (bankCode.hashCode() & 0x3f);
	}
}
