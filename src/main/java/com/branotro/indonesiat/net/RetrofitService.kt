/*
 * Declares the HTTP GET endpoints the app calls, for Retrofit to turn into a runtime proxy that
 * Repository wraps. Methods with a path in @GET resolve it against the base URL of the Retrofit
 * instance. Methods taking @Url receive their full or relative address on each call, and every
 * parameter becomes a query pair. Each returns an Observable, so the request runs on subscription
 * and needs an RxJava call adapter, plus converters for the bean, String and JSONObject types, on
 * that Retrofit instance.
 */
package com.branotro.indonesiat.net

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

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RetrofitService {
    @GET("register")
    fun  setregister(@Query("user_name") name :String,@Query("source_id") source:String): Observable<UserBean>


    /**
     * chanele and SaveChannelRegister send the same package, source and adid query set to a
     * caller-given URL. They differ only in how the body is read: as a String here, as a
     * JSONObject there.
     */
    @GET
    fun  chanele(@Url url:String ,@Query("package") pack :String,@Query("source") source:String
                 ,@Query("adid") adid:String): Observable<String>

    @GET("ProductItems2")
    fun  ProductItems(@Query("source") source:String): Observable<POpBean>

    @GET("NewsItems2")
    fun  NewsItems(): Observable<NewsBean>


    @GET("SendComplaint")
    fun  SendComplaint(@Query("source_id") source: String ,@Query("mail") mail: String,
                       @Query("complaint") complaint:String,@Query("user_id") user:String): Observable<JSONObject>

    @GET
    fun  SaveChannelRegister(@Url url:String ,@Query("package") pack :String,@Query("source") source:String
                 ,@Query("adid") adid:String): Observable<JSONObject>

    @GET("ClickCount")
    fun  ClickCount(@Query("tip") tip: String ,@Query("source_id") source: String,
                       @Query("user_id") userid:String,@Query("pro_id") proid:String): Observable<String>

    @GET("countclick")
    fun  countclick(@Query("source_id") source: String ,
                       @Query("user_id") userid:String,@Query("pro_id") proid:String): Observable<String>

    @GET("GetProductItemsById")
    fun  getProductItemsById(@Query("pro_id") proid: String ): Observable<ProDetailBean>


    /**
     * Adds no query parameters, so whatever query string the caller puts in url is sent as it
     * stands.
     */
    @GET
    fun BannerList(@Url url: String): Observable<BannerBean>

    @GET
    fun  BannerListClick(@Url url:String ,@Query("user_id") userid: String,
                       @Query("ad_id") adid:String,@Query("source_id") source:String): Observable<JSONObject>

    @GET
    fun newsTime(@Url url:String): Observable<TimeBean>

    @GET
    fun newsOclike(@Url url:String,@Query("id") id:String ): Observable<JSONObject>

    @GET
    fun push(@Url url:String,@Query("package") packages:String ): Observable<TopicBean>

    @GET
    fun contenNews(@Url url: String, @Query("id") id: String): Observable<ContenBean>

    @GET
    fun PushProconten(@Url url: String,@Query("id") id:String):Observable<PushProBean>

    @GET
    fun PushproOnclike(@Url url: String,@Query("id") id:String):Observable<JSONObject>



}
