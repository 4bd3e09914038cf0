// Stand-in for the JsBridge library's CallBackFunction: the reply channel handed to a BridgeHandler.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
	void onCallBack(String data);
}
