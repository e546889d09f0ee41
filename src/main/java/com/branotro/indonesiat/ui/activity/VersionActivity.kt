/*
 * Shows the version screen: a visible back button that acts like the system back key, the version
 * title, a local HTML page from the assets folder, and the app name with a fixed version suffix.
 */
package com.branotro.indonesiat.ui.activity

import android.os.Bundle
import android.view.View
import com.branotro.indonesiat.R
import com.branotro.indonesiat.utils.Utils
import kotlinx.android.synthetic.main.activity_version_layout.*

class VersionActivity : BaseActivty() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_layout)
        brek.visibility=View.VISIBLE
        brek.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        title_tool.text=Utils.getString(R.string.user_version)
        version.loadUrl("file:///android_asset/about.html")
        names.text=Utils.getString(R.string.app_name)+" v1.0"
    }
}
