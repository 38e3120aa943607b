/*
 * Keeps the last currency and price result from the SDK in SharedPreferences and hands it to the
 * game client on the GL thread through QStoreSDK.productInfoCallback. handleCurrencyRet turns an
 * incoming object into a cached {currency, priceJson} record and sends it with code 1.
 * handlerReady marks the client as listening and replays that record, or sends code 0 when none is
 * stored. notifyGameClient drops every notice until handlerReady has run, so a result that arrives
 * earlier is only cached and reaches the client through the later replay.
 */
package com.privolin.game.utils.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.privolin.game.main.MainActivity;
import com.privolin.game.utils.store.QStoreSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyHandler {
    private final static String TAG = CurrencyHandler.class.getSimpleName();

    private final static String CURRENCY_CACHE_FILE_NAME = "CurrencyCache";
    private final static String CURRENCY_CACHE_KEY = "currency_cache";

    private final static String JSON_CURRENCY_KEY = "currency";
    private final static String JSON_PRICE_KEY = "priceJson";

    /**
     * Static, and only ever set to true in this class; it gates every notifyGameClient call.
     */
    private static boolean handlerReady = false;

    public static void handleCurrencyRet(JSONObject json) {
        Log.i(TAG, "handleCurrencyRet");
        String currency;
        // The object needs "code" plus at least one price entry; for example {"code":"USD"} alone
        // has length 1 and is neither cached nor sent.
        if (json == null || json.length() < 2) {
            return;
        }

        JSONObject ret;
        try {
            currency = json.getString("code");
            // Removes the key from the caller's object in place, so the cached priceJson and the
            // string sent below hold only the price entries.
            json.remove("code");

            ret = new JSONObject();
            ret.put(JSON_CURRENCY_KEY, currency);
            ret.put(JSON_PRICE_KEY, json);
            // The record is written before notifying so that a later handlerReady can replay it; a
            // JSONException, such as a missing "code" entry, skips both the cache write and the
            // notice.
            putCacheData(ret.toString());
        } catch (JSONException e) {
            Log.e(TAG, "parse currency callback fail");
            e.printStackTrace();
            return;
        }

        notifyGameClient(1, "FROM_SDK", currency, json.toString());
    }

    public static void handlerReady() {
        Log.i(TAG, "handlerReady");

        handlerReady = true;

        if (!hasResultCache()) {
            Log.e(TAG, "NO CACHE");
            // Code 0 goes out with an empty currency and an empty JSON object "{}" so the client
            // still gets an answer when nothing is stored.
            notifyGameClient(0, "NO CACHE", "", new JSONObject().toString());
            return;
        }

        // hasResultCache only tests that the key exists; a stored string that isn't valid JSON or
        // lacks either field ends in the catch below, and no notice is sent.
        String cache = getCacheData();
        String currency;
        JSONObject priceJson;

        try {
            JSONObject json = new JSONObject(cache);
            currency = json.getString(JSON_CURRENCY_KEY);
            priceJson = json.getJSONObject(JSON_PRICE_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parse currency cache fail, cache : " + cache);
            return;
        }

        notifyGameClient(1, "FROM_CACHE", currency, priceJson.toString());
    }

    private static void putCacheData(String ret) {
        SharedPreferences pref = MainActivity.instance.getSharedPreferences(CURRENCY_CACHE_FILE_NAME, Context.MODE_PRIVATE);
        if (pref == null) {
            return;
        }

        pref.edit().putString(CURRENCY_CACHE_KEY, ret).apply();
    }

    private static String getCacheData() {
        SharedPreferences pref = MainActivity.instance.getSharedPreferences(CURRENCY_CACHE_FILE_NAME, Context.MODE_PRIVATE);
        return pref.getString(CURRENCY_CACHE_KEY, "");
    }

    private static boolean hasResultCache() {
        SharedPreferences pref = MainActivity.instance.getSharedPreferences(CURRENCY_CACHE_FILE_NAME, Context.MODE_PRIVATE);
        if (pref == null) {
            return false;
        }

        return pref.contains(CURRENCY_CACHE_KEY);
    }

    private static void notifyGameClient(final int code, final String msg, final String currency, final String priceJson) {
        if (!handlerReady) {
            return;
        }

        MainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QStoreSDK.productInfoCallback(code, msg, currency, priceJson);
            }
        });
    }
}
