/*
 * Sends analytics events as HTTP POSTs from one background thread; firstLaunch is the public entry
 * point. firstLaunch checks and sets a flag in SharedPreferences, creates the executor through
 * init, and queues a task that builds the body with getPostData and sends it with upload.
 * getPostData wraps account, time, type, event name and properties in JSON and prefixes an app id
 * looked up by channel. The static connection field is shared between calls to upload, which the
 * single worker thread keeps from overlapping.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class TGALogUtils {
    private static final String TAG = "TGALogUtils";
    private static HttpURLConnection connection = null;
    private static ExecutorService executorService = null;
    /**
     * Maps the channel ID from Cocos2dxHelper.getChannelID to the app id sent with each event; a
     * channel not listed yields the text "null" in the body, since concatenating a null reference
     * prints it.
     */
    private static final Map<String, String> APP_ID_MAP;
    private static final String TGA_UPLOAD_URL = "";
    private static final String UPLOAD_URL_PROPERTY = "tga.upload.url";
    private static final String KEY_FIRST_LAUNCH_REPORTED = "first_launch_reported";
    /**
     * Timeouts in milliseconds: 30 seconds to connect, 60 seconds to read.
     */
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 60000;

    static {
        APP_ID_MAP = new HashMap<String, String>();
        APP_ID_MAP.put("db_20001", "TGA_APP_ID_PLACEHOLDER_1");
        APP_ID_MAP.put("db_20002", "TGA_APP_ID_PLACEHOLDER_1");
        APP_ID_MAP.put("db_20003", "TGA_APP_ID_PLACEHOLDER_2");
        APP_ID_MAP.put("db_20004", "TGA_APP_ID_PLACEHOLDER_2");

        APP_ID_MAP.put("db_20021", "TGA_APP_ID_PLACEHOLDER_3");
        APP_ID_MAP.put("db_20022", "TGA_APP_ID_PLACEHOLDER_3");
        APP_ID_MAP.put("db_20023", "TGA_APP_ID_PLACEHOLDER_3");
        APP_ID_MAP.put("db_20024", "TGA_APP_ID_PLACEHOLDER_3");
    }

    /**
     * Builds a body of the form appid=<id>&&data=<json>; on a JSONException it returns an empty
     * array, which upload still posts.
     */
    private static byte[] getPostData(String eventName, String accountId, String eventType, Map<String, Object> attr) {
        JSONObject data = new JSONObject();
        // Time is formatted to the second in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTime = dateFormat.format(new Date());
        try {
            data.put("#account_id", accountId);
            data.put("#ip", "");
            data.put("#time", curTime);

            data.put("#type", eventType);
            data.put("#event_name", eventName);

            JSONObject properties = new JSONObject();
            // Channel is put first, so an attr entry with key "channel" replaces it.
            properties.put("channel", Cocos2dxHelper.getChannelID());
            for (String key : attr.keySet()) {
                properties.put(key, attr.get(key));
            }

            data.put("properties", properties);
        }
        catch (JSONException e) {
            e.printStackTrace();
            return new byte[0];
        }

        String postString = "appid=" + APP_ID_MAP.get(Cocos2dxHelper.getChannelID()) + "&&data=" + data.toString();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return postString.getBytes();
    }

    /**
     * Posts body to the upload URL, TGA_UPLOAD_URL unless the system property tga.upload.url
     * names another. Any failure, such as the empty default URL, is logged.
     */
    private static void upload(byte[] body) {
        try {
            URL url = new URL(System.getProperty(UPLOAD_URL_PROPERTY, TGA_UPLOAD_URL));
            // Kept in the static field so finally can disconnect it and reset it to null for the
            // next upload.
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // getResponseCode completes the request and reads the status, so a network failure
            // surfaces here as an exception.
            Log.i(TAG, "upload response code = " + connection.getResponseCode());
        } catch (Exception e) {
            Log.e(TAG, "upload fail: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    private static void init() {
        // Creates the executor once; later calls reuse it, so uploads run one at a time in queue
        // order.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Reports the first launch once per install as a "track" event. The install is remembered as
     * reported before the upload runs, so a failed upload is not repeated.
     */
    public static void firstLaunch(Context context, final Map<String, Object> attr) {
        // The flag lives in a private preferences file named after TAG.
        SharedPreferences pref = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        if (pref.getBoolean(KEY_FIRST_LAUNCH_REPORTED, false)) {
            return;
        }
        // apply writes the flag asynchronously, before the upload is even queued.
        pref.edit().putBoolean(KEY_FIRST_LAUNCH_REPORTED, true).apply();

        init();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The account id is empty for this event; attr is read later on the worker thread,
                // so the caller must not change it after the call.
                upload(getPostData("first_launch", "", "track", attr));
            }
        });
    }
}
