/*
 * Static helpers shared across the app: a lazily built Gson, timestamp and MD5 string helpers, and
 * two most-recent-first lists of product models kept in SharedPreferences as JSON keyed by id. put
 * and putprode each keep an in-memory map that is loaded from storage on first use; each call
 * moves the given bean to the front and rewrites the whole map, while get decodes the stored JSON
 * into a fresh map. The remaining methods start phone login through Account Kit, show a two-button
 * dialog, send fixed AppsFlyer events, and subscribe once to a Firebase topic fetched from the
 * server, remembering it under "topic".
 */
package com.branotro.indonesiat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branotro.indonesiat.Myapp;
import com.branotro.indonesiat.R;
import com.branotro.indonesiat.bean.ProDetailBean;
import com.branotro.indonesiat.bean.TopicBean;
import com.branotro.indonesiat.net.Repository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utils {
    private static String TAG="Utils";
    /**
     * Created on the first getGson call and then reused by every JSON read and write in this
     * class.
     */
    private static Gson gson;
    /**
     * In-memory copy of the list that put last wrote; it stays empty until put first runs, and put
     * empties it again when the stored value is missing.
     */
    private static LinkedHashMap<String, ProDetailBean.ModelBean> linkedHashMap=new LinkedHashMap<>();
    /**
     * In-memory copy of the list used by putprode, rmove and getStringModelBeanLinkedHashMap; it
     * stays empty until putprode or rmove loads it.
     */
    private static LinkedHashMap<String, ProDetailBean.ModelBean> stringModelBeanLinkedHashMap=new
            LinkedHashMap<>();
    /**
     * Request code that phoneLogin passes to startActivityForResult, so the caller's
     * onActivityResult can pick out the Account Kit result.
     */
    public static int APP_REQUEST_CODE = 99;
    public static Gson getGson(){
        if (gson==null){
            gson=new Gson();
        }
        return gson;
    }
    public static String getTime(){
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe; it uses the device's default time zone and has one-second precision.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }
    public static String userinit(){
        // The random suffix is in 0..999, so with a suffix of 42 the hashed text is the current
        // time string followed by "42"; two calls in the same second that draw the same suffix
        // produce the same 32-character result.
        int a1 = (int)(Math.random()*1000);
       String su =Utils.getTime()+a1;
       return Utils.md5(su);
    }
    /**
     * md5加密
     */
    public static String md5(String pwd) {
        // Null or empty input returns an empty string instead of a hash.
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        try {
            //使用平台的默认字符集将此 String 编码为 byte序列，并将结果存储到一个新的 byte数组中
            byte[] btInput = pwd.getBytes();
            //信息摘要是安全的单向哈希函数，它接收任意大小的数据，
            //并输出固定长度的哈希值。
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //MessageDigest对象通过使用 update方法处理数据， 使用指定的byte数组更新摘要
            mdInst.update(btInput);
            //摘要更新之后，通过调用digest（）执行哈希计算，获得密文
            byte[] md = mdInst.digest();
            //把密文转换成十六进制的字符串形式
            StringBuilder buffer = new StringBuilder();
            for (byte b : md) {
                // Masking maps a signed byte into 0..255, so -1 becomes 255 and prints as "ff"
                // instead of a sign-extended negative hex value.
                int val = b & 0xff;
                String s = Integer.toHexString(val);
                //当不足一位时，要加零占位
                if (s.length() == 1) {
                    // For example, 10 gives "a", which becomes "0a", so the 16 digest bytes always
                    // make 32 hex characters.
                    s = "0".concat(s);
                }
                buffer.append(s);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run; if it
            // does, the method returns an empty string just as it does for empty input.
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Moves bean to the head of the list stored under key, adding it if absent, and writes the
     * whole list back as JSON. Order is kept by rebuilding the map: a fresh LinkedHashMap receives
     * the bean first and then the old entries. For example, stored {b, c} plus a gives {a, b, c},
     * and adding c again then gives {c, a, b}.
     */
    public static void  put(ProDetailBean.ModelBean bean,String key){
        // A cleared store (HistoryActivity clears "history") leaves nothing to keep in memory.
        if (SharedPreferencesUtil.getData(key, null) == null) {
            linkedHashMap.clear();
        }
        // An empty map here means the list has not been loaded yet: a missing store is seeded with
        // just this bean, otherwise the stored map is adopted.
        if (linkedHashMap.size()==0) {
            if (Utils.get(key) == null) {
                linkedHashMap.put(bean.getId(), bean);
                SharedPreferencesUtil.putData(key,Utils.getGson().toJson(linkedHashMap));
            } else {
              // The decoded map replaces the field, so the steps below work on the stored order.
              linkedHashMap=Utils.get(key);

            }
        }
            // After the seeding branch above, the bean is already present, so that call takes the
            // else branch and writes the same one-entry map a second time.
            if (linkedHashMap.get(bean.getId()) == null) {
                Map<String, ProDetailBean.ModelBean> map = new LinkedHashMap<>();
                map.put(bean.getId(), bean);
                map.putAll(linkedHashMap);
                linkedHashMap.clear();
                linkedHashMap.putAll(map);
                map.clear();
                Log.i(TAG, "" + Utils.getGson().toJson(linkedHashMap));
                SharedPreferencesUtil.putData(key, Utils.getGson().toJson(linkedHashMap));
            } else {
                // The entry is removed before being reinserted because calling put on a key a
                // LinkedHashMap already holds keeps that key's old position.
                linkedHashMap.remove(bean.getId());
                LinkedHashMap<String, ProDetailBean.ModelBean> map2 = new LinkedHashMap<>();
                map2.put(bean.getId(), bean);
                map2.putAll(linkedHashMap);
                linkedHashMap.clear();
                linkedHashMap.putAll(map2);
                map2.clear();
                Log.i(TAG, "" + Utils.getGson().toJson(linkedHashMap));
                SharedPreferencesUtil.putData(key, Utils.getGson().toJson(linkedHashMap));
            }
    }
    /**
     * Returns null when nothing, or an empty string, is stored under key; otherwise it decodes the
     * JSON into a new LinkedHashMap. putAll copies the entries in the decoded map's iteration
     * order, so the caller gets its own map that it can change.
     */
    public static LinkedHashMap<String, ProDetailBean.ModelBean>  get(String key) {
        if (SharedPreferencesUtil.getData(key, null) == null|| SharedPreferencesUtil.getData(key, null).equals("")) {

            return null;
        } else {
            // The stored value must be JSON for an id-to-model object; malformed text makes
            // fromJson throw.
            String s =  SharedPreferencesUtil.getData(key, null).toString();
            Map<String, ProDetailBean.ModelBean> retMap = Utils.getGson().fromJson(s,
                    new TypeToken<Map<String, ProDetailBean.ModelBean>>() {
                    }.getType());

            LinkedHashMap<String, ProDetailBean.ModelBean> jsonModel = new LinkedHashMap<>();
            jsonModel.putAll(retMap);
            return jsonModel;
        }
    }
    /**
     * Performs the same move-to-front update as put, but on its own in-memory map. Unlike put, it
     * does not check whether the stored value has been removed, so once its map is loaded, the
     * next call writes all of the in-memory entries back.
     */
    public static void  putprode(ProDetailBean.ModelBean bean,String key){
        if (stringModelBeanLinkedHashMap.size()==0) {
            if (Utils.get(key) == null) {
                stringModelBeanLinkedHashMap.put(bean.getId(), bean);
                SharedPreferencesUtil.putData(key,Utils.getGson().toJson(stringModelBeanLinkedHashMap));
            } else {
                stringModelBeanLinkedHashMap=Utils.get(key);
            }
        }
        // Same rebuild as in put: the bean goes first, followed by every earlier entry in its
        // previous order.
        if (stringModelBeanLinkedHashMap.get(bean.getId())==null){
            Map<String, ProDetailBean.ModelBean> map = new LinkedHashMap<>();
            map.put(bean.getId(),bean);
            map.putAll(stringModelBeanLinkedHashMap);
            stringModelBeanLinkedHashMap.clear();
            stringModelBeanLinkedHashMap.putAll(map);
            map.clear();
            Log.i(TAG,""+Utils.getGson().toJson(stringModelBeanLinkedHashMap));
            SharedPreferencesUtil.putData(key,Utils.getGson().toJson(stringModelBeanLinkedHashMap));
        }else{
            stringModelBeanLinkedHashMap.remove(bean.getId());
            LinkedHashMap<String, ProDetailBean.ModelBean> map = new LinkedHashMap<>();
            map.put(bean.getId(),bean);
            map.putAll(stringModelBeanLinkedHashMap);
            stringModelBeanLinkedHashMap.clear();
            stringModelBeanLinkedHashMap.putAll(map);
            map.clear();
            Log.i(TAG,""+Utils.getGson().toJson(stringModelBeanLinkedHashMap));
            SharedPreferencesUtil.putData(key,Utils.getGson().toJson(stringModelBeanLinkedHashMap));
        }
    }
    /**
     * Returns the field itself, not a copy. putprode edits that map in place once it has been
     * loaded, but rmove replaces the field with a newly decoded map, so a reference obtained
     * earlier no longer follows later changes.
     */
    public static LinkedHashMap<String, ProDetailBean.ModelBean> getStringModelBeanLinkedHashMap(){

      return  stringModelBeanLinkedHashMap;
    }
    /**
     * Reloads the stored list first, so a removal after a restart keeps the other entries.
     */
    public static void rmove(ProDetailBean.ModelBean bean,String key){
        stringModelBeanLinkedHashMap=Utils.get(key);
        stringModelBeanLinkedHashMap.remove(bean.getId());
        Log.i(TAG,""+Utils.getGson().toJson(stringModelBeanLinkedHashMap));
        SharedPreferencesUtil.putData(key,Utils.getGson().toJson(stringModelBeanLinkedHashMap));
    }

    /**
     * Opens Account Kit for phone-number login, asking for an access token in the response; the
     * result arrives in the activity's onActivityResult under APP_REQUEST_CODE.
     */
    public static void phoneLogin(Activity activity) {
        Intent intent = new Intent(activity, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,//手机号登录
                        AccountKitActivity.ResponseType.TOKEN);
        //UI UX 配置
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        activity.startActivityForResult(intent, APP_REQUEST_CODE);
    }
    public static String getString(int resId){
        // Resolves the string through the application object, so it needs no Activity and uses the
        // application's current configuration.
        return  Myapp.Companion.getMyapp().getString(resId);
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where a plain cast would give 4.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * dialog
     * @param context
     * @param negativeListener
     * @param positiveListener
     * @param title
     * @param message
     * @param positi
     * @param nagtive
     */

    public  static void dilog(Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener
            positiveListener,
                                     String title, String message, String positi, String nagtive) {


           AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positi, positiveListener)
                    .setNegativeButton(nagtive, negativeListener);


            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        // AlertDialog creates its buttons only once the dialog is shown, so both buttons are
        // recoloured after show(); called earlier, getButton would return null.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2EB783"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#2EB783"));

    }
    /**
     * Sends an AppsFlyer in-app event named by the R.string.login text, with fixed LEVEL 9 and
     * SCORE 100 parameters.
     */
    public static void loigin(String id) {

        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put(AFInAppEventParameterName.LEVEL, 9);

        eventValue.put(AFInAppEventParameterName.SCORE, 100);

        AppsFlyerLib.getInstance().trackEvent(Myapp.Companion.getMyapp(), getString(R.string.login), eventValue);
    }
    /**
     * Sends the same fixed LEVEL and SCORE parameters under the R.string.product event name.
     */
    public static void product() {

        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put(AFInAppEventParameterName.LEVEL, 9);

        eventValue.put(AFInAppEventParameterName.SCORE, 100);

        AppsFlyerLib.getInstance().trackEvent(Myapp.Companion.getMyapp(), getString(R.string.product), eventValue);
    }
    /**
     * Sends the same fixed LEVEL and SCORE parameters under the R.string.to_Apply event name.
     */
    public static void toApply() {

        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put(AFInAppEventParameterName.LEVEL, 9);

        eventValue.put(AFInAppEventParameterName.SCORE, 100);

        AppsFlyerLib.getInstance().trackEvent(Myapp.Companion.getMyapp(), getString(R.string.to_Apply), eventValue);
    }
     /**
      * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns epoch
      * milliseconds as a decimal string; text that cannot be parsed throws ParseException.
      */
     public static String dateToStamp( String dateTime) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return String.valueOf(sdf.parse(dateTime).getTime());
}
/**
 * Queries the server only while no topic is saved. The topic is saved only after Firebase reports
 * a successful subscription, so a failed request, a non-success status or a failed subscription
 * leads to another attempt on the next call.
 */
public static void firbaseTopic(){
        if (SharedPreferencesUtil.getData("topic",null)==null) {
            // The request runs on the io scheduler, and its result is delivered on the main
            // thread.
            Repository.Companion.push("https://market.example/api/v1/commom/gettopic", "com.htiffirg.jeamruplh").
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<TopicBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(TopicBean topicBean) {
                            // Only a "success" status leads to a subscription; any other status is
                            // ignored, and request errors reach the empty onError.
                            if (topicBean.getStatus().equals("success")) {
                                String topic = topicBean.getModel().getTopic();
                                frbaseTopic(topic);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
}
    /**
     * Subscribes this device to the given Firebase Cloud Messaging topic, and only on success
     * stores the topic name under "topic", which stops firbaseTopic from fetching it again.
     */
    private static void frbaseTopic(String string) {
        FirebaseMessaging.getInstance().subscribeToTopic(string)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Log.i("gcet","订阅失败");
                        }else{
                            SharedPreferencesUtil.putData("topic",string);
                            Log.i("gcet","订阅成功");
                        }

                    }
                });

    }

}
