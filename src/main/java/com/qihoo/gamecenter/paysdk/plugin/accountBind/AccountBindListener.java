package com.qihoo.gamecenter.paysdk.plugin.accountBind;

import java.util.Map;

/**
 * Told the outcome of a phone bind: "result" is the server's reply (JSON text), and "bind_type"
 * "0" when this phone's own number was bound.
 */
public interface AccountBindListener {
	void onResult(Map params);
}
