/*
 * Runs the game as a Cocos2d-x activity with FMOD audio. Most callbacks call the superclass, then
 * forward to GameClientApi, with resume also reaching ChannelSdk and permission results also
 * reaching QLocationTool. The static instance marks the activity that owns the task, so a second
 * launch only passes on its deep link. Links from the launch intent and from onNewIntent both go
 * through dealIntent.
 */
package com.privolin.game.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.a.q.aq.GameClientApi;
import com.syrivik.game.utils.CutoutScreenUtils;
import com.syrivik.game.utils.Notification;
import com.syrivik.game.utils.QLocationTool;
import com.privolin.game.utils.sdk.ChannelSdk;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.QSDKObserverWrapper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.TGALogUtils;
import org.fmod.FMOD;

public class MainActivity extends Cocos2dxActivity {

    static {
        // Runs once when the class loads, so the native library is present before FMOD.init in
        // onCreate.
        System.loadLibrary("fmod");
    }

    public static final String TAG = "Q21";

    /**
     * Set only by a task-root activity; later launches relay their intents to it, and onDestroy
     * compares against it.
     */
    public static MainActivity instance;

    /**
     * Leaving out the superclass call means the back key never closes the activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameClientApi.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings come before super.onCreate so they are in place while the superclass sets
        // itself up.
        FMOD.init(this);
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // A launch into a task that already runs the game hands its deep link to the running
        // activity and closes, so the SDKs are not set up again and instance keeps its value.
        if (!isTaskRoot()) {
            if (instance != null) {
                instance.dealIntent(getIntent());
            }
            finish();
            return;
        }
        super.setKeepScreenOn(true);

        CutoutScreenUtils.showRealFullScreen(getWindow());
        Notification.init(this);
        instance = this;

        QJavaSDK.defaultQJavaSDK().initialized(this);
        ChannelSdk.getInstance().doInitSdk();

        GameClientApi.getInstance().onCreate();

        // Handles the link that launched the game once the SDKs are set up; later links arrive
        // through onNewIntent.
        dealIntent(getIntent());

        Map<String, Object> map = new HashMap<>();
        map.put("sub_channel", GameClientApi.getInstance().getSubChannelId());
        TGALogUtils.firstLaunch(this, map);
    }

    @Override
    protected void onDestroy() {
        // A launch closed in onCreate leaves FMOD and the SDK to the running activity.
        boolean running = instance == this;
        if (running) {
            FMOD.close();
        }
        super.onDestroy();
        if (running) {
            GameClientApi.getInstance().onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameClientApi.getInstance().onNewIntent(intent);
        dealIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameClientApi.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameClientApi.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameClientApi.getInstance().onResume();
        ChannelSdk.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameClientApi.getInstance().onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        GameClientApi.getInstance().onStop();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameClientApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result reaches both handlers, whatever its request code.
        QLocationTool.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void destroy() {
        GameClientApi.getInstance().release();
        // Finishes the activity held in instance, then ends the process at once, so the onDestroy
        // work that finish would schedule does not get to run.
        instance.finish();
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameClientApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void dealIntent(Intent intent) {
        Uri uri = intent.getData();
        // Intents with no data, such as a plain launcher start, are ignored; a URI is passed on as
        // its string form.
        if (uri != null) {
            QSDKObserverWrapper.onDeeplinkNotify(this, uri.toString());
        }
    }
}
