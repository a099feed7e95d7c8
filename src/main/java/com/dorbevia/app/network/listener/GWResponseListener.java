package com.dorbevia.app.network.listener;

import java.io.Serializable;

public interface GWResponseListener {

	void successResult(Serializable object, String message, int flag,
			int integerResult);

	void errorResult(Serializable object, String message, int errorCode,
			int integerResult, String jsonString);
}
