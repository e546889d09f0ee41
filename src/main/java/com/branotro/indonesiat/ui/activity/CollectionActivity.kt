/*
 * Shows the saved items read from the "collection" store and opens a detail page when one is
 * tapped. onCreate sets up the toolbar and creates an empty list. onResume clears that list,
 * refills it from Utils.get("collection") and attaches a new adapter each time, so changes made on
 * other pages show on return. The list must exist before onResume reads it, which onCreate
 * guarantees.
 */
package com.branotro.indonesiat.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.branotro.indonesiat.Adpter.CollItemAdpter
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.ProDetailBean
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity : BaseActivty(), View.OnClickListener {

    var list: ArrayList<ProDetailBean.ModelBean>? = null
    var modelBean: ProDetailBean.ModelBean? = null
    override fun onClick(v: View?) {
        when (v!!.id) {
            com.htiffirg.jeamruplh.R.id.brek -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        brek.setOnClickListener(this)
        brek.visibility = View.VISIBLE
        title_tool.text = Utils.getString(R.string.user_save)
        colle_recys.layoutManager = LinearLayoutManager(this)
        list = ArrayList()
        aplcheTollbar()
    }

    override fun onResume() {
        super.onResume()

        // The list is cleared first so that returning from a detail page does not add the stored
        // entries a second time.
        if (list!!.size > 0) {
            list!!.clear()
        }
        // The adapter shows this view when the list has no items, for example when nothing is
        // stored under "collection".
        val emly = layoutInflater.inflate(R.layout.emly_layout, null, false)
        val iMs_emly = emly.findViewById<ImageView>(R.id.ims_emly)
        val emtxt = emly.findViewById<TextView>(R.id.txt_emly)
        iMs_emly.setImageResource(R.mipmap.pic_no_collection)
        emtxt.text = Utils.getString(R.string.KAnda)

        var collItemAdpter: CollItemAdpter

        // Both branches build the same adapter. Only the stored case first copies the values of
        // the map from Utils.get into the list.
        if (SharedPreferencesUtil.getData("collection", null) != null) {
            val data = Utils.get("collection")
            val entrys = data.entries
            for (content in entrys) {
                list!!.add(content.value)
            }
            collItemAdpter = CollItemAdpter(R.layout.collec_item_layout, list)
        } else {
            collItemAdpter = CollItemAdpter(R.layout.collec_item_layout, list)
        }
        collItemAdpter.setEmptyView(emly)
        colle_recys.adapter = collItemAdpter

        // The tapped row's ModelBean is kept in modelBean, and its id is passed to next.
        collItemAdpter.setOnItemClickListener { adapter, view, position ->
            modelBean = adapter.data[position] as ProDetailBean.ModelBean
            next(modelBean!!.id)


        }
    }

    // Opens ProDetailActivity with the id under the "pro_Id" extra, the same key HistoryActivity
    // uses.
    fun next(id: String) {
        val intent = Intent(this, ProDetailActivity::class.java)
        intent.putExtra("pro_Id", id)
        startActivity(intent)
    }

}
