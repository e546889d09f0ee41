/*
 * Runs the app's main screen: a bottom bar of three tabs that swap fragments inside frame_line,
 * plus startup network calls. Tab clicks go through onClick, which hides currentFragment and then
 * adds or shows the chosen fragment in one transaction, while onclkeImg restyles the bar and
 * toolbar. onCreate sets the channel, starts the Firebase, ad id and update-time requests, and
 * clicks the pop tab so a fragment is visible from the start. An Account Kit result leads to
 * fbNet, which stores a user id, reports the channel registration and advances popFragment when it
 * is the one on screen.
 */
package com.branotro.indonesiat

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.util.Log
import android.view.View
import android.widget.Toast

import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitCallback
import com.facebook.accountkit.AccountKitError
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.branotro.indonesiat.bean.TimeBean
import com.branotro.indonesiat.bean.UserBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.ui.activity.BaseActivty
import com.branotro.indonesiat.ui.fragmnet.NewFragment
import com.branotro.indonesiat.ui.fragmnet.PopFragment
import com.branotro.indonesiat.ui.fragmnet.UserFragment
import com.branotro.indonesiat.utils.AdvertisingIdClient
import com.branotro.indonesiat.utils.ManagUtils
import com.branotro.indonesiat.utils.ProgressDialogUtil
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_main.*

import org.json.JSONObject

/**
 * Acts as the single click listener for the three bottom tab views; onClick tells them apart by
 * view id.
 */
