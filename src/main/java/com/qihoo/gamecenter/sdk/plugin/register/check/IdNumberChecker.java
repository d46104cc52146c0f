package com.qihoo.gamecenter.sdk.plugin.register.check;

/**
 * The form of a resident ID number: 15 digits (the old form), or 17 digits and a check character
 * (a digit or X) that matches the ISO 7064 MOD 11-2 sum of the first 17.
 */
public final class IdNumberChecker {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CHARS = "10X98765432";

	private IdNumberChecker() {
	}

	public static boolean isValid(String id) {
		if (id == null) return false;
		if (id.length() == 15) return id.matches("[0-9]{15}");
		if (id.length() != 18 || !id.matches("[0-9]{17}[0-9Xx]")) return false;
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
