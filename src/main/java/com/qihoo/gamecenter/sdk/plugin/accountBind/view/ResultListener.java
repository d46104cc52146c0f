/*
 * Receives binding flow outcomes as a step code, a result code and optional data.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import java.util.Map;

/**
 * 绑定结果的回调
 */
public interface ResultListener {

    void onResult(int step, int result, Map data);

}
