package com.privolin.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.a.q.aq.GameClientApi;
import com.privolin.game.main.MainActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program as Android does (MyApplication from the manifest, then MainActivity) and
 * gives what the native game received. Each test class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;

    @Before
    public void clearCalls() {
        NativeGame.calls.clear();
        api().calls.clear();
    }

    protected static GameClientApi api() {
        return GameClientApi.getInstance();
    }

    protected MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Runs what was posted to the main looper (the GL thread here) and gives the native calls. */
    protected static List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return NativeGame.calls;
    }

    /** Waits for work on a background thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
