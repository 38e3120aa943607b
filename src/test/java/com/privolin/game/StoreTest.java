package com.privolin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.a.q.aq.domain.AQShareParams;
import com.privolin.game.utils.requestSDK.QRequestSDK;
import com.privolin.game.utils.shareSDK.QShareSDK;
import com.privolin.game.utils.store.QStoreSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Product prices, game requests, share. */
public class StoreTest extends StartedGameTest {

    @Test
    public void pricesComeFromTheCacheOrFromTheSdk() throws Exception {
        // A currency push that arrives before the game asks for prices sends nothing to the game,
        // and loadProducts then reads the result from the cache.
        api().currencyListener.onCurrencySuccess(new JSONObject("{\"code\":\"USD\",\"gem_60\":\"$0.99\"}"));
        assertTrue(idle().isEmpty());
        QStoreSDK.loadProducts("gem_60");
        // The answer splits the push into its "code" value (USD) and a map of the remaining
        // product prices, without the code key.
        assertEquals(only("productInfoCallback(1, FROM_CACHE, USD, {\"gem_60\":\"$0.99\"})"), idle());

        api().currencyListener.onCurrencySuccess(new JSONObject("{\"code\":\"EUR\",\"gem_60\":\"0.99\"}"));
        // A later push goes to the game at once, marked FROM_SDK, with the new code and prices.
        assertEquals(only("productInfoCallback(1, FROM_SDK, EUR, {\"gem_60\":\"0.99\"})"), idle());
        // A push with a code but no product prices produces no callback.
        api().currencyListener.onCurrencySuccess(new JSONObject("{\"code\":\"GBP\"}"));
        assertTrue(idle().isEmpty());

        // Clearing the "CurrencyCache" preferences makes loadProducts answer status 0, "NO CACHE",
        // an empty code and {}, so the cached prices live in those preferences.
        activity.getSharedPreferences("CurrencyCache", 0).edit().clear().commit();
        QStoreSDK.loadProducts("gem_60");
        assertEquals(only("productInfoCallback(0, NO CACHE, , {})"), idle());
    }

    @Test
    public void gameRequestsAreCachedUntilTheGameReceivesThem() {
        api().invitedListener.fbCheckSuccess(List.of("a", "b"));
        // The third number matches the list size (2 here, 1 for ["c"] below), and the list is sent
        // as a JSON array.
        assertEquals(only("requestCallback(1, 1, 2, [\"a\",\"b\"], success)"), idle());
        QRequestSDK.getNativeCache();
        api().invitedListener.fbInviteSuccess(List.of("c"));
        // Before QRequestSDK.init, getNativeCache answers "not cache" and the invite sends nothing
        // of its own.
        assertEquals(only("requestCallback(0, 1, 2, , not cache)"), idle());

        QRequestSDK.init();
        QRequestSDK.getNativeCache();
        api().invitedListener.fbInviteSuccess(List.of("c"));
        // After init, the cached "a","b" are sent first, and the later invite is then sent on its
        // own with count 1.
        assertEquals(List.of("requestCallback(1, 1, 2, [\"a\",\"b\"], success)",
                "requestCallback(1, 1, 1, [\"c\"], success)"), idle());
        QRequestSDK.onGameReceive();
        QRequestSDK.getNativeCache();
        // onGameReceive empties the cache, so the next getNativeCache again answers "not cache".
        assertEquals(only("requestCallback(0, 1, 2, , not cache)"), idle());

        QRequestSDK.requestGame(0);
        assertTrue(api().calls.contains("invitedFriend"));
    }

    @Test
    public void shareLinkGoesThroughTheSdkOnlyForItsPlatform() {
        String description = "{\"sharedUrl\":\"http://127.0.0.1/s\"}";
        QShareSDK.shareLinkTo(QShareSDK.PLATFORM_CK_IUC, "/sdcard/a.png", "", "Join me", description);
        // The SDK's answer waits for the GL thread, as every other result does.
        assertTrue(NativeGame.calls.isEmpty());
        assertEquals(only("callbackShare(1, success)"), idle());
        AQShareParams params = api().shareParams;
        assertEquals("Join me", params.getTitle());
        assertEquals(description, params.getContent());
        assertEquals("/sdcard/a.png", params.getImgLocalFullPath());
        // The content URL is read from the description's "sharedUrl" field, while the content
        // keeps the whole JSON string.
        assertEquals("http://127.0.0.1/s", params.getContentUrl());

        QShareSDK.shareLinkTo(QShareSDK.PLATFORM_FB, "/sdcard/a.png", "", "Join me", description);
        // A platform other than PLATFORM_CK_IUC gets -1 and "not support".
        assertEquals(only("callbackShare(-1, not support)"), idle());

        QShareSDK.shareByNative("Come and play");
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; this two-argument
        // getParcelableExtra exists only from API 33.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("Come and play", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
