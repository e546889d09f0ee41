/*
 * Shows one product and lets the user collect it or apply for it. onCreate reads the product id
 * from the intent, reports a view click and fetches the product detail. When the detail arrives,
 * the title and collection icon are set from it, and a bridge web view loads a local page and
 * receives the model as JSON. The collection button toggles the model in the "collection" store
 * kept by Utils, and the icon swaps between shoucang and shoucangonckek to match. A
 * "submitFromWeb" call from the page reports an apply click, then opens the product url in an
 * outside viewer or in ProApplyActivity, depending on jump_mode.
 */
package com.branotro.indonesiat.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.htiffirg.jeamruplh.R
import com.branotro.indonesiat.Myapp
import com.branotro.indonesiat.bean.ProDetailBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.utils.ProgressDialogUtil
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers


class ProDetailActivity : BaseActivty(),View.OnClickListener {
    /**
     * sourid, userid and proid are filled once in onCreate and reused as the arguments of both
     * report calls.
     */
    var sourid:String=""
    var userid:String=""
    var proid:String=""
    /**
     * Stays null until the detail request delivers, and is set whatever the response status is.
     */
    var proDetailBean:ProDetailBean?=null
    override fun onClick(v: View?) {
        val id = v?.id
        if (id!=null && id==R.id.brek){
            onBackPressed()
        }else if (id!=null && id==R.id.collection){
            // the product has not been loaded yet
            if (proDetailBean==null) return
            // With no store yet the model is added; otherwise the model id decides between adding
            // and removing, so each tap flips the state and the icon together.
            if (Utils.get("collection")==null){
                Utils.putprode(proDetailBean!!.model,"collection")
                findViewById<ImageView>(com.branotro.indonesiat.R.id.collection).setImageResource(com.branotro.indonesiat.R.mipmap.shoucangonckek)
            }else{
                //查看是否有这条数据
                val collectionMap= Utils.get("collection")
                if (collectionMap[proDetailBean!!.model.id]==null){
                    Utils.putprode(proDetailBean!!.model,"collection")
                    findViewById<ImageView>(com.branotro.indonesiat.R.id.collection).setImageResource(com.branotro.indonesiat.R.mipmap.shoucangonckek)
                }else{
                    Utils.rmove(proDetailBean!!.model,"collection")
                    findViewById<ImageView>(com.branotro.indonesiat.R.id.collection).setImageResource(com.branotro.indonesiat.R.mipmap.shoucang)

                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.branotro.indonesiat.R.layout.activity_pro_detail)
        findViewById<ImageView>(com.branotro.indonesiat.R.id.brek).visibility= View.VISIBLE
        findViewById<ImageView>(com.branotro.indonesiat.R.id.collection).visibility=View.VISIBLE
        findViewById<ImageView>(com.branotro.indonesiat.R.id.brek).setOnClickListener(this)
        findViewById<ImageView>(com.branotro.indonesiat.R.id.collection).setOnClickListener(this)

        // Myapp.source must be set before this screen opens, because the !! throws when it is
        // null.
        sourid= Myapp.source!!
        // When no user id is stored, toString on null yields the text "null", and that text is
        // what the reports then send.
        userid= SharedPreferencesUtil.getData("userid",null).toString()
        proid= intent.getStringExtra("pro_Id")

        // Both requests are asynchronous, so the click report and the detail fetch run side by
        // side and Utils.product() runs before either returns.
        onckleid()
        getProduct()
        Utils.product()
    }

    //点击列表上报的接口
    fun onckleid(){
        // Fire-and-forget report: every callback is empty, so the response and any error are
        // dropped.
        Repository.ClickCount("233",sourid,userid,proid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<String>{
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: String) {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }
    fun  getProduct(){
        //加载圈
        ProgressDialogUtil.showProgress(context,"Memuat...")
        // The progress dialog shown above is cancelled in onNext and onError only; onComplete
        // leaves it alone.
        Repository.getProductItemsById(proid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<ProDetailBean>{
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    //加载圈
                    ProgressDialogUtil.cancelProgress()
                }

                override fun onNext(t: ProDetailBean) {
                    proDetailBean=t
                    // Title and icon are set only for a "success" status, but the dialog is
                    // cancelled and the web view loaded for any status.
                    if (t.status =="success"){
                        findViewById<TextView>(com.branotro.indonesiat.R.id.title_tool).text=t.model.name
                        if (Utils.get("collection")==null){
                            findViewById<ImageView>(com.branotro.indonesiat.R.id.collection).setImageResource(com.branotro.indonesiat.R.mipmap.shoucang)
                        }else{
                            //查看是否有这条数据
                            val collectionMap= Utils.get("collection")
                            if (collectionMap[t.model.id]==null){
                                findViewById<ImageView>(com.branotro.indonesiat.R.id.collection).setImageResource(com.branotro.indonesiat.R.mipmap.shoucang)
                            }else{
                                findViewById<ImageView>(com.branotro.indonesiat.R.id.collection).setImageResource(com.branotro.indonesiat.R.mipmap.shoucangonckek)

                            }
                        }
                    }

                    ProgressDialogUtil.cancelProgress()
                    getWebView(t.model)
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    /**
     * Each call adds the model to "history", loads the page, sends the model as JSON and registers
     * the submit handler.
     */
    private fun getWebView(model: ProDetailBean.ModelBean?) {

        Utils.put(model,"history")
        findViewById<BridgeWebView>(com.branotro.indonesiat.R.id.pro_webview).loadUrl("file:///android_asset/productDetail.html")
        findViewById<BridgeWebView>(com.branotro.indonesiat.R.id.pro_webview).send(Gson().toJson(model))


        findViewById<BridgeWebView>(com.branotro.indonesiat.R.id.pro_webview).registerHandler("submitFromWeb", object : BridgeHandler {
            // Each page submit runs Utils.toApply() and the apply report first. Then jump_mode "1"
            // opens the url outside the app, "2" opens ProApplyActivity with it as "pro_url", and
            // any other value stops after the report.
            override fun handler(data: String?, function: CallBackFunction?) {
                Utils.toApply()
                println("233333333333")

                applyClick()
                //去申请
                when(model!!.jump_mode){
                    "1"->intentUri(model.url)
                    "2"->intentAcitity(model.url)
                }
            }

        })


    }

    private fun intentAcitity(url: String?) {
        val intent=Intent(context,ProApplyActivity::class.java)
        intent.putExtra("pro_url",url)
        println(url+"=========")
        startActivity(intent)


    }

    private fun intentUri(url: String) {
        val uri= Uri.parse(url)
        val intent=Intent(Intent.ACTION_VIEW,uri)
        startActivity(intent)

    }


    //点击申请上报
    fun applyClick(){
        // Same fire-and-forget pattern as onckleid, sending the stored source, user and product
        // ids.
        Repository.countclick(sourid,userid,proid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<String>{
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onNext(t: String) {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }
}
