/*
 * Lets a view ask its host to switch views, passing an action and parameters.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import java.util.Map;

public interface ViewStateListener {

	/**
	 * 执行动作
	 */
	public abstract void changeTo(int view, int nextAction, Map params);
}
