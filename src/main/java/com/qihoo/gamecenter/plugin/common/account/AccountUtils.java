package com.qihoo.gamecenter.plugin.common.account;

import java.util.regex.Pattern;

/** Checks of account names. */
public final class AccountUtils {
	private static final Pattern NAME_WITH_CHINESE = Pattern.compile("[a-zA-Z0-9_\u4e00-\u9fa5]+");

	private AccountUtils() {
	}

	/** A user name of letters, digits, underscores and Chinese characters only. */
	public static boolean isUserNameWhichAllowChinese(String name) {
		return name != null && NAME_WITH_CHINESE.matcher(name).matches();
	}
}
