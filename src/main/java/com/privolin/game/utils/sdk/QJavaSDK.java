/*
 * Static facade that forwards the game's SDK requests to the channel implementation returned by
 * ChannelSdk.getInstance(), held in pJavaSDKInterface. initialized must first be given an
 * Activity, because runOnUiThread casts pContext to Activity before posting. Every public wrapper
 * calls init(0), which rebinds the interface and resets pPlatform to 0 without initializing the
 * channel; only init with a nonzero platform posts the channel's own init. Action methods are
 * posted to the UI thread and return at once, while the getters and checkFeatureSupport call the
 * implementation directly on the caller's thread and return its value.
 */
package com.privolin.game.utils.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * QJavaSDK's API to app, proxy the channel SDK's service to app.
 */

public class QJavaSDK {

    public static final String TAG = "QJAVASDK";

    public static final String CNY = "CNY";

    /**
     * Contract a channel implementation fulfils; when reached through this class, its void actions
     * run on the UI thread and its value-returning methods run on whichever thread called the
     * wrapper.
     */
    public interface JavaSDKInterface {
        void init();

        void login();

        void logout();

        void binduser();

        void bindPhone();

        void realNameAuth();

        void showInvitation();

        void joinQQGroup(String key);

        void showCustomerService();

        void getFBFriends();

        void showFBPlayerFinder();

        void exitGameInSdk(int type);

        void openActivity(String params);

        void openUrl(String params, final String name);

        void openComment();

        void usercenter();

        // pay interface
        void pay(int uid, String orderId, String productId, String productName, float cash, String desc, String payServer);

        // set event information.
        void setEvent(String params);

        // upload game role information.
        void uploadRoleInfo(int roleId, String roleName);

        long getTime();

        String getAccessToken();

        long getUid();

        String getUdid();

        String getDeviceId();

        String getOpenId();

        String getSubChannelId();

        int checkFeatureSupport(int feature);

        void loadAcd(int adID, String userID, String slotID);

        void showVideo(int platform, String slotID);

        String getCurrency();
    }

    public static Context pContext = null;  // 当前Activity
    /**
     * Holds the platform from the latest init call; since each wrapper calls init(0), it reads 0
     * after any wrapper has run.
     */
    public static int pPlatform = 0;

    /**
     * Null until the first init call, then replaced with ChannelSdk.getInstance() on every init
     * call.
     */
    public static JavaSDKInterface pJavaSDKInterface = null;

    private static QJavaSDK sharedQJavaSDK = null;

    /**
     * Lazily creates the single instance on first call; it carries only initialized and
     * onActivityResult, and everything else is static.
     */
    public static QJavaSDK defaultQJavaSDK(){
        if(sharedQJavaSDK == null){
            sharedQJavaSDK = new QJavaSDK();
        }

        return sharedQJavaSDK;
    }

