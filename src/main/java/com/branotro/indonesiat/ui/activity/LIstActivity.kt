/*
 * Shows the products of one category, picked by the screen title, and opens a tapped product's
 * detail screen once the user has a stored id. onCreate sets up the RecyclerView and adapter and
 * works out the category. net() then fetches the products and keeps those whose brief_intro equals
 * that category. A tap with no stored userid starts phone login through Utils. onActivityResult
 * reads the Account Kit account, and fbNet registers its phone number, stores the returned id and
 * opens the product remembered in modelBean. userchanl sends a channel registration alongside that
 * success path and ignores the reply.
 */
package com.branotro.indonesiat.ui.activity

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitCallback
import com.facebook.accountkit.AccountKitError
import com.branotro.indonesiat.Adpter.ListAdpters
import com.branotro.indonesiat.Myapp
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.POpBean
import com.branotro.indonesiat.bean.UserBean
import com.branotro.indonesiat.net.Repository
import com.branotro.indonesiat.utils.ManagUtils
import com.branotro.indonesiat.utils.ProgressDialogUtil
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class LIstActivity: BaseActivty() {
    /**
     * The adapter starts with null data; net() fills it later through setNewData.
     */
    var listAdpters:ListAdpters?=null
    /**
     * Holds the last tapped product so that fbNet can still open it after the login round trip
     * returns.
     */
    var modelBean: POpBean.ModelBean?=null
    /**
     * This is the key compared against each product's brief_intro. It stays null when the title
     * matches none of the four cases.
     */
    var category:String?=null
    /**
     * Gathers the matching products and is the same list object handed to the adapter.
     */
    var list:ArrayList<POpBean.ModelBean>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        findViewById<RecyclerView>(R.id.list_recys).layoutManager= LinearLayoutManager(this);
        listAdpters=ListAdpters(R.layout.list_itempop_layout,null)
        findViewById<RecyclerView>(R.id.list_recys).adapter=listAdpters
        list= ArrayList()

        var title=intent.getStringExtra("title")
        findViewById<TextView>(R.id.title_tool).text=title
        // Map the screen title to the category key the products are filtered by
        when(title){


            "Suku Bunga Rendah" ->category="Rendah"
            "Limit Tinggi" ->category="Tinggi"
            "Mudah Disetujui" ->category="Cepat"
            "Produk Baru" ->category="Baru"
        }

        // The request starts here, but its results are posted to the main thread, so onNext runs
        // only after onCreate finishes setting up the views.
        net()
        aplcheTollbar()
        findViewById<ImageView>(R.id.brek).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        findViewById<ImageView>(R.id.brek).visibility=View.VISIBLE
        // The stored userid decides the path. Without one, phone login starts and this tap's
        // product is opened later by fbNet. With one, the detail screen opens at once.
        listAdpters!!.setOnItemClickListener { adapter, view, position ->
            modelBean=adapter.data[position] as POpBean.ModelBean?
         if(SharedPreferencesUtil.getData("userid",null)==null){
             Utils.phoneLogin(this)
         }else{
             next(modelBean!!.id!!)
         }


        }
    }
    /**
     * Opens the detail screen, passing the product id under the key pro_Id.
     */
    fun next(id:String){
        var intent=Intent(this,ProDetailActivity::class.java)
        intent.putExtra("pro_Id",id)
        startActivity(intent)
    }
    /**
     * Fetches the products for Myapp.source on an io thread. The progress dialog stays up until
     * the first response or an error arrives.
     */
    fun net(){
        ProgressDialogUtil.showProgress(this,"Memuat...")
        Repository.getProductItems(Myapp.source!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<POpBean> {
                    override fun onNext(bean: POpBean) {
                        ProgressDialogUtil.cancelProgress()
                        // Only a status equal to success adds items. Any other status just closes
                        // the dialog and leaves the list as it was.
                        if (bean.status.equals("success")){
                          bean.model.forEach {
                              // The match is exact and case-sensitive. For example, a product
                              // whose brief_intro is Rendah is kept only while category is Rendah.
                              if (category!!.equals(it.brief_intro)){
                                  list!!.add(it)
                              }
                          }
                            listAdpters!!.setNewData(list)
                        }

                    }

                    override fun onError(e: Throwable) {
                        ProgressDialogUtil.cancelProgress()
                    }


                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                })
    }

    /**
     * Handles the return from the phone login started by an item tap; other request codes fall
     * through to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Utils.APP_REQUEST_CODE) {
            // The local class implements both callback interfaces, but only the Account Kit
            // methods do anything. A failed account lookup opens nothing.
            class AccountCallback : AccountManagerCallback<Account?>,
                    AccountKitCallback<Account?> {
                override fun run(future: AccountManagerFuture<Account?>?) {}
                override fun onSuccess(account: Account?) {
                    val phoneNumber = account!!.phoneNumber
                    fbNet(phoneNumber.toString())
                }

                override fun onError(accountKitError: AccountKitError?) {}
            }

            AccountKit.getCurrentAccount(AccountCallback())
        }


    }
    /**
     * Registers the phone number for Myapp.source. Both success and error end by storing a userid
     * and opening the product tapped before login.
     */
    fun fbNet(phone:String){
        ProgressDialogUtil.showProgress(this.context,"Memuat...")
        Repository.setregister(phone,Myapp.source!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<UserBean>{
                    override fun onNext(t: UserBean) {
                        ProgressDialogUtil.cancelProgress()
                        if(t.status.equals("success")){
                            val model = t.model
                            // Storing the id here lets later taps skip login and go straight to
                            // next.
                            SharedPreferencesUtil.putData("userid",model!!.id)
                            userchanl()
                            Utils.loigin("yk_login")
                            next(modelBean!!.id!!)
                        }

                    }

                    // On error, the id from Utils.userinit is stored instead, so the user still
                    // reaches the detail screen.
                    override fun onError(e: Throwable) {
                        ProgressDialogUtil.cancelProgress()
                        SharedPreferencesUtil.putData("userid", Utils.userinit())
                        next(modelBean!!.id!!)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
    }

    /**
     * Sends the package name, ManagUtils.channel and the stored adid, or an empty string when none
     * is stored. Every callback is empty, so the outcome never affects the screen.
     */
    fun userchanl(){
        var adId=""
        if(SharedPreferencesUtil.getData("adid",null)!=null){
            adId=SharedPreferencesUtil.getData("adid",null).toString();

        }
        var url="https://api.loanhub.example/api/v1/commom/savechannelregister"

        var  reh=  Repository.SaveChannelRegister(url,"YOUR_APP_PACKAGE",
                ManagUtils.channel!!,adId)
        reh.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<JSONObject>{
                    override fun onNext(t: JSONObject) {

                    }
                    override fun onError(e: Throwable) {

                    }
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                })
    }
    }
