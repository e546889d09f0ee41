/*
 * A feedback form. The ok_ts button runs net, which checks the email and content fields. When both
 * are filled, it sends them with a source string and the stored user id through
 * Repository.SendComplaint. The request runs on the io scheduler, and its response or error is
 * handled on the main thread. The brek button leaves the page through onBackPressed.
 */
package com.branotro.indonesiat.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.ProDetailBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_feedback.*

import org.json.JSONObject

class FeedbackActivity : BaseActivty(), View.OnClickListener {
    var list: ArrayList<ProDetailBean.ModelBean>? = null
    override fun onClick(v: View?) {
        when (v!!.id) {
            com.htiffirg.jeamruplh.R.id.brek -> onBackPressed()
            com.htiffirg.jeamruplh.R.id.ok_ts -> net()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        brek.setOnClickListener(this)
        brek.visibility = View.VISIBLE
        title_tool.text = Utils.getString(R.string.Feedback)
        ok_ts.setOnClickListener(this)
    }


    fun net() {
        // This local shadows the view of the same name, so from here on emal is the field's text,
        // not the EditText.
        var emal = emal.text
        val content = conten.text

        // Email is checked before content, so when both are empty only the email message appears.
        // Text made only of spaces counts as filled.
        if ("" == emal.toString()) {
            Toast.makeText(this, resources.getString(R.string.email), Toast.LENGTH_LONG).show()
        } else if ("" == content.toString()) {
            Toast.makeText(this, resources.getString(R.string.content), Toast.LENGTH_LONG).show()
        } else {
            try {
                val userid = SharedPreferencesUtil.getData("userid", null).toString()
                val SOURCE: String = Utils.getString(R.string.SOURCE)
                // The work is subscribed on Schedulers.io and observed on the main thread, so the
                // Toast and onBackPressed calls in the observer run on the main thread.
                Repository.SendComplaint(SOURCE, emal.toString(), content.toString(),
                        userid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<JSONObject> {
                            // This only prints a marker to standard output; completion changes
                            // nothing on screen.
                            override fun onComplete() {
                                println("1")
                            }

                            override fun onSubscribe(d: Disposable) {
                                println("2")
                            }

                            // The page closes on the first response. On failure the message is
                            // shown and the form stays open for another try.
                            override fun onNext(t: JSONObject) {
                                println("3")
                                onBackPressed()
                            }

                            override fun onError(e: Throwable) {
                                val msg = e.message
                                println(msg)
                                Toast.makeText(this@FeedbackActivity, msg, Toast.LENGTH_LONG).show()
                            }
                        })
            } catch (e: Exception) {
                onBackPressed()
            }
        }

    }
}
