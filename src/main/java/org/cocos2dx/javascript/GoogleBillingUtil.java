/*
 * Wraps the Play Billing client in one process-wide singleton. All of its state lives in static
 * fields: the client and its builder, four optional callback listeners, the locally configured
 * product IDs and the product details Google returns. Callers set IDs with initPayList or setSkus,
 * call getInstance (which first clears every listener), set listeners, then call build, which
 * creates the client once and connects. A ready connection triggers detail queries for both
 * product types and a purchase query that consumes in-app items while isAutoConsumeAsync is true.
 * Purchases look up details in the caches that updateGoogleSkus fills, and results reach the
 * listeners through the nested response listeners.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

public class GoogleBillingUtil {
    public static final String TAG = "GoogleBillingUtil";//tag
    public static final String BILLING_TYPE_INAPP = BillingClient.SkuType.INAPP;
    public static final String BILLING_TYPE_SUBS = BillingClient.SkuType.SUBS;
    /**
     * A compile-time constant, so every log call below writes at error level.
     */
    public static final  boolean IS_DEBUG = true;

    /**
     * Stays null until build finds Play services available, and endConnection sets it back to
     * null. Most methods return early or report an error while it is null.
     */
    public static BillingClient mBillingClient;// 主对象
    /**
     * Kept so that later build and cleanListener calls can set its purchases-updated listener
     * again.
     */
    public static BillingClient.Builder builder;
    public static OnPurchaseFinishedListener mOnPurchaseFinishedListener;//购买回调
    public static OnQueryFinishedListener mOnQueryFinishedListener;//查询商品回调
    public static OnStartSetupFinishedListener mOnStartSetupFinishedListener;//初始化回调
    public static OnConsumeResponseListener mOnConsumeResponseListener;//消耗结果

    /**
     * Starts as an empty array, so queries and lookups run before setSkus without failing.
     * getSkuType returns null for every ID until then.
     */
    public static String[] inAppSKUS = new String[]{};// app内  商品ID
    public static String[] subsSKUS = new String[]{};// 订阅   商品ID

    // Google  InApp Sku详细信息，非本地传入内容
    public static List<SkuDetails> googleInAppSkus = new ArrayList<SkuDetails>();
    // Google  subs Sku详细信息，非本地传入内容
    public static List<SkuDetails> googleSubsSkus = new ArrayList<SkuDetails>();

    // 内购的商品，默认自动消耗
    public static boolean isAutoConsumeAsync = true;

    /**
     * Created eagerly. It also serves as the lock in build and as the outer instance for
     * MyPurchasesUpdatedListener.
     */
    public static final GoogleBillingUtil mGoogleBillingUtil = new GoogleBillingUtil();

    /**
     * Holds the context from the last build call. purchaseInApp and purchaseSubs cast it to
     * Activity, so build must receive an Activity for purchases to work.
     */
    public static Context actxt = null;

    /**
     * Nulls all four listeners on every call, so any listener set before getInstance is lost; set
     * listeners after calling it.
     */
    public static GoogleBillingUtil getInstance(){
        cleanListener();
        return mGoogleBillingUtil;
    }

    /**
     * Uses double-checked creation. The outer null check skips the lock once a client exists, and
     * the inner re-check under the lock keeps concurrent callers from creating two clients. If
     * Play services are unavailable, the client stays null and only the setup-error callback
     * fires.
     */
    public GoogleBillingUtil  build(Context context){
        actxt = context;
        if(mBillingClient == null){
            synchronized (mGoogleBillingUtil) {
                if (mBillingClient == null) {
                    if(isGooglePlayServicesAvailable(context)){
                        builder = BillingClient.newBuilder(context);
                        // The billing library requires this call before build.
                        builder.enablePendingPurchases();
                        builder.setListener(mGoogleBillingUtil.new MyPurchasesUpdatedListener());
                        mBillingClient = builder.build();
                    }else{
                        log("警告:GooglePlay服务处于不可用状态，请检查");
                        if(mOnStartSetupFinishedListener != null){
                            mOnStartSetupFinishedListener.onSetupError();
                        }
                    }
                }else{
                    builder.setListener(mGoogleBillingUtil.new MyPurchasesUpdatedListener());
                }
            }
        }else{
            builder.setListener(mGoogleBillingUtil.new MyPurchasesUpdatedListener());
        }
        // startConnection returns true only when the client is already connected. In that case the
        // three queries run here. Otherwise they run from onBillingSetupFinished, so each
        // connection runs them once.
        synchronized (mGoogleBillingUtil) {
            boolean isReady = startConnection();
            if(isReady){
                queryInventoryInApp();
                queryInventorySubs();
                queryPurchasesInApp();
            }
        }


        return mGoogleBillingUtil;
    }

    //启动连接
    //主动调用
    public static boolean startConnection(){
        // Returns false whenever it has to start a connection. The outcome then arrives later in
        // the listener below, so callers skip their work on that call.
        boolean isReady = false;
        if(mBillingClient == null){
            log("初始化失败:mBillingClient==null");
            return isReady;
        }
        if(!mBillingClient.isReady()){
            // 测试Google play状态
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // On success, both product-detail lists and the in-app purchases are refreshed
                    // before setup success is reported.
                    if(billingResult.getResponseCode() ==BillingClient.BillingResponseCode.OK){
                        queryInventoryInApp();
                        queryInventorySubs();
                        queryPurchasesInApp();
                        if(mOnStartSetupFinishedListener != null){
                            mOnStartSetupFinishedListener.onSetupSuccess();
                        }
                    }else{
                        log("初始化失败:onSetupFail:code="+billingResult.getResponseCode());
                        if(mOnStartSetupFinishedListener != null){
                            mOnStartSetupFinishedListener.onSetupFail(billingResult.getResponseCode());
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    if(mOnStartSetupFinishedListener != null){
                        mOnStartSetupFinishedListener.onSetupError();
                    }
                    log("初始化失败:onBillingServiceDisconnected");
                }
            });
        }else{
            isReady = true;
        }
        return  isReady;

    }
    //结束连接
    //主动调用
    public static void endConnection(){
        // Only a ready client is closed and cleared. A client that is not ready stays assigned, so
        // build will not create a new one.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    //回调接口还原
    //主动调用
    public static void cleanListener(){
        mOnPurchaseFinishedListener = null;
        mOnQueryFinishedListener = null;
        mOnStartSetupFinishedListener = null;
        mOnConsumeResponseListener = null;
        if(builder!=null){
            builder.setListener(null);
        }
    }

    // 判断事件状态，连接失败启动连接
    public static void executeServiceRequest(Runnable runnable) {
        // Runs the runnable synchronously only when already connected. Otherwise the runnable is
        // discarded, and only the setup callback re-runs the three standard queries.
        if(startConnection()){
            runnable.run();
        }
    }
    // 消耗商品
    public static void consumeAsync(String purchaseToken){
        if (mBillingClient == null) {
            return ;
        }
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchaseToken);
        ConsumeParams consumeParams = builder.build();
        // The listener is captured now, so calling setOnConsumeResponseListener later does not
        // change where this consume result goes.
        ConsumeResponseListener consumeResponseListener =
                new MyConsumeResponseListener(getmOnConsumeResponseListener());
        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
    }
    // 查询订阅商品
    public static void queryInventorySubs() {
        queryInventory(BILLING_TYPE_SUBS);
    }
    // 查询app内商品
    public static void queryInventoryInApp() {
        queryInventory(BILLING_TYPE_INAPP);
    }
    // 查询 商品信息
    public static void queryInventory(String skutype) {
        // The result arrives asynchronously in MySkuDetailsResponseListener, which is tagged with
        // skutype so the callback knows which product list it is.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                if (mBillingClient == null) {
                    if (mOnQueryFinishedListener != null) {
                        mOnQueryFinishedListener.onQueryError();
                    }
                    return;
                }
                ArrayList<String> skulist = new ArrayList<String>();

                // Any type other than INAPP or SUBS leaves the ID list empty, and the query is
                // still sent.
                if (skutype.equals(BillingClient.SkuType.INAPP)) {
                    Collections.addAll(skulist,inAppSKUS);
                } else if (skutype.equals(BillingClient.SkuType.SUBS)) {
                    Collections.addAll(skulist,subsSKUS);
                }
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(skulist);
                builder.setType(skutype);
                mBillingClient.querySkuDetailsAsync(builder.build(),new MySkuDetailsResponseListener(skutype));
            }
        });
    }
    // 查询购过的商品，有后台返回，一般用于检查商品商品到账
    public List<Purchase> queryPurchasesSubs() {
        return queryPurchases(BILLING_TYPE_SUBS);
    }
    // 查询购过的商品，有后台返回，一般用于检查商品商品到账
    public static List<Purchase> queryPurchasesInApp() {

        return queryPurchases(BILLING_TYPE_INAPP);
    }
    /**
     * Returns null when there is no client, when the client is not connected (a connection is
     * started), or when the response is not OK; otherwise it returns the list the library reports.
     * With auto-consume on, each returned in-app purchase is consumed asynchronously.
     * Subscriptions are never consumed here.
     */
    public static List<Purchase> queryPurchases(String skutype){
        if (mBillingClient == null){
            return  null;
        }
        if (!mBillingClient.isReady()) {
            startConnection();
            return null;
        }

        Purchase.PurchasesResult  p = mBillingClient.queryPurchases(skutype);
        if(p == null || p.getResponseCode() != BillingClient.BillingResponseCode.OK){
            return null;
        }
        List<Purchase> purchases = p.getPurchasesList();


        if(isAutoConsumeAsync && purchases != null){
            // 自动消耗商品
            for (Purchase pt:purchases){
                if(skutype.equals(BILLING_TYPE_INAPP)){
                    consumeAsync(pt.getPurchaseToken());
                }
            }
        }

        return  purchases;
    }

     /**
     * 购买api类型的商品
     */
    public static  void purchaseInApp(String saleItem) {
        // Reads the "productId" value from a JSON object string, e.g.
        // {"productId":"coins_100","price":1} gives "coins_100". If the key is missing or the JSON
        // is invalid, productId stays empty, purchase finds no details and only logs. A
        // JSONException on any key ends parsing, keeping whatever productId was already read.
        System.out.println("purchaseInApp");

        String productId = "";
        try {
            JSONObject saleItemJson = new JSONObject(saleItem);
            Iterator<String> it = saleItemJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = saleItemJson.getString(key);
                if(key.equals("productId")) productId = value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(actxt == null){
            log("错误: actxt is null");
            return ;
        }
        purchase((Activity) actxt,productId,BILLING_TYPE_INAPP);
    }

    /**
     * 购买订阅商品
     *
     */
    public static  void purchaseSubs(String saleItem) {

        // Parses the JSON the same way as purchaseInApp, but starts a subscription purchase.
        String productId = "";
        try {
            JSONObject saleItemJson = new JSONObject(saleItem);
            Iterator<String> it = saleItemJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = saleItemJson.getString(key);
                if(key.equals("productId")) productId = value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        purchase((Activity) actxt,productId,BILLING_TYPE_SUBS);
    }

    /**
     * Needs the product's details already in the cache filled by updateGoogleSkus. An unknown ID
     * logs and returns without calling any listener. The flow launches only if the client is
     * already connected; otherwise onPurchaseError fires. The purchase outcome later arrives in
     * MyPurchasesUpdatedListener.
     */
    public static void purchase(final Activity activity, String sku,String skuType){
        final SkuDetails goods = getSkuDetails(skuType,sku);
        if(goods == null){
            log("错误: purchase goods is null");
            return;
        }

        if (mBillingClient == null) {
            if (mOnPurchaseFinishedListener != null) {
                mOnPurchaseFinishedListener.onPurchaseError();
            }
            return;
        }

        if (startConnection()) {
            // 在主UI线程上发起购买流程
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(goods);
                    // 开始购买
                    BillingFlowParams billingFlowParams = builder.build();
                    mBillingClient.launchBillingFlow(activity, billingFlowParams);
                }
            });
        } else {
            if (mOnPurchaseFinishedListener != null) {
                mOnPurchaseFinishedListener.onPurchaseError();
            }
        }
    }
    /**
     *  根据商品ID获取商品类型
     */
    public String getSkuType(String sku) {
        // Looks the ID up in the configured arrays, in-app first. An ID listed in both arrays
        // returns INAPP, and an unlisted ID returns null.
        if (Arrays.asList(inAppSKUS).contains(sku)){
            return  BILLING_TYPE_INAPP;
        }
        if(Arrays.asList(subsSKUS).contains(sku)) {
            return  BILLING_TYPE_SUBS;
        }
        return null;
    }


	// Google查询商品详细返回  listener
    public static class MySkuDetailsResponseListener implements SkuDetailsResponseListener {
        public String skuType;
        public MySkuDetailsResponseListener(String skuType){
            this.skuType = skuType;
        }
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

            // When no query listener is set, the returned details are discarded.
            if(mOnQueryFinishedListener == null){
                log("警告:接收到查询商品回调，但查询商品接口为Null，请设置购买接口。eg:setOnQueryFinishedListener()");
                return;
            }

            // A null list counts as a failure and passes along the response code, even when that
            // code is OK.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                // 失败
                mOnQueryFinishedListener.onQueryFail(billingResult.getResponseCode());
            } else {
                mOnQueryFinishedListener.onQuerySuccess(skuType, skuDetailsList);
            }
        }
    }

    // Google商品购买返回  listener
    public  class MyPurchasesUpdatedListener implements PurchasesUpdatedListener{

        /**
         * The constructor is private, so instances come only from mGoogleBillingUtil.new in build.
         * The class is non-static so it can call the instance method getSkuType.
         */
        private MyPurchasesUpdatedListener() {}

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

            if(mOnPurchaseFinishedListener == null){
                log("警告:接收到购买回调，但购买商品接口为Null，请设置购买接口。eg:setOnPurchaseFinishedListener()");
                return;
            }

            if (billingResult.getResponseCode() !=BillingClient.BillingResponseCode.OK || list == null){
                // 失败
                mOnPurchaseFinishedListener.onPurchaseFail(billingResult.getResponseCode());
            }else{
                // Only purchases whose ID is configured as in-app are consumed; subscriptions and
                // unlisted IDs are left alone. Consumption is asynchronous, so onPurchaseSuccess
                // fires before it completes.
                if(isAutoConsumeAsync){
                    // 自动消耗商品
                    for (Purchase p:list){

                        String sku = p.getSku();
                        if (sku != null) {
                            String skuType = getSkuType(sku);
                            if (skuType != null && skuType.equals(BILLING_TYPE_INAPP)) {
                                consumeAsync(p.getPurchaseToken());
                            }
                        }

                    }
                }
                // 成功
                mOnPurchaseFinishedListener.onPurchaseSuccess(list);
            }

        }

    }
    /**
     * 根据商品序号获取商品的品牌ID
     */
    public String getInAppSkuByPosition(int position){
        // Returns null for any position outside the array, including negative ones.
        String sku = null;
        if(position>=0 && position < inAppSKUS.length){
            sku = inAppSKUS[position];
        }
        return sku;
    }
    /**
     * 根据商品序号获取商品ID
     */
    public String getSubsSkuByPosition(int position){
        String sku = null;
        if(position>=0 && position < subsSKUS.length){
            sku = subsSKUS[position];
        }
        return sku;
    }
    /**
     * 根据商品品牌ID获取序号
     */
    public int getInAppPositionBySku(String sku){
        return getPositionBySku(sku,BILLING_TYPE_INAPP);
    }
    /**
     * 根据商品品牌ID获取序号
     */
    public int getSubsPositionBySku(String sku){
        return getPositionBySku(sku,BILLING_TYPE_SUBS);
    }

    /**
     * 商品的内部位置和商品品牌ID 转换
     */
    private int getPositionBySku(String sku,String skuType){
        // Linear search that returns the first matching index, or -1 when there is no match or the
        // type is neither INAPP nor SUBS. For example, with inAppSKUS {"a","b"}, the ID "b" gives
        // 1.
        int position = -1;
        if(skuType.equals(BILLING_TYPE_INAPP)){
            int i=0;
            for (String s:inAppSKUS){
                if(s.equals(sku)){
                    position =i;
                    break;
                }
                i++;
            }
        }else if(skuType.equals(BILLING_TYPE_SUBS)){
            int i=0;
            for (String s:subsSKUS){
                if(s.equals(sku)){
                    position =i;
                    break;
                }
                i++;
            }
        }
        return  position;
    }

    /**
     *  使用sku 获取商品，非主动查询。而是在google返回初始化结果时，google给的
     */
    public static SkuDetails getSkuDetails(String skuType, String sku){
        // Scans the whole list and keeps the last match, so with duplicate IDs the later entry
        // wins. Returns null when the cache is empty. Each scanned in-app ID is printed to stdout.
        SkuDetails goods = null;
        if(BILLING_TYPE_INAPP.equals(skuType)){
            for (SkuDetails g:googleInAppSkus){
                System.out.println("sku="+g.getSku());
                if(sku.equals(g.getSku())){
                    goods = g;
                }
            }
        }else if(BILLING_TYPE_SUBS.equals(skuType)){
            for (SkuDetails g:googleSubsSkus){
                if(sku.equals(g.getSku())){
                    goods = g;
                }
            }
        }
        return  goods;
    }
    // 更新google 商品信息缓存
    public static void updateGoogleSkus(String skuType,List<SkuDetails> skuDetails){
        // The caller's list is stored by reference. Any type other than INAPP or SUBS is ignored.
        if(BILLING_TYPE_INAPP.equals(skuType)){
            googleInAppSkus = skuDetails;
        }else if(BILLING_TYPE_SUBS.equals(skuType)){
            googleSubsSkus = skuDetails;
        }
    }

    /*
        Bean方法
      */

    public boolean isReady(){
        return mBillingClient != null && mBillingClient.isReady();
    }

    /**
     * Returns -1 when the query gives null (no client, not connected, or not OK), which keeps that
     * case apart from zero purchases.
     */
    public int getPurchasesSizeSubs(){
        List<Purchase> purchases =   queryPurchasesSubs();
        int size  = -1;
        if(purchases != null){
            size =  purchases.size();
        }
        return size;
    }

    /*
    设置方法
    */

    /**
     * 设置商品ID
     */
    public  static void setSkus(@Nullable String[] skusInApp,@Nullable String[] skusSubs){
        // A null argument keeps the previous array for that type.
        if(skusInApp != null){
            inAppSKUS = skusInApp;
        }
        if(skusSubs != null){
            subsSKUS = skusSubs;
        }
    }
    public static void initPayList(String inAppSkuList,String subsSkuList){

        // Splits on ";", so "a;b;" becomes {"a","b"} because split drops trailing empty strings.
        setSkus(inAppSkuList.split(";"),subsSkuList.split(";"));
    }

    public interface OnStartSetupFinishedListener{
        void onSetupSuccess();
        void onSetupFail(int code);
        void onSetupError();
    }
    /**
     * Returns the singleton so setter calls can be chained.
     */
    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener){
        mOnStartSetupFinishedListener = listener;

        return mGoogleBillingUtil;
    }
    public OnStartSetupFinishedListener getOnStartSetupFinishedListener(){
        return mOnStartSetupFinishedListener;
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);
        void onPurchaseFail(int code);
        void onPurchaseError();
    }
    public GoogleBillingUtil  setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener){
        mOnPurchaseFinishedListener = listener;

        return mGoogleBillingUtil;
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetails);
        void onQueryFail(int code);
        void onQueryError();
    }
    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener){
        mOnQueryFinishedListener = listener;
        return mGoogleBillingUtil;
    }

    public interface OnConsumeResponseListener{
        void onConsumeSuccess(String purchaseToken);
        void onConsumeFail(int code);
    }
    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener listener){
        mOnConsumeResponseListener = listener;
        return mGoogleBillingUtil;
    }
    public static OnConsumeResponseListener getmOnConsumeResponseListener(){
        return mOnConsumeResponseListener;
    }

    // Google消耗消耗返回  listener
    public static class MyConsumeResponseListener implements ConsumeResponseListener {
        public OnConsumeResponseListener onConsumeResponseListener;
        public MyConsumeResponseListener(OnConsumeResponseListener onConsumeResponseListener){
            this.onConsumeResponseListener = onConsumeResponseListener;
        }
        @Override
        public void onConsumeResponse(BillingResult billingResult, String s) {
            // When no listener was captured at consume time, the result is ignored.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if(onConsumeResponseListener != null){
                    // 成功
                    onConsumeResponseListener.onConsumeSuccess(s);
                }

            } else {
                if(onConsumeResponseListener != null) {
                    onConsumeResponseListener.onConsumeFail(billingResult.getResponseCode());
                }
            }
        }
    }

    /**
     * Controls consumption in both queryPurchases and onPurchasesUpdated.
     */
    public  void setIsAutoConsumeAsync(boolean is){
        isAutoConsumeAsync = is;
    }

    public  boolean isAutoConsumeAsync(){
        return  isAutoConsumeAsync;
    }

    // GP服务是否可用 true 可用
    public static boolean isGooglePlayServicesAvailable(Context context) {

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

        // Returns true only when the availability check reports SUCCESS.
        return googleApiAvailability != null &&
                googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

    }

    public static void log(String msg) {
        if (IS_DEBUG) {

            Log.e(TAG, msg);

        }

    }


    /**
     * Returns the subscription purchases as JSON array text, e.g.
     * [{"productId":...,"purchaseToken":...,...}]. It returns "[]" whenever queryPurchases gives
     * null. An entry whose put throws is skipped.
     */
    public static String getSubsProductData() {

        List<Purchase> arrayPurchases = mGoogleBillingUtil.queryPurchasesSubs();

        List<JSONObject> purchases = new ArrayList<JSONObject>();

        if (arrayPurchases == null) {
            return purchases.toString();
        }

        for (Purchase v : arrayPurchases) {

            JSONObject purchase = new JSONObject();
            try {
                purchase.put("productId", v.getSku());
                purchase.put("purchaseTime",v.getPurchaseTime());
                purchase.put("purchaseToken",v.getPurchaseToken());
                purchase.put("autoRenewing",v.isAutoRenewing());
                purchase.put("packageName",v.getPackageName());
                purchase.put("orderId",v.getOrderId());
                purchases.add(purchase);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return  purchases.toString();
    }

    // 检测手机设备是否支持
    public static boolean isSupportPay(){
        // Uses the context saved by build, so call this after build.
        return isGooglePlayServicesAvailable(actxt);
    }


}
