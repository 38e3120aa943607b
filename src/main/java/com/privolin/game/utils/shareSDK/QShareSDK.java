/*
 * Passes share requests from the game's native code to the GameClientApi SDK and returns results
 * through the native callbackShare. shareLinkTo checks the medium and SDK support, then builds
 * AQShareParams from the title, image path, description and an optional URL read from the
 * description JSON. It sends the SDK's cancel and success events through callback, which posts
 * callbackShare onto the GL thread via MainActivity.instance. shareByNative hands plain text to
 * the SDK's native share on the UI thread. All entry points are static and use one lazily created
 * instance only as the receiver for the native method.
 */
package com.privolin.game.utils.shareSDK;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.a.q.aq.GameClientApi;
import com.a.q.aq.domain.AQShareParams;
import com.a.q.aq.domain.NativeShareParam;
import com.a.q.aq.interfaces.INativeShareCallback;
import com.a.q.aq.plugins.AQShare;
import com.privolin.game.main.MainActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QShareSDK {
    /**
     * Medium codes the caller passes as shareMedium; shareLinkTo acts on PLATFORM_CK_IUC and
     * answers -1 for the rest.
     */
    public static final int PLATFORM_WECHAT = 1;
    public static final int PLATFORM_FB = 2;
    public static final int PLATFORM_WF = 3;
    public static final int PLATFORM_CK_IUC = 4;

    private static QShareSDK _instance = null;
    public static final String TAG = "QSHARESDK";

    /**
     * Creates the instance on first call; it holds no state and serves only to invoke the native
     * callbackShare.
     */
    public static QShareSDK getInstance() {
        if (_instance == null) {
            _instance = new QShareSDK();
        }
        return _instance;
    }

    /**
     * Implemented in native code; ret is 1 for success, 0 for cancel and -1 for an unsupported
     * share from shareLinkTo.
     */
    public native void callbackShare(int ret, String msg);

    /**
     * Encodes bmp as PNG, which ignores the quality of 100 since it is lossless; recycling comes
     * after compress so the pixels are read first, and the caller must not use bmp afterwards when
     * needRecycle is true.
     */
    public static byte [] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void callback(final int ret, final String msg) {
        // The final ret and msg are captured and delivered on the engine's GL thread, the same
        // thread every SDK result takes.
        MainActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                getInstance().callbackShare(ret, msg);
            }
        });
    }

    public static void shareImageTo(final int shareMedium, final String imageData) {

    }

    public static void shareTextTo(final int shareMedium, final String text) {

    }

    public static void shareStoryTo(final int shareMedium, final String sharePic, final String shareUrl,
                                    final String shareTitle, final String shareDescription, final String imageData)
    {

    }

    public static void shareLinkTo(final int shareMedium, final String sharePic, final String shareUrl,
                                   final String shareTitle, final String shareDescription) {
        Log.i(TAG, String.format("shareLinkTo %d,%s,%s,%s,%s", shareMedium, sharePic, shareUrl, shareTitle, shareDescription));
        // Only PLATFORM_CK_IUC is handled, when the SDK supports sharing. Otherwise -1 comes back
        // at once.
        if (shareMedium != PLATFORM_CK_IUC || GameClientApi.getInstance().supportShare() != 1) {
            // Unlike the SDK results, this answer is given directly on the calling thread, not
            // posted through callback.
            getInstance().callbackShare(-1, "not support");
        } else {
            // the description is a JSON string that may carry the link as "sharedUrl"
            String sharedUrl;
            try {
                // optString gives "" when the key is absent; a plain-text description such as
                // Hello throws instead, also leaving "" and so no content URL.
                sharedUrl = new JSONObject(shareDescription).optString("sharedUrl");
            } catch (JSONException e) {
                e.printStackTrace();
                sharedUrl = "";
            }

            AQShareParams shareParams = new AQShareParams();
            // The whole description, JSON text included, is sent as the share content.
            shareParams.setContent(shareDescription);
            shareParams.setTitle(shareTitle);
            shareParams.setImgLocalFullPath(sharePic);
            if (!TextUtils.isEmpty(sharedUrl)) {
                shareParams.setContentUrl(sharedUrl);
            }

            // These results (1 success, 0 cancel) go through callback, so they reach the game on
            // the GL thread whatever thread the SDK uses.
            GameClientApi.getInstance().share(shareParams, new AQShare.ShareCallback() {
                @Override
                public void onCancel() {
                    Log.i(TAG, "onCancel");
                    callback(0, "onCancel");
                }

                @Override
                public void onSuccess() {
                    Log.i(TAG, "onSuccess");
                    callback(1, "success");
                }
            });
        }
    }

    public static void shareByNative(final String text) {
        Log.i(TAG, String.format("shareByNative %s", text));
        // The native share is started on the UI thread with MainActivity.instance as the host
        // activity.
        MainActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeShareParam shareParam = new NativeShareParam();
                shareParam.setText(text);
                GameClientApi.getInstance().shareNative(MainActivity.instance, shareParam, new INativeShareCallback() {
                    @Override
                    public void onShareComplete(int result) {
                    }
                });
            }
        });
    }
}
