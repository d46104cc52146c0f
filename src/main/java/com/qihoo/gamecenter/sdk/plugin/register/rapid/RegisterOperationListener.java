package com.qihoo.gamecenter.sdk.plugin.register.rapid;

/**
 * 本activity与注册layout之间的交互接口
 * 
 */
public interface RegisterOperationListener {

	/**
	 * 提交注册请求
	 * @param callback 注册回调
	 * */
	public void onRegister(String account, 
			String name, 
			String type, 
			String token,
			RegisterResultCallback callback);

	/**
	 * 处理事件
	 * 
	 * @param msgId 事件标识
	 * @param params 事件参数
	 * */
	public void onEvent(String msgId,Object params);
}
