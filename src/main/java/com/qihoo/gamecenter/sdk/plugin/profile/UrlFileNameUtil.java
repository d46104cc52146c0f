package com.qihoo.gamecenter.sdk.plugin.profile;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;

/** The name a remote file is cached under: the MD5 hex of its URL. */
public final class UrlFileNameUtil {
	private UrlFileNameUtil() {
	}

	public static String toFileName(String url) {
		return QiHooPayMd5Util.md5LowerCase(String.valueOf(url));
	}
}
