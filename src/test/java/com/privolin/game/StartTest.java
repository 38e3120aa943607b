package com.privolin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.WindowManager;

import com.privolin.game.main.MainActivity;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends GameTest {

    @Test
    public void startSetsUpTheSdkAndLifecycleReachesIt() {
        // Stores an id under "LocalNotificationIds" before launch so the test can show that
        // start() empties that file; commit() writes synchronously, so the entry is there before
        // the activity is created.
        SharedPreferences ids = RuntimeEnvironment.getApplication().getSharedPreferences("LocalNotificationIds", 0);
        ids.edit().putString("5", "5").commit();
        MainActivity activity = start();

        assertTrue(ids.getAll().isEmpty());
        assertSame(activity, MainActivity.instance);
        assertSame(activity, QJavaSDK.getContext());
        // Masks out the FLAG_FULLSCREEN bit of the window's flags; a non-zero result means the
        // activity set that flag on its window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The SDK's init is recorded before any lifecycle call; a lifecycle call forwarded in a
        // different order, or forwarded twice, fails this list comparison.
        assertEquals(Arrays.asList("init", "onCreate", "onStart", "onResume"), api().calls);
        // onResume reports the unread count once the SDK has initialised.
        assertTrue(NativeGame.calls.contains("onCSMsgReceived(0)"));

        // Drives the rest of the lifecycle on the same controller that start() used.
        controller.pause().stop().destroy();
        // subList(4, 7) skips the four entries recorded by start(); an extra call recorded during
        // start would shift these indices and fail the test.
        assertEquals(Arrays.asList("onPause", "onStop", "onDestroy"), api().calls.subList(4, 7));
    }

    @Test
    public void deepLinkReachesTheGameOnLaunchAndOnNewIntent() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("game://invite?code=7")));
        // The deep link appears only after idle() runs the queued work, so native results arrive
        // through a later pass of the looper, not inside start().
        assertTrue(idle().contains("onDeeplinkNotify(game://invite?code=7)"));

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://gift")));
        // only(...) builds a one-item list, so exactly one notify must follow the new intent, and
        // the first link must not be sent again.
        assertEquals(only("onDeeplinkNotify(game://gift)"), idle());

        // An ACTION_MAIN intent carries no data URI, and the empty result shows that no deep-link
        // notify goes out for it.
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertTrue(idle().isEmpty());
    }

    @Test
    public void launchIntoTheRunningTaskHandsItsLinkOnAndLeavesTheGameRunning() {
        MainActivity running = start();
        idle();
        // Clearing the record here lets the final assertion prove that the second activity
        // forwarded nothing to the SDK.
        api().calls.clear();

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://gift")));
        // Marking the new activity as not the task root makes create() take the path that finishes
        // it at once.
        shadowOf(again.get()).setIsTaskRoot(false);
        again.create();
        assertTrue(again.get().isFinishing());
        assertEquals(only("onDeeplinkNotify(game://gift)"), idle());
        again.destroy();

        // The running activity keeps MainActivity.instance, so the short-lived second activity
        // never replaces it.
        assertSame(running, MainActivity.instance);
        assertTrue(api().calls.toString(), api().calls.isEmpty());
    }

    @Test
    public void initHandshakeAnswersOnceTheSdkIsReady() {
        start();
        // Consumes the native calls made during start, so the next idle() holds only the handshake
        // answer.
        idle();

        QJavaSDK.init(1);
        assertEquals(only("onInitNotify(1)"), idle());
    }

    @Test
    public void firstLaunchIsReportedOnceAndNotOnTheNextLaunch() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; the handler records each request body and
        // answers 200 with length -1, which HttpServer treats as a response with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Points the upload at the local server; the finally block clears the property and stops
        // the server even when an await fails.
        System.setProperty("tga.upload.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            start();
            await(() -> !bodies.isEmpty());
            controller.pause().stop().destroy();
            // A second start after a full pause, stop and destroy; the 500 ms sleep gives any
            // further upload time to arrive before the count is checked.
            start();
            Thread.sleep(500);
        } finally {
            System.clearProperty("tga.upload.url");
            server.stop(0);
        }

        assertEquals(1, bodies.size());
        // The body is form-like text: "appid=" and the id, then "&&data=" followed by a JSON
        // object, which the next two checks inspect by substring.
        assertTrue(bodies.get(0), bodies.get(0).startsWith("appid=TGA_APP_ID_PLACEHOLDER_1&&data={"));
        assertTrue(bodies.get(0), bodies.get(0).contains("\"#type\":\"track\""));
        assertTrue(bodies.get(0), bodies.get(0).contains("\"sub_channel\":1"));
    }
}
