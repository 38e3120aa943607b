package com.privolin.game;

import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.privolin.game.main.MainActivity;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.shareSDK.QShareSDK;
import com.privolin.game.utils.store.QStoreSDK;
import com.syrivik.game.utils.Notification;
import com.syrivik.game.utils.QLocationTool;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The start: Android creates MyApplication and MainActivity from the manifest, then this plays
 * the native game's part, calling the bridges as the game does and printing what it receives.
 * Run with: mvn -B test -Dtest=StartExample (not part of the test run; it asserts nothing).
 */
public class StartExample extends GameTest {

    private static void game(String call) {
        System.out.println("native game -> " + call);
    }

    @Test
    public void run() throws Exception {
        NativeGame.print = true;
        MainActivity activity = start();

        game("QJavaSDK.init(1)");
        QJavaSDK.init(1);
        idle();
        game("QJavaSDK.login(0)");
        QJavaSDK.login(0);
        idle();
        game("QJavaSDK.getAccessToken() = " + QJavaSDK.getAccessToken());
        game("QJavaSDK.setEvent(...)");
        QJavaSDK.setEvent(ROLE_EVENT);
        idle();
        for (int feature = 1; feature <= 9; feature++) {
            game("QJavaSDK.checkFeatureSupport(" + feature + ") = " + QJavaSDK.checkFeatureSupport(feature));
        }
        game("QJavaSDK.pay(1, \"order-1\", \"gem_60\", \"60 gems\", 0.99, {currency:USD}, {callback_url:...})");
        QJavaSDK.pay(1, "order-1", "gem_60", "60 gems", 0.99f, "{\"currency\":\"USD\"}",
                "{\"callback_url\":\"http://127.0.0.1/pay\"}");
        idle();
        game("QStoreSDK.loadProducts(\"gem_60\")");
        QStoreSDK.loadProducts("gem_60");
        idle();
        game("QShareSDK.shareLinkTo(4, ...)");
        QShareSDK.shareLinkTo(4, "/sdcard/share.png", "", "Join me", "{\"sharedUrl\":\"http://127.0.0.1/s\"}");
        idle();
        game("Notification.pushMessage(\"Energy is full\", 60, 0, \"energy\")");
        Notification.pushMessage("Energy is full", 60, 0, "energy");
        await(() -> !activity.getSharedPreferences("LocalNotificationIds", 0).getAll().isEmpty());

        // The device has network location on; the player allows it and a fix arrives.
        ShadowLocationManager device = Shadows.shadowOf(activity.getSystemService(LocationManager.class));
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        game("QLocationTool.getCurrentCoord()");
        QLocationTool.getCurrentCoord();
        LocationTest.answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        device.simulateLocation(location);
        idle();
    }
}
