/*
 * Checks the account bridge between the game and the SDK. Game calls go through QJavaSDK, and what
 * the SDK side received is read back through api(). SDK results are raised by calling the stored
 * listeners. idle() runs the main looper and returns the callbacks that reached the native game
 * since the last look.
 */
package com.privolin.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.a.q.aq.GameClientApi;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQPayResult;
import com.a.q.aq.domain.ReloInfoData;
import com.privolin.game.utils.sdk.QJavaSDK;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;

/** Login, pay, role events, features and binding, ids. */
public class AccountTest extends StartedGameTest {

    @Test
    public void loginGivesTheTokenJsonAndLogoutIsReported() throws Exception {
        // Before any SDK login result, login reports success at once. The token JSON then carries
        // GameClientApi's game id and CHANNEL_ID in both channel and subChannel, with isTest "0"
        // and isGuest "1".
        QJavaSDK.login(0);
        assertEquals(only("onLoginNotify(1, login success)"), idle());
        JSONObject token = new JSONObject(QJavaSDK.getAccessToken());
        assertEquals(GameClientApi.GAME_ID, token.getString("gameId"));
        assertEquals(GameClientApi.CHANNEL_ID, token.getString("channel"));
        assertEquals(GameClientApi.CHANNEL_ID, token.getString("subChannel"));
        assertEquals("0", token.getString("isTest"));
        assertEquals("1", token.getString("isGuest"));

        // The SDK's login result replaces the open id and the token's "token" field. idle() runs
        // first so that anything the listener posted is done before these reads.
        api().sdkListener.onLoginResult(new AQLoginResult("uid-7", "token-7", "g", "c"));
        idle();
        assertEquals("uid-7", QJavaSDK.getOpenId());
        assertEquals("token-7", new JSONObject(QJavaSDK.getAccessToken()).getString("token"));

        // A login result with code 5 reaches the game as onLoginNotify(0, message), with the SDK's
        // message passed through unchanged.
        api().sdkListener.onResult(5, "login refused");
        assertEquals(only("onLoginNotify(0, login refused)"), idle());
        QJavaSDK.logout();
        assertEquals(only("onLogoutNotify(1)"), idle());
    }

    @Test
    public void payHandsTheOrderToTheStoreAndReportsItsAnswer() {
        // The price comes in currency units and reaches the SDK in cents, so 0.99 becomes 99.
        // Currency and notify URL are read from the two JSON strings, and the game's order id
        // travels as the extension. The first report is the double's immediate failure.
        QJavaSDK.pay(1, "order-1", "gem_60", "60 gems", 0.99f, "{\"currency\":\"USD\"}", "{\"callback_url\":\"http://cb\"}");
        assertEquals(only("onPayNotify(0, not paid: no store in this build)"), idle());
        AQPayParams params = api().payParams;
        assertEquals("gem_60", params.getProductId());
        assertEquals("60 gems", params.getProductName());
        assertEquals(99, params.getPrice());
        assertEquals("USD", params.getCurrency());
        assertEquals("http://cb", params.getPayNotifyUrl());
        assertEquals("order-1", params.getExtension());

        // A later SDK pay result sends a second report for the same order, this time success.
        api().sdkListener.onPayResult(new AQPayResult());
        assertEquals(only("onPayNotify(1, success)"), idle());

        // Bad JSON still pays, with empty strings; digits past two decimals are dropped.
        QJavaSDK.pay(1, "order-2", "gem_1", "1 gem", 1.005f, "not json", "not json");
        idle();
        assertEquals(100, api().payParams.getPrice());
        // Unparsable JSON in either string gives "" for the currency and the URL rather than null,
        // and the pay still goes through.
        assertEquals("", api().payParams.getCurrency());
        assertEquals("", api().payParams.getPayNotifyUrl());
    }

    @Test
    public void roleEventReachesTheSdkAndItsIdsOpenTheWebActivity() {
        // The numeric roleId 1001 and serverId 7 of the JSON come through as the strings "1001"
        // and "7". The event name is kept apart from the role data.
        QJavaSDK.setEvent(ROLE_EVENT);
        ReloInfoData role = api().event;
        assertEquals("1001", role.getRoleID());
        assertEquals("Hero", role.getRoleName());
        assertEquals("7", role.getServerID());
        assertEquals("enterGame", api().eventName);

        // A missing key drops the event and keeps the earlier ids.
        QJavaSDK.setEvent(ROLE_EVENT.replace("1001", "2002").replace("\"sex\":\"m\",", ""));
        // assertSame shows that the very object from the first event is still held after the event
        // without "sex" is dropped.
        assertSame(role, api().event);
        QJavaSDK.openActivity("lucky_draw");
        // openActivity takes its role and server ids from the last accepted event, 1001 and 7, not
        // from the dropped 2002 one.
        assertArrayEquals(new String[]{"lucky_draw", "1001", "7"}, api().webActivity);

        QJavaSDK.setEvent(ROLE_EVENT.replace("enterGame", ""));
        // An empty eventName leaves the recorded event name null.
        assertNull(api().eventName);
    }

    @Test
    public void featuresFollowTheSdkAndBindingSetsFeatureEight() {
        // Features 1 to 4 and 9 report 1. Features 0, 5 to 8 and 10 report 0 until a bind result
        // arrives.
        for (int feature : new int[]{1, 2, 3, 4, 9}) {
            assertEquals(1, QJavaSDK.checkFeatureSupport(feature));
        }
        for (int feature : new int[]{0, 5, 6, 7, 8, 10}) {
            assertEquals(0, QJavaSDK.checkFeatureSupport(feature));
        }

        // Binding reaches the SDK as bindAccount and reports 0 to the game at once. The SDK's bind
        // result then reports 1, and afterwards feature 8 returns 2, the value that result
        // carried.
        QJavaSDK.binduser(1);
        assertTrue(api().calls.contains("bindAccount"));
        assertEquals(only("onBindUserNotify(0)"), idle());
        api().sdkListener.onBindResult(2);
        assertEquals(only("onBindUserNotify(1)"), idle());
        assertEquals(2, QJavaSDK.checkFeatureSupport(8));
    }

    @Test
    public void deviceIdIsOnePersistedUuid() {
        String udid = QJavaSDK.getUdid();
        // UUID.fromString throws unless the udid is a well-formed UUID.
        UUID.fromString(udid);
        assertEquals(udid, QJavaSDK.getDeviceId());
        // The same value serves as udid and device id, and it is stored under "uuid" in the AppOpt
        // preferences.
        assertEquals(udid, activity.getSharedPreferences("AppOpt", 0).getString("uuid", ""));
        // The sub channel is the decimal string of SUB_CHANNEL_ID, and the currency reads "CNY".
        assertEquals(String.valueOf(GameClientApi.SUB_CHANNEL_ID), QJavaSDK.getSubChannelId());
        assertEquals("CNY", QJavaSDK.getCurrency());
    }
}
