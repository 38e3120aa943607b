/*
 * Relays SDK event results to QSDKObserver's native callbacks on the Cocos2d-x GL thread. Each
 * method captures its arguments in final locals and queues a Runnable through runOnGLThread on the
 * given activity, so the call returns before the native callback runs. Nothing is checked or
 * transformed on the way, and the arguments reach the observer method of the same name unchanged.
 * Fetching the observer happens inside the Runnable, so its singleton is first created on the GL
 * thread if no earlier call made it.
 */
package com.privolin.game.utils.sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class QSDKObserverWrapper {

    /**
     * gtActivity must be non-null, because it is dereferenced at once, before anything is queued.
     */
    public static void onInitNotify(Cocos2dxActivity gtActivity, final int code) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onInitNotify(code);
            }
        });
    }

    public static void onCSMsgReceived(Cocos2dxActivity gtActivity, final int count) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onCSMsgReceived(count);
            }
        });
    }

    public static void onRealNameBackNotify(Cocos2dxActivity gtActivity, final String state) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onRealNameBackNotify(state);
            }
        });
    }

    public static void onExitGame(Cocos2dxActivity gtActivity, final int ret) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onExitGame(ret);
            }
        });
    }

    public static void onPayNotify(Cocos2dxActivity gtActivity, final int ret, final String channelInfo) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onPayNotify(ret, channelInfo);
            }
        });
    }

    public static void onLoginNotify(Cocos2dxActivity gtActivity, final int ret, final String channelInfo) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onLoginNotify(ret, channelInfo);
            }
        });
    }

    public static void onLogoutNotify(Cocos2dxActivity gtActivity, final int code) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onLogoutNotify(code);
            }
        });
    }

    /**
     * The deeplink string is forwarded as given, null included.
     */
    public static void onDeeplinkNotify(Cocos2dxActivity gtActivity, final String deeplink) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onDeeplinkNotify(deeplink);

            }
        });
    }

    /**
     * Carries no data; only the event itself is queued.
     */
    public static void onLoginBackNotify(Cocos2dxActivity gtActivity) {
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onLoginBackNotify();

            }
        });
    }

    /**
     * adType arrives at onAcdNotify as its type parameter and adID as its placeId.
     */
    public static void onAcdNotify(Cocos2dxActivity gtActivity, final int code, final int adType, final String adID, final String msg){
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onAcdNotify(code, adType, adID, msg);
            }
        });
    }

    public static void onBindUserNotify(Cocos2dxActivity gtActivity, final int code){
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onBindUserNotify(code);
            }
        });
    }

    public static void onGetFBFriends(Cocos2dxActivity gtActivity, final int code, final String msg){
        gtActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onGetFBFriends(code, msg);
            }
        });
    }
}
