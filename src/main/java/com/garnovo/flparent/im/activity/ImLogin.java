/*
 * Callback pair: onSuccess carries no data, onError carries a message.
 */
package com.garnovo.flparent.im.activity;

public interface ImLogin {
	public void onSuccess();

	public void onError(String msg);
}