    /**
     * Must run before any posting wrapper, because a null pContext or one that is not an Activity
     * makes runOnUiThread throw.
     */
    public void initialized(Context context) {  // 用户初始化函数
        pContext = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Posts r to the Activity's UI thread; as with Activity.runOnUiThread, it runs at once if
     * already on that thread and is queued otherwise.
     */
    private static void runOnUiThread(Runnable r) {
        Activity activity = (Activity)pContext;
        activity.runOnUiThread(r);
    }

    /**
     * For example, init(2) binds the interface, stores 2 and posts pJavaSDKInterface.init() to the
     * UI thread, while init(0) stops after binding.
     */
    public static void init(int platform) {
        pJavaSDKInterface = ChannelSdk.getInstance();

        pPlatform = platform;

        // platform 0 only binds the interface, other platforms also initialize the SDK
        if (platform == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.init();
            }
        });
    }

    public static Context getContext() {
        return pContext;
    }

    public static void logout() {
        // Binding first means pJavaSDKInterface is set even if init was never called; the logout
        // itself runs later on the UI thread, after this method returns.
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.logout();
            }
        });
    }

    public static void realNameAuth() {
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.realNameAuth();
            }
        });
    }

    public static void login(final int loginType) {
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.login();
            }
        });
    }

    //setEvent
    public static void setEvent(final String params){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.setEvent(params);
            }
        });
    }

    /**
     *
     * 参数1(int)：用户ID
     * 参数2(String)：CP订单号
     * 参数3(String)：产品ID
     * 参数4(String)：产品名称
     * 参数5(float):  产品价格
     * 参数6(String):  描述
     * 参数7(String):  支付服务器
     * */
    public static void pay(final int coinBuy, final String cporderId, final String productId, final String productName, final float price, final String extInfo, final String notyUrl){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.pay(coinBuy, cporderId, productId, productName, price, extInfo, notyUrl);
            }
        });
    }

   /**
    * 参数1(int)： 角色ID
    * 参数2(String)：角色名称
    */
    public static void uploadRoleInfo(final int iUserId, final String sRoleName) {
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.uploadRoleInfo(iUserId, sRoleName);
            }
        });
    }


    /**
     * tag is forwarded as the interface's name argument.
     */
    public static void openUrl(final String url, final String tag){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.openUrl(url, tag);
            }
        });
    }

    /**
     * state is passed to exitGameInSdk as its type argument.
     */
    public static void exitGame(final int state) {
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.exitGameInSdk(state);
            }
        });
    }

    public static void showInvitation(){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.showInvitation();
            }
        });
    }

    public static void getFBFriends(){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.getFBFriends();
            }
        });
    }

    public static void showFBPlayerFinder(){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.showFBPlayerFinder();
            }
        });
    }

    /**
     * The number is forwarded as the interface's key argument.
     */
    public static void joinQQGroup(final String qqNumber){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.joinQQGroup(qqNumber);
            }
        });
    }

    /**
     * 显示客服
     */
    public static void showCustomerService(){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.showCustomerService();
            }
        });
    }
    /**
     * 获取当前sdk 是否支持对应的功能
     * QSDKFeature.SDK_FEATURE_USER_CENTER QSDKFeature.SDK_FEATURE_LOGOUT
     */
    public static int checkFeatureSupport(final int feature){
        // Unlike the action wrappers this call is not posted; it runs on the caller's thread and
        // returns the implementation's answer for a QSDKFeature code.
        init(0);
        return pJavaSDKInterface.checkFeatureSupport(feature);
    }

    public static void usercenter(){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.usercenter();
            }
        });
    }

    public static void openComment() {
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.openComment();
            }
        });
    }

    public static void binduser(final int bindType){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.binduser();
            }
        });
    }

    public static void bindPhone(){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.bindPhone();
            }
        });
    }

    public static void openActivity(final String parm){
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.openActivity(parm);
            }
        });
    }

    public static long getTime(){
        // This getter and the ones below call the implementation synchronously, so they can return
        // its value directly.
        init(0);
        return pJavaSDKInterface.getTime();
    }

    public static long getUid(){
        init(0);
        return pJavaSDKInterface.getUid();
    }

    public static String getUdid(){
        init(0);
        return pJavaSDKInterface.getUdid();
    }

    public static String getDeviceId() {
        init(0);
        return pJavaSDKInterface.getDeviceId();
    }

    public static String getAccessToken(){
        init(0);
        return pJavaSDKInterface.getAccessToken();
    }

    public static String getOpenId(){
        init(0);
        return pJavaSDKInterface.getOpenId();
    }

    public static String getSubChannelId() {
        init(0);
        return pJavaSDKInterface.getSubChannelId();
    }

    /**
     * 请求广告
     */
    public static void loadAcd(final int adType, final String userID, final String structIdsJson) {
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.loadAcd(adType, userID, structIdsJson);
            }
        });
    }
    /**
     * 播放广告
     */
    public static void showVideo(final int adType, final String placeID) {
        // adType is passed on as the interface's platform argument and placeID as slotID.
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.showVideo(adType, placeID);
            }
        });
    }
    /**
     * 获取货币类型
     */
    public static String getCurrency() {
        init(0);
        return pJavaSDKInterface.getCurrency();
    }
}
