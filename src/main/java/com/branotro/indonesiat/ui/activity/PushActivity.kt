/*
 * Shows a pushed item picked by the "id" extra. onCreate loads the push detail, which draws its
 * picture into push_img and keeps its url. Tapping the image records the click with the same id
 * and then opens the kept url in an outside viewer; the back icon closes the screen. Both requests
 * run on the io scheduler and are handled on the main thread.
 */
package com.branotro.indonesiat.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.PushProBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.utils.GlideUtils
import com.branotro.indonesiat.utils.ProgressDialogUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class PushActivity : BaseActivty() {
    /**
     * Null until the detail loads; intentUri reads it on each tap.
     */
    var url: String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push)
        pushContennet()


        findViewById<ImageView>(R.id.push_img).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                // The click is recorded first, whether or not the url has loaded yet.
                OnclikeNet()
                intentUri()
            }

        })
        findViewById<ImageView>(R.id.brek).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        findViewById<ImageView>(R.id.brek).visibility=View.VISIBLE
        // The title is fixed text and does not come from the loaded detail.
        findViewById<TextView>(R.id.title_tool).text="Koleksi saya"
    }

    fun pushContennet(){
        //加载圈
        ProgressDialogUtil.showProgress(this,"Memuat...")
        val stringExtra = intent.getStringExtra("id")
        // The progress dialog shown above is cancelled by onNext or onError, whichever runs.
        Repository.PushProconten("https://api.example/api/v1/commom/GetPushDetail",stringExtra).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<PushProBean>{
                override fun onComplete() {

                }
                // On failure url stays null, so tapping the image only records the click.
                override fun onError(e: Throwable) {
                    ProgressDialogUtil.cancelProgress()

                }
                override fun onNext(t: PushProBean) {
                    // The picture goes into the same image that serves as the tap target, and the
                    // url kept here is what a tap opens.
                    GlideUtils.glideimg(t.model.picture,findViewById<ImageView>(R.id.push_img))
                    url=t.model.url
                    //加载圈
                    ProgressDialogUtil.cancelProgress()
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    fun OnclikeNet(){
        // Reads the same "id" extra as pushContennet, so the click is recorded against the shown
        // item.
        val stringExtra = intent.getStringExtra("id")
        // Fire-and-forget: the response and any error are dropped.
        Repository.PushproOnclike("https://api.example/api/v1/commom/RecordPushClick",stringExtra).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<JSONObject>{
                override fun onComplete() {
                }
                override fun onError(e: Throwable) {

                }
                override fun onNext(t: JSONObject) {

                }
                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    private fun intentUri() {
        // the push detail has not been loaded yet
        val uri= Uri.parse(url ?: return)
        val intent= Intent(Intent.ACTION_VIEW,uri)
        startActivity(intent)
    }



}
