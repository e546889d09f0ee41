/*
 * Shows a news list in a RecyclerView with a banner header and opens a detail screen when a row is
 * tapped. init() sets up the list and starts two requests. net() fills the rows under a progress
 * dialog. headView() fetches banner pictures, adds them as a header, reports banner taps through
 * bannerOnclike and then calls net() again. The shared adapter is created in init(), so net() and
 * headView() must not run before it.
 */
package com.branotro.indonesiat.ui.fragmnet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.branotro.indonesiat.Adpter.NewsAdpter
import com.branotro.indonesiat.Myapp
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.BannerBean
import com.branotro.indonesiat.bean.NewsBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.ui.activity.NewsDetailActivity
import com.branotro.indonesiat.utils.GlideImageLoader
import com.branotro.indonesiat.utils.ProgressDialogUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class NewFragment : BaseFragment() {
    var recy: RecyclerView? = null
    var newsAdpter: NewsAdpter? = null
    /**
     * Picture URLs from the banner answer, rebuilt on each answer.
     */
    var images: ArrayList<String>? = null
    /**
     * Only the banner request's subscription is kept, so onDestroyView can dispose it; the news
     * and click subscriptions are not stored.
     */
    var banners: Disposable? = null
    override fun layout(): Int {
        return R.layout.news_fragment_layout
    }

    override fun init() {
        // BaseFragment.onCreateView sets mview before calling init(), so the !! holds here.
        recy = mview!!.findViewById(R.id.news_recys)
        // Null data leaves the list empty until net() delivers rows.
        newsAdpter = NewsAdpter(R.layout.new_item_frg_layout, null)
        recy!!.layoutManager = LinearLayoutManager(context)
        newsAdpter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val item = adapter!!.data.get(position) as NewsBean.ModelBean
                var intent = Intent(activity, NewsDetailActivity::class.java)
                // Bumps the local view count and writes the item back with setData, so the row
                // redraws before the detail screen opens.
                item.count = item.count+1
                newsAdpter!!.setData(position,item)
                val bundle = Bundle()
                bundle.putString("id", item.id)
                bundle.putString("content", item.content)
                bundle.putString("title", item.title)
                // The "image" extra carries the author's avatar, not an article picture.
                bundle.putString("image", item.author_avatar)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
        recy!!.adapter = newsAdpter
        net()
        headView()
    }

    fun net() {
        // The dialog opened here is closed in onNext or onError.
        ProgressDialogUtil.showProgress(context, "Memuat...")
        Repository
                .getNewsItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<NewsBean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: NewsBean) {

                        // setNewData replaces the whole list, so the second call from headView
                        // swaps the rows rather than appending.
                        newsAdpter!!.setNewData(t.model)
                        ProgressDialogUtil.cancelProgress()
                    }

                    // A failure only closes the dialog; the list keeps its current rows.
                    override fun onError(e: Throwable) {
                        ProgressDialogUtil.cancelProgress()
                    }

                })
    }

    fun headView() {
        Repository.getbannerList("https://api.example/api/v1/commom/bannerList")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BannerBean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        banners = d
                    }

                    override fun onNext(t: BannerBean) {
                        images = ArrayList()
                        // The range runs over every index; for an empty model, 0..-1 is empty and
                        // images stays empty.
                        for (i in 0..t.model.size - 1) {
                            images!!.add(t.model[i].picture)
                        }
                        // Inflated without a parent and added above the news rows, so each banner
                        // answer adds one more header.
                        val view = layoutInflater.inflate(R.layout.banner_layout, null, false)
                        newsAdpter!!.addHeaderView(view)
                        val banner = view.findViewById<Banner>(R.id.banner)
                        banner.setBannerStyle(1)
                        //设置图片加载器
                        banner.setImageLoader(GlideImageLoader())
                        //设置图片集合
                        banner.setImages(images)
                        //设置自动轮播
                        banner.isAutoPlay(true)
                        //设置轮播时间
                        banner.setDelayTime(1500)
                        //设置指示器位置
                        banner.setIndicatorGravity(6)
                        //启动轮播

                        banner.start()
                        banner.setOnBannerListener(object : OnBannerListener {
                            override fun OnBannerClick(position: Int) {
                                // The URL opens in an external viewer only when isjump is the
                                // string "1"; the tap is reported either way.
                                if ("1" == t.model[position].isjump) {
                                    val uri = Uri.parse(t.model[position].url)
                                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                                }
                                bannerOnclike(t.model[position].id)
                            }

                        })
                        // Requests the news list again once the header exists, which shows the
                        // progress dialog a second time.
                        net()
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    // The banner answer builds a header with this view's inflater, so it is dropped with the view.
    override fun onDestroyView() {
        super.onDestroyView()
        banners?.dispose()
    }

    /**
     * Sends the tap with the banner id and the fixed user string "USERID"; the answer and any
     * error are ignored.
     */
    fun bannerOnclike(adid: String) {
        // The !! throws NullPointerException if Myapp.source returns null.
        Repository.setBannerOnclik("https://api.example/api/v1/commom/bannerclick", "USERID", adid, Myapp.source!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: JSONObject) {

                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }
}
