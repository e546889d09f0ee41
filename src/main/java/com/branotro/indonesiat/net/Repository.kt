/*
 * Exposes the app's HTTP calls as functions on a companion object, each forwarding straight to one
 * RetrofitService proxy so callers get an Observable without touching Retrofit. The proxy is built
 * once, when the companion is first used, from the Retrofit instance held by Myapp, and every
 * function shares it. Each function passes its arguments unchanged and in the same order to the
 * matching interface method. None adds scheduling, caching or error handling, so subscribers
 * choose threads and handle failures.
 */
package com.branotro.indonesiat.net

import com.branotro.indonesiat.Myapp
import com.branotro.indonesiat.bean.BannerBean
import com.branotro.indonesiat.bean.ContenBean
import com.branotro.indonesiat.bean.NewsBean
import com.branotro.indonesiat.bean.POpBean
import com.branotro.indonesiat.bean.ProDetailBean
import com.branotro.indonesiat.bean.PushProBean
import com.branotro.indonesiat.bean.TimeBean
import com.branotro.indonesiat.bean.TopicBean
import com.branotro.indonesiat.bean.UserBean

import io.reactivex.Observable

import org.json.JSONObject

import retrofit2.http.Query

class Repository {




    companion  object  {
        /**
         * This runs only on the companion's first access. If Myapp.retrofit is still null then,
         * ret stays null and each call below throws NullPointerException at the !!, so the
         * Retrofit instance must exist before any Repository call.
         */
        private var ret = Myapp.retrofit?.create(RetrofitService::class.java)
        /**
         * Here url is a full or relative address chosen by the caller rather than a fixed path.
         * The response body comes back converted to a String.
         */
        fun setchannle(url:String ,packe: String ,source: String,adid:String): Observable<String> {
            return ret!!.chanele(url,packe,source,adid)
        }
        fun setregister(name: String ,source: String):Observable<UserBean> {
            return ret!!.setregister(name,source)
        }
        fun getProductItems(source: String):Observable<POpBean> {
            return ret!!.ProductItems(source)
        }
        fun getNewsItems(): Observable<NewsBean> {
            return ret!!.NewsItems()
        }
        fun SendComplaint(source: String ,mail: String,complaint:String,user:String): Observable<JSONObject> {
            return ret!!.SendComplaint(source,mail,complaint,user)
        }
        fun SaveChannelRegister(url:String,packe: String,source: String,adid:String): Observable<JSONObject> {
            return ret!!.SaveChannelRegister(url,packe,source,adid)
        }
        /**
         * ClickCount and countclick reach different endpoints, and only ClickCount sends tip along
         * with the source, user and product ids.
         */
        fun ClickCount(tip: String ,source: String,userid:String,proid:String): Observable<String> {
            return ret!!.ClickCount(tip,source,userid,proid)
        }
        fun countclick( source: String,userid:String,proid:String): Observable<String> {
            return ret!!.countclick(source,userid,proid)
        }
        fun getProductItemsById(proid: String):Observable<ProDetailBean> {
            return ret!!.getProductItemsById(proid)
        }
        fun getbannerList(url:String):Observable<BannerBean> {
            return ret!!.BannerList(url)
        }
        fun setBannerOnclik(url:String ,userid:String,adid:String,source:String):Observable<JSONObject> {
            return ret!!.BannerListClick(url,userid,adid,source)
        }
        fun newsTIme(url: String): Observable<TimeBean> {
            return ret!!.newsTime(url)
        }
        fun newsOclike(url: String,@Query("id") id: String): Observable<JSONObject> {
            return ret!!.newsOclike(url,id)
        }
        fun push(url: String,@Query("package") ps:String): Observable<TopicBean> {
            return ret!!.push(url,ps)
        }
        fun contenNews(url: String,@Query("id") id:String): Observable<ContenBean> {
            return ret!!.contenNews(url,id)
        }
        fun PushProconten(url: String,@Query("id") id:String):Observable<PushProBean> {
            return ret!!.PushProconten(url,id)
        }

        fun PushproOnclike(url: String,@Query("id") id:String):Observable<JSONObject> {
            return ret!!.PushproOnclike(url,id)
        }

    }
}
