/*
 * Handles store product loading: loadProducts logs the call, then calls
 * CurrencyHandler.handlerReady.
 */
package com.privolin.game.utils.store;

import android.util.Log;

import com.privolin.game.utils.sdk.CurrencyHandler;

public class QStoreSDK {
    private static final String TAG = "QStoreSDK";

    public static native void productInfoCallback(int ret, String productId, String displayPrice, String jsonStr);

    public static void loadProducts(String productIds) {
        Log.i(TAG, "call loadProducts");
        CurrencyHandler.handlerReady();
    }
}
