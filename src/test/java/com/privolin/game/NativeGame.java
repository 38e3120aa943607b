/*
 * Stands in for the native game library in tests. Robolectric applies these shadows in place of
 * the Java classes' native methods, and each shadow only records its call into the shared calls
 * list. Tests read that list through GameTest.idle in arrival order, and idle also clears it. Each
 * assertion therefore sees only the calls made since the last look.
 */
package com.privolin.game;

import com.privolin.game.utils.requestSDK.QRequestSDK;
import com.privolin.game.utils.sdk.QSDKObserver;
import com.privolin.game.utils.shareSDK.QShareSDK;
import com.privolin.game.utils.store.QStoreSDK;
import com.syrivik.game.utils.QLocationTool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native game's side: Robolectric shadows of the Java classes' native methods (listed in
 * robolectric.properties). Each call is recorded as "name(arg, arg)" and, for the start, printed.
 */
public class NativeGame {
    /**
     * Copy-on-write so that calls recorded from background threads can be added while a test
     * copies the list, without a ConcurrentModificationException.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Controls printing only; calls are recorded either way.
     */
    public static boolean print = false;

    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            // Arguments are joined with ", " through StringBuilder.append(Object), so null prints
            // as "null". An empty string leaves nothing after its comma, as in "onAcdNotify(4, 2,
            // id, )".
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        // The string is completed before printing, so the printed form and the recorded form
        // match.
        calls.add(call.append(')').toString());
        if (print) {
            System.out.println("native game <- " + call);
        }
    }

    /**
     * Names and parameter types must match the native declarations in QSDKObserver, or Robolectric
     * does not put the shadow method in their place.
     */
    @Implements(QSDKObserver.class)
    public static class ShadowQSDKObserver {
        @Implementation
        protected void onInitNotify(int ret) {
            record("onInitNotify", ret);
        }

        @Implementation
        protected void onExitGame(int ret) {
            record("onExitGame", ret);
        }

        @Implementation
        protected void onPayNotify(int ret, String channelInfo) {
            record("onPayNotify", ret, channelInfo);
        }

        @Implementation
        protected void onLoginNotify(int ret, String channelInfo) {
            record("onLoginNotify", ret, channelInfo);
        }

        @Implementation
        protected void onLogoutNotify(int ret) {
            record("onLogoutNotify", ret);
        }

        @Implementation
        protected void onDeeplinkNotify(String deeplink) {
            record("onDeeplinkNotify", deeplink);
        }

        @Implementation
        protected void onCSMsgReceived(int count) {
            record("onCSMsgReceived", count);
        }

        @Implementation
        protected void onAcdNotify(int code, int type, String placeId, String msg) {
            record("onAcdNotify", code, type, placeId, msg);
        }

        @Implementation
        protected void onBindUserNotify(int state) {
            record("onBindUserNotify", state);
        }

        @Implementation
        protected void onGetFBFriends(int code, String msg) {
            record("onGetFBFriends", code, msg);
        }
    }

    @Implements(QRequestSDK.class)
    public static class ShadowQRequestSDK {
        /**
         * Static natives are shadowed by static methods, and instance natives by instance methods,
         * as Robolectric requires.
         */
        @Implementation
        protected static void requestCallback(int code, int requestType, int action, String data, String msg) {
            record("requestCallback", code, requestType, action, data, msg);
        }
    }

    @Implements(QShareSDK.class)
    public static class ShadowQShareSDK {
        @Implementation
        protected void callbackShare(int ret, String msg) {
            record("callbackShare", ret, msg);
        }
    }

    @Implements(QStoreSDK.class)
    public static class ShadowQStoreSDK {
        @Implementation
        protected static void productInfoCallback(int ret, String productId, String displayPrice, String jsonStr) {
            record("productInfoCallback", ret, productId, displayPrice, jsonStr);
        }
    }

    @Implements(QLocationTool.class)
    public static class ShadowQLocationTool {
        @Implementation
        protected static void onCoordResult(String ret) {
            // The coordinate result arrives as one string, "status;message;latitude;longitude",
            // which is the form LocationTest asserts.
            record("onCoordResult", ret);
        }
    }
}
