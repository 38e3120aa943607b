package com.privolin.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.a.q.aq.GameClientApi;
import com.privolin.game.main.MainActivity;

import java.util.Collections;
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
    protected static final String ROLE_EVENT = "{\"type\":1,\"eventName\":\"enterGame\",\"roleId\":1001,"
            + "\"roleName\":\"Hero\",\"roleCTime\":1700000000,\"zoneId\":1,\"zoneName\":\"Z1\",\"serverId\":7,"
            + "\"serverName\":\"S7\",\"vipLv\":0,\"remainingSum\":0,\"roleLv\":\"1\",\"power\":10,\"partyId\":0,"
            + "\"partyName\":\"\",\"professionId\":\"1\",\"profession\":\"warrior\",\"sex\":\"m\",\"friendCount\":0}";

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
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Runs what was posted to the main looper (the GL thread here) and takes the native calls
     * received since the last look.
     */
    protected static List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = List.copyOf(NativeGame.calls);
        NativeGame.calls.clear();
        return calls;
    }

    protected static List<String> only(String call) {
        return Collections.singletonList(call);
    }

    /** Waits for work on a background thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
