/*
 * Stand-in for the JsBridge library (not served in the API the app calls): answers a call from the
 * page.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
