package com.qihoo.gamecenter.paysdk.plugin.accountBind;

import java.util.Map;

/**
 * Told of the end of a phone bind: "result" the server's JSON reply ({"errno":0} bound), and
 * "bind_type".
 */
public interface AccountBindListener {
	void onResult(Map result);
}
