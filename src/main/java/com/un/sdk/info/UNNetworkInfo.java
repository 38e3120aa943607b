/*
 * Fetches public network details as JSON over HTTP on a newly started thread and passes the raw
 * response body to a listener, tagged with a GETINFO success or failure code. The lazily created
 * singleton has no per-request fields, so calls are independent of each other. The listener is
 * called on that worker thread, not on the caller's thread.
 */
package com.un.sdk.info;

import com.un.sdk.UNSDKCode;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UNNetworkInfo {
    private static UNNetworkInfo instance;

    private UNNetworkInfo() { }

    public static UNNetworkInfo getInstance() {
        if (instance == null) {
            instance = new UNNetworkInfo();
        }
        return instance;
    }

    public void getNetworkInfo(final UNNetworkInfo.NetworkInfoListener listener) {
        // With no listener there is nobody to report to, so no request is made.
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    String addUrl="http://ipinfo.io/json";
                    Request request = new Request.Builder().url(addUrl).build();
                    Response response = client.newCall(request).execute();
                    // string() reads the whole body. An empty body counts as failure below, but
                    // any non-empty text counts as success, including an error page.
                    String responseData = response.body().string();
                    System.out.println("responseData ===== " + responseData);
                    System.out.println("getNetworkInfo ======= task done");
                    if (responseData.length() != 0) {
                        listener.onResult(UNSDKCode.UNSDK_CODE_GETINFO_SUCCESS,responseData);
                    }else {
                        listener.onResult(UNSDKCode.UNSDK_CODE_GETINFO_FAIL,"get network info error !!!");
                    }
                }catch (Exception e) {
                    // Network and read errors produce the same failure message as an empty body.
                    e.printStackTrace();
                    listener.onResult(UNSDKCode.UNSDK_CODE_GETINFO_FAIL,"get network info error !!!");
                }
            };
        }).start();
    }

    public interface NetworkInfoListener {
        void onResult(int code, String result);
    }
}
