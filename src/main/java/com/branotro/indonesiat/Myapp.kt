/*
 * Application entry point that sets up process-wide state before any screen runs. onCreate stores
 * itself and a Retrofit client in the companion object, reads analytics keys and the source value
 * from string resources, and initialises UMeng. It then prepares the SharedPreferencesUtil
 * instance under the name yike and finally starts AppsFlyer. Other code reads myapp, retrofit and
 * source from the companion, so they are null until onCreate has run.
 */
package com.branotro.indonesiat

import android.content.pm.ApplicationInfo
import android.support.multidex.MultiDexApplication
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.gson.GsonBuilder
import com.umeng.commonsdk.UMConfigure
import com.branotro.indonesiat.utils.LenientGsonConverterFactory
import com.branotro.indonesiat.utils.SharedPreferencesUtil
import com.branotro.indonesiat.utils.Utils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class Myapp : MultiDexApplication() {

    var UMKEY:String?=null
    var UMCHANNEL:String?=null

    // 定义一个配置 OkHttp 的
    override fun onCreate() {
        super.onCreate()
        myapp = this
        val okHttpClient = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // Bodies carry the user's data, so they are logged only in a debuggable build.
        httpLoggingInterceptor.level = if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        okHttpClient.addInterceptor(httpLoggingInterceptor)
        // Retrofit pairs the OkHttp client with LenientGsonConverterFactory for JSON bodies and
        // RxJava2CallAdapterFactory, so service methods can return RxJava 2 types. Relative paths
        // resolve against the base URL.
        retrofit = Retrofit.Builder()
                .baseUrl("https://api.lender.example/api/v1/commom/")
                .client(okHttpClient.build())
                .addConverterFactory(
                        LenientGsonConverterFactory.create(
                                GsonBuilder().create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        UMKEY=Utils.getString(R.string.UMKEY)
        UMCHANNEL=Utils.getString(R.string.UMCHANNEL)
        source=Utils.getString(R.string.SOURCE)
        // The final null fills UMConfigure.init's push secret parameter, leaving it unset.
        UMConfigure.init(this, UMKEY,
                UMCHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null)

        //初始化本地标识
        SharedPreferencesUtil.getInstance(this,"yike")


        appsfinit()
    }

    /**
     * Registers the AppsFlyer dev key from R.string.APPSFLAYID with a listener whose callbacks
     * only print results to standard output. startTracking then begins reporting for this
     * application.
     */
    private fun appsfinit() {
        AppsFlyerLib.getInstance().init(
                resources.getString(R.string.APPSFLAYID),object : AppsFlyerConversionListener {
            override fun onInstallConversionDataLoaded(conversionData: Map<String, String>) {
            }

            override fun onInstallConversionFailure(errorMessage: String) {
                println("$errorMessage====sss")
            }

            override fun onAppOpenAttribution(conversionData: Map<String, String>) {
                val size = conversionData.size
                println(size)
                try {
                    conversionData.keys.forEach {
                        println("$it:::::${conversionData[it]}")
                    }

                } catch (e: Exception) {
                }
            }

            override fun onAttributionFailure(errorMessage: String) {
                println("$errorMessage"+"233333")
            }

        }, applicationContext
        )
        AppsFlyerLib.getInstance().startTracking(this)
    }

    /**
     * Process-wide singletons filled in onCreate; each stays null until then.
     */
    companion object {

        var myapp: Myapp? = null
        var retrofit: Retrofit? = null
        var source:String?=null
    }
}