class MainActivity : BaseActivty(), View.OnClickListener {
    /**
     * Null until the first tab is selected, so the first hideFragment call hides nothing.
     */
    var currentFragment: Fragment? = null
    /**
     * Starts at 0, so the first back press always shows the toast, since the current time minus 0
     * is far above 2000 ms.
     */
    var exitTime: Long = 0
    var fragment: FragmentManager? = null
    /**
     * Update time from newsTime(), already converted by Utils.dateToStamp; it stays null until
     * that response arrives.
     */
    var newstime: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must be assigned before the performClick below, because onClick dereferences it with !!.
        fragment = getSupportFragmentManager()
        // The channel must be set before adid() runs, because adid() reads ManagUtils.channel
        // with !!.
        if (SharedPreferencesUtil.getData("referrer", null) != null)
            ManagUtils.channel = SharedPreferencesUtil.getData("referrer", null).toString()
        firBase()
        line_news.setOnClickListener(this)
        lin_pop.setOnClickListener(this)
        line_user.setOnClickListener(this)
        // Goes through onClick, so the pop fragment is added and its tab styled on launch, with
        // nothing hidden because currentFragment is still null.
        lin_pop.performClick()
        adid()
        aplcheTollbar()
        newsTime()
    }

    /**
     * Each fragment is created on its first selection and then only hidden and shown, so it keeps
     * its instance and state across tab switches.
     */
    var popFragment: PopFragment? = null
    var newFragment: NewFragment? = null
    var userFragment: UserFragment? = null

    override fun onClick(v: View?) {
        val transaction = fragment!!.beginTransaction()
        // currentFragment holds the fragment currently shown. It is hidden in the same transaction
        // that adds or shows the next one, so only one stays visible.
        hideFragment(transaction)
        when (v!!.id) {
            com.htiffirg.jeamruplh.R.id.lin_pop -> popfrgment(transaction)
            com.htiffirg.jeamruplh.R.id.line_news -> newsFragment(transaction)
            com.htiffirg.jeamruplh.R.id.line_user -> userFragment(transaction)

        }
        transaction.commit()
    }

    /**
     * Adds PopFragment on first use and shows it after that, then records it as current and
     * highlights tab 0.
     */
    fun popfrgment(transaction: FragmentTransaction) {
        if (popFragment == null) {
            popFragment = PopFragment()
            transaction.add(R.id.frame_line, popFragment!!)


        } else {
            transaction.show(popFragment!!)
        }
        currentFragment = popFragment
        onclkeImg(0)


    }

    fun newsFragment(transaction: FragmentTransaction) {
        if (newFragment == null) {
            // Saves the latest known update time as "time" when the news tab is first opened;
            // newsTime() later compares the server time against this value to decide whether
            // tapbar is shown.
            SharedPreferencesUtil.putData("time", newstime)
            newFragment = NewFragment()
            transaction.add(R.id.frame_line, newFragment!!)
        } else {
            transaction.show(newFragment!!)
        }
        currentFragment = newFragment
        onclkeImg(2)
        // Hides tapbar, the marker newsTime() shows when the server time is newer than the stored
        // one.
        tapbar.visibility = View.GONE

    }

    fun userFragment(transaction: FragmentTransaction) {
        if (userFragment == null) {
            userFragment = UserFragment()
            transaction.add(R.id.frame_line, userFragment!!)
        } else {
            transaction.show(userFragment!!)
        }
        currentFragment = userFragment
        onclkeImg(3)

    }

    /**
     * 隐藏当前显示的fragment
     */
    fun hideFragment(transaction: FragmentTransaction) {
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        }
    }

    //底部控件设置选中状态
    private fun onclkeImg(pos: Int) {
        img_pop.setImageResource(R.mipmap.tabbar_populer_normal)
        tx_pop.setTextColor(Color.parseColor("#8a000000"))
        img_news.setImageResource(R.mipmap.tabbar_strategi_normal)
        tx_news.setTextColor(Color.parseColor("#8a000000"))
        img_user.setImageResource(R.mipmap.tapbar_personal_normal)
        tx_user.setTextColor(Color.parseColor("#8a000000"))
        tx_pop.setTextSize(12f)
        tx_news.setTextSize(12f)
        tx_user.setTextSize(12f)
        when (pos) {
            0 -> {
                img_pop.setImageResource(R.mipmap.tabbar_populer_selected)
                tx_pop.setTextColor(resources.getColor(R.color.item_text))
                tx_pop.setTextSize(14f)
                title_tools.text = resources.getString(R.string.tab_menu_populer)
                toolbar_img.setBackgroundResource(R.mipmap.bg_toolbar)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toolbar_main.setElevation(10f)


                }
            }

            2 -> {
                img_news.setImageResource(R.mipmap.tabbar_strategi_selected)
                tx_news.setTextColor(resources.getColor(R.color.item_text))
                title_tools.text = resources.getString(R.string.tab_menu_news)
                tx_news.setTextSize(14f)
                toolbar_img.setBackgroundResource(R.mipmap.bg_toolbar)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toolbar_main.setElevation(10f)

                }
            }
            // The user tab has an empty title, a different toolbar background and zero elevation,
            // unlike the other two tabs.
            3 -> {
                img_user.setImageResource(R.mipmap.tapbar_personal_selected)
                tx_user.setTextColor(resources.getColor(R.color.item_text))
                title_tools.text = ""
                tx_user.setTextSize(14f)
                toolbar_img.setBackgroundResource(R.mipmap.bg_nav_bar)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toolbar_main.setElevation(0f)
                }

            }
        }
    }

    /**
     * With an empty back stack, a second press within 2000 ms exits. For example, a press at 10000
     * ms shows the toast, and a press at 11500 ms gives 1500 ≤ 2000 and calls super. With a
     * non-empty back stack, the top entry is popped instead.
     */
    override fun onBackPressed() {
        if (fragment!!.backStackEntryCount == 0) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(context, "Tekan lagi untuk keluar dari program", Toast.LENGTH_LONG).show()
                exitTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        } else {
            fragment!!.popBackStack()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for APP_REQUEST_CODE trigger the account lookup and registration.
        if (requestCode == Utils.APP_REQUEST_CODE) {
            // The anonymous object implements both callback interfaces; only onSuccess does any
            // work, turning the current account's phone number into a registration through fbNet.
            AccountKit.getCurrentAccount(object : AccountManagerCallback<Account>, AccountKitCallback<Account> {

                override fun run(future: AccountManagerFuture<Account>?) {


                }

                override fun onSuccess(p0: Account?) {
                    fbNet(p0!!.phoneNumber.toString())

                }

                override fun onError(p0: AccountKitError?) {
                }

            })
        }


    }

    /**
     * Shows a progress dialog until the registration request finishes. On status "success" it
     * stores the returned id as "userid", reports the channel registration, advances popFragment
     * if it is current and records the "yk_login" event. On a network error it stores
     * Utils.userinit() instead and still advances popFragment. Any other status only closes the
     * dialog.
     */
    fun fbNet(phone: String) {
        ProgressDialogUtil.showProgress(context, "Memuat...")
        Repository.setregister(phone, Myapp.source!!).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<UserBean> {
                    override fun onComplete() {


                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: UserBean) {
                        ProgressDialogUtil.cancelProgress()
                        if (t.status.equals("success")) {
                            SharedPreferencesUtil.putData("userid", t.model.id)
                            userchanl()
                            if (currentFragment == popFragment) {
                                popFragment!!.mainnext()
                            }
                            Utils.loigin("yk_login")
                        }


                    }

                    override fun onError(e: Throwable) {
                        ProgressDialogUtil.cancelProgress()
                        SharedPreferencesUtil.putData("userid", Utils.userinit())
                        if (currentFragment == popFragment) {
                            popFragment!!.mainnext()
                        }


                    }

                })
    }

    /**
     * Runs the ad id lookup and channel upload as one task. The "channle" flag is written only
     * after a response arrives, so a failed upload leaves it unset and the upload runs again on
     * the next onCreate.
     */
    fun adid() {
        // The ad id lookup and the upload run on a newly created single-thread executor rather
        // than on the main thread; it is shut down once that task has run.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(Runnable {
            val gid = AdvertisingIdClient.getGoogleAdId(context)
            if (SharedPreferencesUtil.getData("channle", null) == null)
                Repository.setchannle("https://channel-host.example/api/v1/commom/savechanneldata", "com.htiffirg.jeamruplh", ManagUtils.channel!!, gid).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
                            override fun onComplete() {
                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: String) {
                                SharedPreferencesUtil.putData("channle", "1")


                            }

                            override fun onError(e: Throwable) {
                                println(e.message + "======")
                            }

                        })


        })
        // shutdown() accepts no new tasks but still lets the submitted task run, and the thread
        // ends after it.
        executor.shutdown()
    }

    /**
     * Reports the registration with the stored "adid", or an empty string when none is stored. The
     * response and any error are ignored.
     */
    fun userchanl() {
        var addId = ""
        if (SharedPreferencesUtil.getData("adid", null) != null)
            addId = SharedPreferencesUtil.getData("adid", null).toString()
        Repository.SaveChannelRegister("https://channel-host.example/api/v1/commom/savechannelregister", "com.htiffirg.jeamruplh", ManagUtils.channel!!, addId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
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

    /**
     * The greedy (.*) matches up to the last "&" after "pid=". For example, "a=1&pid=abc&x=2&y"
     * gives "abc&x=2". A string with no "&" after "pid=" gives "".
     */
    fun reffer(str: String): String {
        val pattern = Pattern.compile("pid=(.*)&", Pattern.MULTILINE)
        val matcher = pattern.matcher(str)
        if (matcher.find()) {
            return matcher.group(1)
        } else
            return ""

    }

    /**
     * Shows tapbar when no "time" has been stored or when the server time is greater than the
     * stored one. For example, a stored 1000 against a server 2000 shows it, and a stored 2000
     * against a server 2000 hides it. Errors are ignored, and tapbar keeps its current visibility.
     */
    fun newsTime() {
        Repository.newsTIme("https://channel-host.example/api/v1/commom/updatelist").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<TimeBean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: TimeBean) {
                        newstime = Utils.dateToStamp(t.model.updateTime)
                        if (SharedPreferencesUtil.getData("time", null) == null) {
                            tapbar.visibility = View.VISIBLE
                        } else {
                            val sTime = Utils.dateToStamp(t.model.updateTime)
                            val cTime = SharedPreferencesUtil.getData("time", null).toString()
                            if (sTime.toLong() > cTime.toLong()) {
                                tapbar.visibility = View.VISIBLE

                            } else {
                                tapbar.visibility = View.GONE
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })

    }

    /**
     * When the instance id task fails, it logs a warning and returns before Utils.firbaseTopic().
     * That topic call happens only after a successful fetch and after the token is logged.
     */
    fun firBase() {
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("gcet", "getInstanceId failed", task.exception)
                        return@OnCompleteListener
                    }

                    // Get new Instance ID token
                    val token = task.result?.token
                    // Log the token
                    Log.e("gcet", token)
                    Utils.firbaseTopic()


                })

    }

}
