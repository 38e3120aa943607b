/*
 * Checks the remaining bridges between the game and the SDK: exit, customer service with its
 * unread count, SDK pages, friend lists, ads, links and group joins, and the full-screen window
 * set at start. SDK results are raised through the listeners stored on api(). The game's callbacks
 * are read with idle().
 */
package com.privolin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.a.q.aq.GameClientApi;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.syrivik.game.utils.CutoutScreenUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

/** Exit, customer service, rating, ads, Facebook, links, full screen. */
public class ServicesTest extends StartedGameTest {
    /**
     * The ad place id used by the test double, which the ad callbacks pass back unchanged.
     */
    private static final String AD = GameClientApi.AD_PLACE_ID;

    @Test
    public void exitAsksTheGameForItsDialog() {
        QJavaSDK.exitGame(0);
        // The exit request only reaches the game, as onExitGame(0). Nothing else is recorded.
        assertEquals(only("onExitGame(0)"), idle());
    }

    @Test
    public void unreadMessagesReachTheGameAndPagesOpenInTheSdk() {
        api().unReadListener.onUnreadServiceMessages(3);
        assertEquals(only("onCSMsgReceived(3)"), idle());
        api().unReadCount = 2;
        // Pausing and resuming makes the activity read the unread count again and report 2, the
        // value set on the double.
        controller.pause().resume();
        assertEquals(only("onCSMsgReceived(2)"), idle());

        QJavaSDK.showCustomerService();
        QJavaSDK.openComment();
        QJavaSDK.usercenter();
        QJavaSDK.showFBPlayerFinder();
        // Each page call reaches the SDK as one recorded method call.
        assertTrue(api().calls.containsAll(Arrays.asList("showCustomerServicePage", "showStoreScoreUI",
                "showAccountCenter", "showPlayerFinder")));
    }

    @Test
    public void facebookFriendsArriveAsJsonOrAnEmptyArray() throws Exception {
        QJavaSDK.getFBFriends();
        // Asking for friends first answers 0 with an empty array. The list from the SDK's success
        // callback follows as 1 with the JSON array as written.
        assertEquals(only("onGetFBFriends(0, [])"), idle());
        api().friendsListener.fbFriendsSuccess(new JSONArray("[{\"id\":\"42\"}]"));
        assertEquals(only("onGetFBFriends(1, [{\"id\":\"42\"}])"), idle());
    }

    @Test
    public void adsReportLoadShowEndAndClose() {
        QJavaSDK.loadAcd(2, "user", "{}");
        // The order is onAcdNotify(code, type, placeId, msg). Loading reports code 1. Showing
        // reports 4, then 3 with msg 1, then 5, in that order.
        assertEquals(only("onAcdNotify(1, 2, " + AD + ", 1)"), idle());
        QJavaSDK.showVideo(2, AD);
        assertEquals(Arrays.asList("onAcdNotify(4, 2, " + AD + ", )", "onAcdNotify(3, 2, " + AD + ", 1)",
                "onAcdNotify(5, 2, " + AD + ", )"), idle());

        api().adListener.onSkippedVideo(2, AD);
        api().adListener.onLoadSuccess(2, "");
        api().adListener.onLoadFail(2, AD, null);
        // Of the three listener calls only two reach the game. A skip becomes code 3 with msg 0. A
        // load success with an empty place id sends nothing. A load failure becomes code 2 with an
        // empty msg although its message was null.
        assertEquals(Arrays.asList("onAcdNotify(3, 2, " + AD + ", 0)", "onAcdNotify(2, 2, " + AD + ", )"), idle());
    }

    @Test
    public void urlsAndQqGroupsOpenAsIntents() {
        QJavaSDK.openUrl("http://127.0.0.1/news", "news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        // Links open as ACTION_VIEW intents whose data is the given address.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/news", view.getDataString());

        QJavaSDK.joinQQGroup("{\"groupKey\":\"K42\"}");
        String group = shadowOf(activity).getNextStartedActivity().getDataString();
        // The group key ends up URL-encoded at the end of the link. JSON without "groupKey" starts
        // no activity at all.
        assertTrue(group, group.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && group.endsWith("%26k%3DK42"));

        QJavaSDK.joinQQGroup("{\"group\":\"K42\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startShowsTheGameFullScreen() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Only the four immersive bits are compared, so other visibility flags may also be set.
        // isCutoutScreen is expected to be false under Robolectric.
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
        assertFalse(CutoutScreenUtils.isCutoutScreen());
    }
}
