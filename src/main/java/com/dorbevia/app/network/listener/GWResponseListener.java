/*
 * Callback pair that reports a request's success or its error.
 */
package com.dorbevia.app.network.listener;

import java.io.Serializable;

public interface GWResponseListener {

	void successResult(Serializable result, String path, int code,
			int requestCode);

	/**
	 * Here code comes after requestCode, the reverse of successResult.
	 */
	void errorResult(Serializable result, String path, int requestCode,
			int code, String message);
}
