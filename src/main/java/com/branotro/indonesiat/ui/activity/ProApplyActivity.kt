/*
 * Loads the URL passed as pro_url into a BridgeWebView and makes the back key step through the web
 * history before leaving.
 */
package com.branotro.indonesiat.ui.activity

import android.os.Bundle
import android.view.KeyEvent

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.branotro.indonesiat.R

class ProApplyActivity: BaseActivty() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply)
        var url=intent.getStringExtra("pro_url")
        findViewById<BridgeWebView>(R.id.apply_webview).loadUrl(url)

    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the activity only when the web view has no earlier page; otherwise the key
        // is consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& findViewById<BridgeWebView>(R.id.apply_webview).canGoBack()) {
            findViewById<BridgeWebView>(R.id.apply_webview).goBack()
// 返回前一个页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
