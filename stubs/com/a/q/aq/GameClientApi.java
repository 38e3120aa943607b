/*
 * Stand-in for the publisher's SDK (com.a.q.aq.GameClientApi): sign-in, billing, ads, share and
 * customer service are not rebuilt here. It keeps what the program hands it (listeners, pay
 * params, events, the names of the calls) and answers through the program's listeners as the
 * service would in its simplest case: a guest login, no store (every payment unpaid), no Facebook.
 * The public fields are where a test's own call stands for the store or the user.
 */
package com.a.q.aq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQShareParams;
import com.a.q.aq.domain.NativeShareParam;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.FBInvitedListener;
import com.a.q.aq.interfaces.IACdAQSDKListener;
import com.a.q.aq.interfaces.IAQSDKListener;
import com.a.q.aq.interfaces.ICurrencyListener;
import com.a.q.aq.interfaces.IExitListener;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.interfaces.INativeShareCallback;
import com.a.q.aq.interfaces.IWebActivitiesListener;
import com.a.q.aq.interfaces.UnReadServiceMessageListener;
import com.a.q.aq.plugins.AQShare;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GameClientApi {
    public static final String GAME_ID = "1";
    public static final String CHANNEL_ID = "20001";
    public static final int SUB_CHANNEL_ID = 1;
    public static final String AD_PLACE_ID = "rewarded_video";
    public static final int PAY_FAILED = 11;

    private static GameClientApi instance;

    public final List<String> calls = new ArrayList<>();
    public IAQSDKListener sdkListener;
    public ICurrencyListener currencyListener;
    public FBInvitedListener invitedListener;
    public UnReadServiceMessageListener unReadListener;
    public IACdAQSDKListener adListener;
    public IFBFriendsListener friendsListener;
    public AQPayParams payParams;
    public AQShareParams shareParams;
    public ReloInfoData event;
    public String eventName;
    public String[] webActivity;
    public int unReadCount = 0;

    private final String guestUid = UUID.randomUUID().toString();
    private int adType;

    public static GameClientApi getInstance() {
        if (instance == null) {
            instance = new GameClientApi();
        }
        return instance;
    }

    public void setSDKListener(IAQSDKListener listener) {
        sdkListener = listener;
    }

    public void setCurrencyListener(ICurrencyListener listener) {
        currencyListener = listener;
    }

    public void setInvitedFromFriendListener(FBInvitedListener listener) {
        invitedListener = listener;
    }

    public void addUnReadServiceMessageListener(UnReadServiceMessageListener listener) {
        unReadListener = listener;
    }

    public void init(Activity activity) {
        calls.add("init");
        sdkListener.onInitResult(new AQInitResult());
    }

    public void login() {
        sdkListener.onLoginResult(new AQLoginResult(guestUid, UUID.randomUUID().toString(), GAME_ID, CHANNEL_ID));
    }

    public void logout() {
        sdkListener.onLogout();
    }

    public void pay(AQPayParams params) {
        payParams = params;
        sdkListener.onResult(PAY_FAILED, "not paid: no store in this build");
    }

    public void exitGame(IExitListener listener) {
        listener.showExit();
    }

    public void bindAccount(Activity activity) {
        calls.add("bindAccount");
        sdkListener.onBindResult(0);
    }

    public void setEvent(int type, String name, ReloInfoData data) {
        eventName = name;
        event = data;
    }

    public void initAD(Activity activity, int type, IACdAQSDKListener listener) {
        adType = type;
        adListener = listener;
        listener.onLoadSuccess(type, AD_PLACE_ID);
    }

    public void showAD(Activity activity) {
        adListener.onShowAd(adType, AD_PLACE_ID);
        adListener.onCompleteAd(adType, AD_PLACE_ID);
        adListener.onCloseAd(adType, AD_PLACE_ID);
    }

    public void getFBFriends(IFBFriendsListener listener) {
        friendsListener = listener;
        listener.fbFriendsFail("no Facebook in this build");
    }

    public void invitedFriend(Activity activity) {
        calls.add("invitedFriend");
        invitedListener.fbInvitationCancel();
    }

    public void showPlayerFinder(Activity activity) {
        calls.add("showPlayerFinder");
    }

    public void share(AQShareParams params, AQShare.ShareCallback callback) {
        shareParams = params;
        callback.onSuccess();
    }

    public void shareNative(Activity activity, NativeShareParam param, INativeShareCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, param.getText());
        activity.startActivity(Intent.createChooser(send, null));
        callback.onShareComplete(1);
    }

    public void showWebActivities(Activity activity, String event, String roleId, String serverId, String extra,
                                  IWebActivitiesListener listener) {
        webActivity = new String[]{event, roleId, serverId};
        listener.onOpenAct();
    }

    public int getUnReadServiceMessageCount() {
        return unReadCount;
    }

    public void showAccountCenter(Activity activity) {
        calls.add("showAccountCenter");
    }

    public void showCustomerServicePage(Activity activity) {
        calls.add("showCustomerServicePage");
    }

    public void showStoreScoreUI(Activity activity) {
        calls.add("showStoreScoreUI");
    }

    public String getChannelId() {
        return CHANNEL_ID;
    }

    public int getSubChannelId() {
        return SUB_CHANNEL_ID;
    }

    public boolean isCPDebug() {
        return false;
    }

    public boolean isAccountBound(Context context) {
        return false;
    }

    public boolean isSupportlogout() {
        return true;
    }

    public boolean isSupportAccountCenter() {
        return true;
    }

    public int supportShare() {
        return 1;
    }

    public int supportAcd() {
        return 1;
    }

    public boolean supportCustomerService() {
        return true;
    }

    public void onCreate() {
        calls.add("onCreate");
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onRestart() {
        calls.add("onRestart");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }

    public void release() {
        calls.add("release");
    }
}
