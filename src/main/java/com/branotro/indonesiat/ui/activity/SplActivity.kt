/*
 * Acts as the launch screen. Each onResume runs net(), which either registers a user or goes
 * straight to next(); next() then routes to the main screen or, when extras came with the launch,
 * to a push or news detail. The handler and the registering disposable are shared with onPause, so
 * leaving the screen cancels a pending delayed launch and an in-flight registration, and resuming
 * starts them again. An ISFB string resource of "true" skips registration.
 */
package com.branotro.indonesiat.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.branotro.indonesiat.MainActivity
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.UserBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SplActivity : BaseActivty() {
    /**
     * Runs the delayed main-screen launches; onPause clears every pending post from it.
     */
    private val handler = Handler()
    /**
     * Captured in onSubscribe so that onPause can cancel the registration request.
     */
    private var registering: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spl)

    }

    override fun onResume() {
        super.onResume()
        aplcheTollbar()
        // Runs on every resume, so coming back to this screen repeats the check and the routing.
        net()
    }

    /** Cancels the pending launch and registration, which onResume starts again. */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
        registering?.dispose()
    }

    fun net() {
        if (Utils.getString(R.string.ISFB) == "true") {
            next()
        } else {
            // Registration only runs when no user id is stored. A "success" response saves the id
            // and moves on; a failed request moves on without one. Other statuses do not call
            // next() from here.
            if (SharedPreferencesUtil.getData("userid", null) == null) {
                // The new user name comes from Utils.userinit() and the source from the SOURCE
                // string resource.
                val userName = Utils.userinit()
                val source = Utils.getString(R.string.SOURCE)

                Repository.setregister(userName, source).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<UserBean> {
                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                            println(e.message)
                            next()
                        }

                        override fun onNext(t: UserBean) {
                            if (t.status == "success") {
                                // The id stored here under "userid" is the value the product
                                // screen later reads for its reports.
                                SharedPreferencesUtil.putData("userid", t.model.id)
                                next()
                            }
                        }

                        override fun onSubscribe(d: Disposable) {
                            registering = d
                        }
                    })
            } else {
                next()
            }
        }
    }

    fun next() {

        // With no extras, the main screen opens after a 2000 ms delay and this screen finishes.
        if (intent.extras == null) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    startActivity(Intent(context, MainActivity::class.java))
                    finish()
                }
            }, 2000)
        } else {
            try {
                // "type" picks the target: "1" is a push product and "2" is news. Other values, and
                // any exception, fall back to the delayed main launch.
                when (intent.extras!!.get("type").toString()) {
                    "1" -> {
                        // A missing "id" extra becomes the text "null" through toString.
                        val id = intent.extras!!.get("id").toString()
                        productConten(id)
                    }
                    "2" -> {
                        val id = intent.extras!!.get("id").toString()
                        newsConten(id)
                    }
                    else -> {
                        handler.postDelayed({
                            startActivity(Intent(context, MainActivity::class.java))
                            finish()
                        }, 2000)
                    }
                }
            }catch (e:Exception){
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        startActivity(Intent(context, MainActivity::class.java))
                        finish()
                    }


                }, 2000)

            }

        }
    }

    /**
     * MainActivity starts first and the detail second, so the detail sits on top and back leads to
     * the main screen; finish() drops this screen from the stack.
     */
    fun newsConten(id: String) {
        startActivity(Intent(context, MainActivity::class.java))
        val intent1 = Intent(context, NewsDetailActivity::class.java)
        intent1.putExtra("id", id)
        startActivity(intent1)
        finish()
    }

    /**
     * Same stacking as newsConten, with PushActivity reading the "id" extra to load the push
     * detail.
     */
    fun productConten(id: String) {
        startActivity(Intent(context, MainActivity::class.java))
        val intent1 = Intent(context, PushActivity::class.java)
        intent1.putExtra("id", id)
        startActivity(intent1)
        finish()
    }

}
