/*
 * Stand-in for the JsBridge library (not served in the API the app calls): a handler the page
 * calls by name.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
