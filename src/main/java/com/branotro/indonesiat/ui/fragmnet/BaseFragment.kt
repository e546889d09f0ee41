/*
 * Base for fragments that inflate the layout a subclass names and then call its init(), so init()
 * can look up views through mview.
 */
package com.branotro.indonesiat.ui.fragmnet

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment:Fragment() {
    var mview:View?=null
    abstract fun layout():Int
    abstract fun init()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mview=inflater.inflate(layout(),container,false)
        init()
        return mview
    }

}
