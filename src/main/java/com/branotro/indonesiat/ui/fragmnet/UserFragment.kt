/*
 * Builds the user tab, where four rows (history, saved items, feedback, log out) share one click
 * handler and an avatar shows whether the user is logged in. A user counts as logged in when the
 * "userid" entry read through SharedPreferencesUtil is non-null. History and saved items need a
 * login; without one, Utils.phoneLogin is called instead. isvibLogin matches the log-out row and
 * avatar to that state, both after init binds the views and each time the fragment is shown again.
 */
package com.branotro.indonesiat.ui.fragmnet

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.branotro.indonesiat.R
import com.branotro.indonesiat.ui.activity.CollectionActivity
import com.branotro.indonesiat.ui.activity.HistoryActivity
import com.branotro.indonesiat.ui.activity.VersionActivity
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

class UserFragment : BaseFragment(), View.OnClickListener {
    override fun layout(): Int {
        return R.layout.user_fragment_layout
    }
    /**
     * These stay null until init() binds them, and every handler dereferences them with !!, so
     * nothing may touch them before init() runs.
     */
    var record: LinearLayout?=null
    var save: LinearLayout?=null
    var feedbacks: LinearLayout?=null  //反馈
    var login_out:LinearLayout?=null
    var user_logo: ImageView?=null
    override fun init() {
        record = mview!!.findViewById(R.id.user_record)
        save = mview!!.findViewById(R.id.user_save)
        feedbacks = mview!!.findViewById(R.id.feedback)
        login_out = mview!!.findViewById<LinearLayout>(R.id.login_out)
        user_logo = mview!!.findViewById<ImageView>(R.id.user_logo)
        record!!.setOnClickListener(this)
        save!!.setOnClickListener(this)
        feedbacks!!.setOnClickListener(this)
        login_out!!.setOnClickListener(this)
        // Sets the first state here because init() binds the views; onHiddenChanged only refreshes
        // later show events.
        isvibLogin()

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.user_record -> {
                // A null "userid" means no one is logged in, so the login flow opens instead of
                // the history screen.
                if(  SharedPreferencesUtil.getData("userid",null)==null){
                    Utils.phoneLogin(activity)
                }else{
                    startActivity(Intent(activity, HistoryActivity::class.java))
                }
            }
            R.id.user_save -> {
                if(  SharedPreferencesUtil.getData("userid",null)==null){
                    Utils.phoneLogin(activity)
                }else{
                    startActivity(Intent(activity, CollectionActivity::class.java))
                }
            }
            R.id.feedback -> {
                startActivity(Intent(activity, VersionActivity::class.java))
            }
            R.id.login_out -> {
                // The first listener confirms the log-out. It removes "userid" and then updates
                // the row and avatar directly to the logged-out look. The second listener only
                // closes the dialog.
                Utils.dilog(context,
                        DialogInterface.OnClickListener { dialog, which ->
                            SharedPreferencesUtil.clear("userid")
                            login_out!!.visibility = View.INVISIBLE
                            user_logo!!.setImageResource(R.mipmap.pic_avatar_personal)
                            dialog!!.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, which -> dialog!!.dismiss() }, Utils.getString(R.string.Apakah),"",Utils.getString(R.string.Kanselahin),Utils.getString(R.string.Tukuyin))
            }
            else -> {

            }
        }

    }

    /**
     * A fragment that is hidden and shown again does not re-run init(), so a login or log-out done
     * elsewhere only shows up here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            isvibLogin()
        }

    }

    fun isvibLogin(){
        // If the ISFB string resource is anything but "true", the log-out row stays hidden and the
        // logged-in avatar shows whatever "userid" holds.
        if(Utils.getString(R.string.ISFB)=="true"){
            if( SharedPreferencesUtil.getData("userid",null)==null){
                login_out!!.visibility = View.INVISIBLE
                user_logo!!.setImageResource(R.mipmap.pic_avatar_personal)
            }else{
                login_out!!.visibility=View.VISIBLE
                user_logo!!.setImageResource(R.mipmap.pic_avatar_personal_login)
            }
        }else{
            login_out!!.visibility=View.INVISIBLE
            user_logo!!.setImageResource(R.mipmap.pic_avatar_personal_login)
        }
    }
}
