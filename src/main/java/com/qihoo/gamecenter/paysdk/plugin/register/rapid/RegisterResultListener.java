package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import java.util.Map;

/**
 * Told a registration's result: "result" the reply, "http_error_code" "0" when the server answered.
 */
public interface RegisterResultListener {
	public void onRegisterResult(Map result);
}
