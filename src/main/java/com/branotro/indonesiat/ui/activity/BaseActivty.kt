/*
 * Base activity that reports each resume and pause to MobclickAgent page statistics and reapplies
 * the status bar alpha on every resume, so subclasses must call super in these callbacks.
 */
package com.branotro.indonesiat.ui.activity

import android.content.Context
import android.graphics.Color
import android.support.v7.app.AppCompatActivity

import com.blankj.utilcode.util.BarUtils
import com.umeng.analytics.MobclickAgent

open class BaseActivty : AppCompatActivity() {
    override fun onResume() {
        super.onResume()
        //原页面统计调用
        MobclickAgent.onResume(this)
        aplcheTollbar()
    }

    protected override fun onPause() {
        super.onPause()
        //友盟页面统计
        MobclickAgent.onPause(this)
    }

    fun aplcheTollbar() {
        BarUtils.setStatusBarAlpha(this, Color.parseColor("#00000000"))
    }

    val context: Context
        get() = this
}
