/*
 * Shows one news article whose id comes from the launching intent. onCreate wires the back button
 * and toolbar and starts loading the content. It then links the app bar's scroll offset to the
 * toolbar background and finally posts the same id to the count endpoint. newsContenNet fills the
 * image, title and HTML body when its response arrives. Errors from either request are dropped,
 * leaving the layout's default views.
 */
package com.branotro.indonesiat.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.ContenBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.utils.GlideUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class NewsDetailActivity: BaseActivty() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_head_layout_item)
        findViewById<ImageView>(R.id.brek).setOnClickListener {

            onBackPressed()
        }
        aplcheTollbar()
        newsContenNet(this.intent.getStringExtra("id"))
        findViewById<AppBarLayout>(R.id.appbarlayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // An offset of 0 means the app bar is fully expanded, so the toolbar keeps its
                // drawable. Any other offset switches it to the solid colour.
                if (verticalOffset==0){

                    findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.drawable.news_item_shape)
                }else findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor("#2EB783"))

                // Writes every offset to standard output, so it runs on each scroll step.
                println(verticalOffset)
            }

        })
        recordCount(this.intent.getStringExtra("id"))
    }

    /**
     * Posts the article id to the RecordCount endpoint. All callbacks are empty, so neither the
     * response nor a failure changes the screen.
     */
    public fun recordCount(id:String){
        Repository.newsOclike("https://api.loanhub.example/api/v1/commom/RecordCount",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<JSONObject>{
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

    fun newsContenNet(id:String){
        Repository.contenNews("https://api.loanhub.example/api/v1/commom/getnews",id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<ContenBean>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // The author avatar goes into the header image through GlideUtils, and the
                    // body is rendered from HTML markup rather than shown as plain text.
                    override fun onNext(t: ContenBean) {

                       GlideUtils.glideimg(t.model.author_avatar,findViewById<ImageView>(R.id.news_detail_image))
                        findViewById<TextView>(R.id.news_detail_title).text=t.model.title
                        findViewById<TextView>(R.id.news_detail_content) .text=Html.fromHtml(t.model.content)
                    }

                    // On failure nothing is filled in, so the image, title and content keep their
                    // layout defaults.
                    override fun onError(e: Throwable) {

                    }


                })
    }
}
