/*
 * Lazily created singleton whose native methods are implemented on the native side through JNI;
 * calling one delivers an SDK event, such as an init, login, payment, ad or binding result, into
 * native game code. QSDKObserverWrapper invokes these methods on the Cocos2d-x GL thread.
 */
package com.privolin.game.utils.sdk;

public class QSDKObserver {
    /**
     * SDK事件通知 观察者实现
     */

    public static QSDKObserver sharedQSDKObserver = null;

    /**
     * Creates the instance on the first call and keeps it in the public field of the same name.
     */
    public static QSDKObserver sharedQSDKObserver(){
        if(sharedQSDKObserver == null){
            sharedQSDKObserver = new QSDKObserver();
        }

        return sharedQSDKObserver;
    }

    //init callback
    public native void onInitNotify(int ret);
    //退出游戏通知
    public native void onExitGame(int ret);
    //发起充值通知
    public native void onPayNotify(int ret, String channelInfo);
    /**
     * 登录回调通知
     */
    public native void onLoginNotify(int ret, String channelInfo);
    public native void onLogoutNotify(int ret);
    public native void onLoginBackNotify();
    public native void onDeeplinkNotify(String deeplink);
    //CS消息未读消息
    public native void onCSMsgReceived(int count);

    //AD
    public native void onAcdNotify(int code, int type, String placeId, String msg);

    //实名制通知
    public native void onRealNameBackNotify(String state);

    //绑定用户通知
    public native void onBindUserNotify(int state);

    // FB好友数据
    public native void onGetFBFriends(int code, String msg);
}
