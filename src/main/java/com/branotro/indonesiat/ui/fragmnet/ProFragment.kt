/*
 * Shows the full product list for the current source in a vertical list, reusing PopFragment's
 * screen layout with its own row layout and adapter. init sets up the list and its tap handling,
 * then starts net, and a successful answer replaces the list's rows. A tap stores the product in
 * modelBean and opens its detail screen, or starts phone login when no user id is stored. Unlike
 * PopFragment, it shows no progress dialog and adds no headers.
 */
package com.branotro.indonesiat.ui.fragmnet

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast

import com.branotro.indonesiat.Adpter.ProItemAdpter
import com.branotro.indonesiat.Myapp
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.POpBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.ui.activity.ProDetailActivity
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProFragment : BaseFragment() {
    var proItemAdpter: ProItemAdpter? = null
    var recy: RecyclerView? = null
    var modelBean: POpBean.ModelBean? = null
    override fun layout(): Int = R.layout.pop_fragment_layout

    override fun init() {

        recy = mview!!.findViewById(R.id.pop_recys)

        // Starts empty; filled only by an answer whose status is "success".
        proItemAdpter = ProItemAdpter(R.layout.pro_frg_item_layout, null)

        recy!!.layoutManager = LinearLayoutManager(context)

        recy!!.adapter = proItemAdpter

        proItemAdpter!!.setOnItemClickListener { adapter, view, i ->
            modelBean = adapter.data.get(i) as POpBean.ModelBean
            // Without a stored user id the tap leads to login, but modelBean still keeps the
            // tapped product.
            if (SharedPreferencesUtil.getData("userid", null) == null) {
                Utils.phoneLogin(activity)
            } else {
                next()
            }
        }

        net()


    }

    fun next() {
        val intent = Intent(activity, ProDetailActivity::class.java)
        // Relies on modelBean having been set by a tap first; otherwise the !! throws.
        intent.putExtra("pro_Id", modelBean!!.id)
        startActivity(intent)

    }

    fun net() = run {
        Repository
                .getProductItems(Myapp.source!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<POpBean> {
                    override fun onNext(t: POpBean) {
                        // Any other status is ignored without a message, and the list keeps its
                        // current rows.
                        if (t.status.equals("success")) {
                            proItemAdpter!!.setNewData(t.model)
                        }
                    }

                    // A failed request shows its message, and the list stays empty.
                    override fun onError(e: Throwable) {
                        System.out.println(e.message)
                        // Shown through the application context, so the toast does not depend on
                        // this fragment still being attached.
                        Toast.makeText(Myapp.myapp, e.message, Toast.LENGTH_LONG).show()
                    }

                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                })

    }
}
