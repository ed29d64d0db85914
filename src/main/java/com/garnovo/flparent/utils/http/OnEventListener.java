package com.garnovo.flparent.utils.http;

/**
 * Callback for network results. The flag passed back lets one listener tell apart several requests
 * it started.
 */
public interface OnEventListener {

	/**
	 * 网络连接错误
	 * 
	 * @param e
	 *            错误
	 * 
	 */
	void onExceptionEolor(int flag, String e);

	/**
	 * 网络响应最后
	 * 
	 * @param result
	 *            接收结果
	 * 
	 */
	void onEventRunEnd(int flag, String result);
}
