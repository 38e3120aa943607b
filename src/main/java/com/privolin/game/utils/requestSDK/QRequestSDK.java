/*
 * Passes friend-request results from the client SDK to native game code through requestCallback,
 * and keeps the latest check result in a SharedPreferences cache. fbCheckSuccess turns the request
 * ids into a JSON array string, stores it and delivers it. getNativeCache later replays the stored
 * string, and onGameReceive deletes it once the game has it. init sets handlerReady, which gates
 * invite results and cache replays but not fresh check results. Native callbacks are queued
 * through MainActivity.runOnGLThread, while the invite dialog is started on the UI thread.
 */
package com.privolin.game.utils.requestSDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.a.q.aq.GameClientApi;
import com.privolin.game.main.MainActivity;

import java.util.List;

public class QRequestSDK {
    private static final String TAG = QRequestSDK.class.getSimpleName();
    /**
     * Set by init and never cleared; volatile because it is read both on the calling thread and
     * inside runnables queued with runOnGLThread.
     */
    private static volatile boolean handlerReady = false;
    private static final String REQUEST_GAME_FILE_NAME = "FBGameRequestCache";
    private static final String REQUEST_GAME_KEY = "game_request_cache";

    /**
     * The SDK invite dialog is started from the UI thread through runOnUiThread.
     */
    public static void requestGame(final int i) {
        Log.i(TAG, "requestGame");
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameClientApi.getInstance().invitedFriend(MainActivity.instance);
            }
        });
    }

    public static void init() {
        Log.i(TAG, "init");
        handlerReady = true;
    }

    public static void fbCheckSuccess(List<String> items) {
        Log.i(TAG, "fbCheckSuccess:");
        final String jsonString = list2JsonString(items);
        // A null or empty list gives an empty string, so nothing is cached or sent. The cache is
        // written before the callback, so getNativeCache can replay the same ids if the game asks
        // again.
        if (!TextUtils.isEmpty(jsonString)) {
            putCacheData(jsonString);
            MainActivity.instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    requestCallback(1, 1, 2, jsonString, "success");
                }
            });
        }
    }

    public static void fbInviteSuccess(final List<String> items) {
        Log.i(TAG, "fbInviteSuccess:");
        // Invite results that arrive before init are dropped and are not cached.
        if (!handlerReady) return;
        MainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                requestCallback(1, 1, 1, list2JsonString(items), "success");
            }
        });
    }

    public static void fbInvitationCancel() {
        Log.i(TAG, "fbInvitationCancel");

    }

    private static String list2JsonString(List<String> items) {
        // Null and empty lists both give "", which fbCheckSuccess treats as nothing to report.
        if (null == items || items.isEmpty()) {
            return "";
        }
        StringBuilder requestIds = new StringBuilder();
        requestIds.append("[");
        // Each id is wrapped in double quotes, with commas only between items, and is inserted as
        // it is; ids a and b give ["a","b"].
        for (int i = 0; i < items.size(); i++) {
            String requestId = items.get(i);
            requestIds.append("\"");
            requestIds.append(requestId);
            requestIds.append("\"");
            if (i != items.size() - 1) {
                requestIds.append(",");
            }
        }
        requestIds.append("]");
        Log.i(TAG, requestIds.toString());
        return requestIds.toString();
    }

    /**
     * Implemented in native code. Code 1 means data is attached and 0 means none; action 1 is used
     * for invite results and action 2 for both check results and cache replays.
     */
    public static native void requestCallback(int code, int requestType, int action, String data, String msg);

    private static boolean hasRequestCache() {
        SharedPreferences cachePref = MainActivity.instance.getSharedPreferences(REQUEST_GAME_FILE_NAME, Context.MODE_PRIVATE);
        if (null == cachePref) {
            return false;
        }
        return cachePref.contains(REQUEST_GAME_KEY);
    }

    private static String getCacheData() {
        SharedPreferences cachePref = MainActivity.instance.getSharedPreferences(REQUEST_GAME_FILE_NAME, Context.MODE_PRIVATE);
        return cachePref.getString(REQUEST_GAME_KEY, "");
    }

    private static void deleteCache() {
        SharedPreferences cachePref = MainActivity.instance.getSharedPreferences(REQUEST_GAME_FILE_NAME, Context.MODE_PRIVATE);
        cachePref.edit().remove(REQUEST_GAME_KEY).apply();
    }

    private static void putCacheData(String data) {
        SharedPreferences cachePref = MainActivity.instance.getSharedPreferences(REQUEST_GAME_FILE_NAME, Context.MODE_PRIVATE);
        if (null == cachePref) {
            return;
        }
        cachePref.edit().putString(REQUEST_GAME_KEY, data).apply();
    }

    public static void getNativeCache() {
        // hasRequestCache here only feeds the log. The decision is made again inside the queued
        // runnable, so a cache deleted in between is reported as missing.
        Log.i(TAG, "getNativeCache,hasCache:" + hasRequestCache());
        MainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Before init the reply is "not cache", even when a cache exists.
                if (handlerReady && hasRequestCache()) {
                    requestCallback(1, 1, 2, getCacheData(), "success");
                } else {
                    requestCallback(0, 1, 2, "", "not cache");
                }
            }
        });
    }

    public static void onGameReceive() {
        Log.i(TAG, "onGameReceive");
        // Clears the cached ids once the game confirms receipt, so later getNativeCache calls
        // report no cache.
        if (hasRequestCache()) {
            deleteCache();
        }
    }

}
