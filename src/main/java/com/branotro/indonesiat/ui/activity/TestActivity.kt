/*
 * Shows the banner layout and builds a pager adapter over one hundred copies of the same image
 * resource, binding each entry into the item's image view.
 */
package com.branotro.indonesiat.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.branotro.indonesiat.Adpter.BaseVPAdapter
import com.branotro.indonesiat.R

class TestActivity : BaseActivty() {
    var dataList: ArrayList<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.banner_layout)
        dataList = ArrayList<Int>()
        // 0..99 is inclusive, so the list gets 100 entries.
        for (i in 0..99) {
            dataList!!.add(R.mipmap.logo)
        }
        var mPagerAdapter=object : BaseVPAdapter<Int>(this,R.layout.item_viewpage_layout,dataList!!){
            override fun bindView(view: View, data: Int?) {
                view.findViewById<ImageView>(R.id.image)!!.setImageResource(data!!)

            }

        }
    }
}
