package com.garvotor.outsdk.pay.component;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

/** The code is for the signed-in player and his bound phone; the signature is signed with the app's private key. */
final class DefaultVerifyDataGetter implements VerifyDataGetter {
	final PaySMSVerifyBox box;

	DefaultVerifyDataGetter(PaySMSVerifyBox box) {
		this.box = box;
	}

	@Override
	public final String getCachedKey() {
		return "";
	}

	@Override
	public final String getFirstPart() {
		return CurrentUser.getQid();
	}

	@Override
	public final String getSecondPart() {
		return CurrentUser.getUserPhone();
	}

	@Override
	public final String getSendSign() {
		return QiHooPayMd5Util.md5LowerCase(getFirstPart() + "#" + getSecondPart() + "#" + Utils.getPrivateKey(box.getContext()));
	}
}
