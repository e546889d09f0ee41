/*
 * Lists the browsed items read from the "history" store and opens a detail page when one is
 * tapped. The collection view acts as a delete button: after confirmation, it empties both the
 * list on screen and the stored history. onCreate sets up the toolbar and the list. onResume
 * rebuilds the list and the adapter from storage each time, and shows the delete button only when
 * something is stored under "history". The delete handler relies on historyAdpter, which onResume
 * sets before the button becomes visible.
 */
package com.branotro.indonesiat.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.branotro.indonesiat.R
import com.branotro.indonesiat.Adpter.HistoryAdpter
import com.branotro.indonesiat.bean.ProDetailBean
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseActivty(), View.OnClickListener {
    var list: ArrayList<ProDetailBean.ModelBean>? = null
    var historyAdpter: HistoryAdpter? = null
    var modelBean: ProDetailBean.ModelBean? = null

    override fun onClick(v: View?) {
        when (v!!.id) {
            com.htiffirg.jeamruplh.R.id.brek -> onBackPressed()
            com.htiffirg.jeamruplh.R.id.collection -> {

                // The first listener clears and the second only dismisses. Confirming replaces the
                // adapter data with a new empty list, so the empty view appears at once. It also
                // passes "history" to SharedPreferencesUtil.clear.
                Utils.dilog(this, DialogInterface.OnClickListener { dialog, which ->
                    historyAdpter!!.setNewData(ArrayList<ProDetailBean.ModelBean>())
                    SharedPreferencesUtil.clear("history")
                    dialog.dismiss()
                }, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
                        , Utils.getString(R.string.konfirmasikan),
                        "",
                        Utils.getString(R.string.Kanselahin),
                        Utils.getString(R.string.Tukuyin)
                )





            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        brek.setOnClickListener(this)
        brek.visibility = View.VISIBLE
        title_tool.text = Utils.getString(R.string.user_record)
        list = ArrayList()
        hist_recys.layoutManager = LinearLayoutManager(this)
        aplcheTollbar()
        // Here the collection view is reused as the delete button, with the delete icon.
        collection.setImageResource(R.mipmap.icon_delete_history)
        collection.setOnClickListener(this)


    }

    override fun onResume() {
        super.onResume()

        // The list is emptied first so that a resume after returning from a detail page does not
        // append the stored entries again.
        if (list!!.size > 0) {
            list!!.clear()
        }
        // Unlike CollectionActivity, this empty view keeps the layout's own image and text.
        val emly = layoutInflater.inflate(R.layout.emly_layout, null, false)
        // When nothing is stored, the adapter gets the empty list and the delete button is hidden,
        // since there is nothing to clear.
        if (SharedPreferencesUtil.getData("history", null) == null) {

            historyAdpter = HistoryAdpter(R.layout.hist_item_layout, list)
            collection.visibility = View.GONE
        } else {
            collection.visibility = View.VISIBLE
            val data = Utils.get("history")
            val entrys = data.entries
            for (content in entrys) {
                list!!.add(content.value)
            }
            historyAdpter = HistoryAdpter(R.layout.hist_item_layout, list)

        }
        historyAdpter!!.setEmptyView(emly)
        hist_recys.adapter = historyAdpter

        // The tapped item is kept in modelBean, and its id goes to next.
        historyAdpter!!.setOnItemClickListener { adapter, view, position ->
            modelBean = adapter.data[position] as ProDetailBean.ModelBean
            next(modelBean!!.id)

        }

    }

    // Opens ProDetailActivity with the id in the "pro_Id" extra.
    fun next(id: String) {
        val intent = Intent(this, ProDetailActivity::class.java)
        intent.putExtra("pro_Id", id)
        startActivity(intent)

    }


}
