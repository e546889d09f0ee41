/*
 * Loads the product list for the current source once the view is ready, shows it in a vertical
 * list, then adds two headers above it: a swipeable banner of home-page products and a row of four
 * filter shortcuts. init sets up the list and its tap handling, then calls net. On a successful
 * answer, net fills the list and calls headViewPage, which ends by calling headscreening, so the
 * banner header is added before the filter header. A tap on a list row or a banner card opens the
 * detail screen only when a user id is stored; otherwise it starts phone login.
 */
package com.branotro.indonesiat.ui.fragmnet

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.branotro.indonesiat.Adpter.BaseVPAdapter
import com.branotro.indonesiat.Adpter.POpItemAdpter
import com.branotro.indonesiat.Myapp
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.POpBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.ui.activity.LIstActivity
import com.branotro.indonesiat.ui.activity.ProDetailActivity
import com.branotro.indonesiat.utils.GlideUtils
import com.branotro.indonesiat.utils.ProgressDialogUtil
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils
import com.branotro.indonesiat.utils.VpTranform

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PopFragment : BaseFragment(), View.OnClickListener {
    var pOpItemAdpter: POpItemAdpter? = null
    var recy: RecyclerView? = null
    /**
     * Holds the product tapped last, from either the list or the banner; mainnext reads it and
     * throws if nothing has been tapped yet.
     */
    var modelBean: POpBean.ModelBean? = null
    /**
     * Home-page products gathered from successful answers; the banner pager adapter is built over
     * this same list.
     */
    var listviewpage: ArrayList<POpBean.ModelBean>? = null
    /**
     * Set in onSubscribe so that onDestroyView can end the request.
     */
    var products: Disposable? = null
    override fun layout(): Int = R.layout.pop_fragment_layout

    override fun init() {

        recy = mview!!.findViewById(R.id.pop_recys)

        recy!!.layoutManager = LinearLayoutManager(context)

        // Starts with no rows; rows arrive only through setNewData after a successful answer.
        pOpItemAdpter = POpItemAdpter(R.layout.pop_frag_item_layout, null)

        recy!!.adapter = pOpItemAdpter

        pOpItemAdpter!!.setOnItemClickListener { adapter, view, i ->

            modelBean = adapter.data.get(i) as POpBean.ModelBean

            // A missing stored user id counts as logged out, so the user goes to phone login and
            // the tapped product is not opened.
            if (SharedPreferencesUtil.getData("userid", null) == null) {
                Utils.phoneLogin(activity)
            } else {
                next(modelBean!!.id)
            }

        }
        // Must exist before net runs, because the success callback adds to it and the banner
        // adapter reads from it.
        listviewpage = ArrayList()
        net()

    }

    /**
     * Opens the detail screen, passing the product id under the "pro_Id" extra; mainnext does the
     * same with the stored modelBean.
     */
    fun next(id: String) {
        val intent = Intent(activity, ProDetailActivity::class.java)
        intent.putExtra("pro_Id", id)
        startActivity(intent)

    }

    fun mainnext() {
        val intent = Intent(activity, ProDetailActivity::class.java)
        intent.putExtra("pro_Id", modelBean!!.id)
        startActivity(intent)
    }

    fun net() = run {
        // The dialog is closed in onNext and in onError, but onComplete does not close it.
        ProgressDialogUtil.showProgress(context, "Memuat...")
        Repository
                .getProductItems(Myapp.source!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<POpBean> {
                    override fun onNext(t: POpBean) {
                        ProgressDialogUtil.cancelProgress()

                        // The dialog is already closed at this point, so any status other than
                        // "success" just leaves the list and headers as they are.
                        if (t.status.equals("success")) {
                            // Items placed on the home page feed the banner pager
                            for (bean in t.model) {
                                if ("首页" == bean.position) {
                                    listviewpage!!.add(bean)
                                }
                            }
                            // The list gets every returned product, while the banner gets only the
                            // home-page ones; the headers are built after the rows are set.
                            pOpItemAdpter!!.setNewData(t.model)
                            headViewPage()
                        }
                    }

                    override fun onError(e: Throwable) {

                        ProgressDialogUtil.cancelProgress()
                    }

                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {
                        products = d
                    }
                })

    }

    // The product answer builds headers with this view's inflater, so it is dropped with the view.
    override fun onDestroyView() {
        super.onDestroyView()
        products?.dispose()
    }

    fun headViewPage() {
        // Inflated with no parent, so the adapter places it once it is added as a header.
        val inflate = layoutInflater.inflate(R.layout.viewpage_layout, null, false)
        pOpItemAdpter!!.addHeaderView(inflate)
        var pager = inflate.findViewById<ViewPager>(R.id.bannerViewPager)
        // Each banner card is bound to one product from listviewpage: the icon and rounded picture
        // through GlideUtils, then the name, amount range, day range and rate.
        val pAdpter = object : BaseVPAdapter<POpBean.ModelBean>(context, R.layout.cardview_layout, listviewpage) {

            override fun bindView(view: View?, data: POpBean.ModelBean?) {

                val logo = view!!.findViewById<ImageView>(R.id.logo)

                val banner_imgs = view.findViewById<ImageView>(R.id.banner_imgs)

                GlideUtils.glideimg(data!!.icon, logo)

                GlideUtils.rounimg(data.picture, banner_imgs)

                var titles = view.findViewById<TextView>(R.id.titles)

                var money = view.findViewById<TextView>(R.id.money)

                var hairs = view.findViewById<TextView>(R.id.hairs)

                var textView2 = view.findViewById<TextView>(R.id.textView2)

                titles.text = data.name

                val string = Utils.getString(R.string.hari)

                // For example, min_rp "500" and max_rp "2000" give "500-2000"; the day line below
                // adds the hari text after its range.
                money.text = data.min_rp + "-" + data.max_rp

                textView2.text = data.min_hari + "-" + data.max_hari + string


                val Bungas = Utils.getString(R.string.Bungas)
                val haris = Utils.getString(R.string.haris)

                // The rate sits between the Bungas and haris texts, and no spaces are added here.
                hairs.text = Bungas + data.rate + haris

                view.findViewById<LinearLayout>(R.id.viewpage_line).setOnClickListener(View.OnClickListener {

                    // Stores the tapped card so that modelBean always tracks the last choice,
                    // whether it came from the list or the banner.
                    modelBean = data

                    if (SharedPreferencesUtil.getData("userid", null) == null) {
                        Utils.phoneLogin(activity)
                    } else {
                        next(data.id)
                    }


                })

            }
        }

        // Keeps three pages alive on each side of the current one and spaces the cards 8dp apart
        // in pixels; true asks the pager to draw pages in reverse order under VpTranform.
        pager.offscreenPageLimit = 3
        pager.pageMargin = Utils.dip2px(context, 8F)
        pager.adapter = pAdpter
        pager.setPageTransformer(true, VpTranform())



        // Added after the banner, so the filter row sits below it among the headers.
        headscreening()

    }

    fun headscreening() {
        var inflate = layoutInflater.inflate(R.layout.screening_layout, null, false)

        pOpItemAdpter!!.addHeaderView(inflate)

        var baru = inflate.findViewById<LinearLayout>(R.id.baru)
        var rendah = inflate.findViewById<LinearLayout>(R.id.rendah)
        var tinggi = inflate.findViewById<LinearLayout>(R.id.tinggi)
        var cepat = inflate.findViewById<LinearLayout>(R.id.cepat)

        // All four shortcuts share this fragment's onClick, which tells them apart by view id.
        baru.setOnClickListener(this)
        rendah.setOnClickListener(this)
        tinggi.setOnClickListener(this)
        cepat.setOnClickListener(this)

    }

    override fun onClick(v: View?) {

        // Each shortcut opens the list screen with its own title; a click from any other view id
        // does nothing.
        when (v!!.id) {
            R.id.baru -> {
                startInten("Produk Baru")
            }
            R.id.rendah -> {
                startInten("Suku Bunga Rendah")
            }
            R.id.tinggi -> {
                startInten("Limit Tinggi")
            }
            R.id.cepat -> {
                startInten("Mudah Disetujui")
            }
        }
    }

    fun startInten(str: String) {
        val intent = Intent(activity, LIstActivity::class.java)
        // The list screen receives only this title string, under the "title" extra.
        intent.putExtra("title", str)
        startActivity(intent)
    }


}
