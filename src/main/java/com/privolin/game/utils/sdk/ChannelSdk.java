/*
 * Maps the game's QJavaSDK.JavaSDKInterface calls onto GameClientApi and reports SDK results back
 * through QSDKObserverWrapper, always with MainActivity.instance. doInitSdk registers the SDK,
 * currency and invite listeners and then starts SDK initialisation. The game's init call and the
 * SDK's init result can arrive in either order: the hasSdkInit and hasGameCallInit flags make
 * whichever comes second send the init notification. Login results are kept in userName and
 * accessToken and bind results in bindType. The last role and server from setEvent are kept for
 * openActivity, and invite callbacks are forwarded to QRequestSDK.
 */
package com.privolin.game.utils.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.a.q.aq.GameClientApi;
import com.a.q.aq.domain.AQInitResult;
import com.a.q.aq.domain.AQLoginResult;
import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQPayResult;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.FBInvitedListener;
import com.a.q.aq.interfaces.IACdAQSDKListener;
import com.a.q.aq.interfaces.IAQSDKListener;
import com.a.q.aq.interfaces.ICurrencyListener;
import com.a.q.aq.interfaces.IExitListener;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.interfaces.IWebActivitiesListener;
import com.a.q.aq.interfaces.UnReadServiceMessageListener;
import com.privolin.game.main.MainActivity;
import com.privolin.game.utils.requestSDK.QRequestSDK;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSdk implements QJavaSDK.JavaSDKInterface, FBInvitedListener {

    private final String TAG = "WFSdk";

    private final static String APP_OPTION_FILE = "AppOpt";
    private final static String KEY_UUID = "uuid";

    /**
     * Uid from the last successful login, returned by getOpenId; empty until then.
     */
    private String userName = "";

    /**
     * JSON string built in onLoginResult with the token and channel details, returned by
     * getAccessToken; empty until a login succeeds.
     */
    private String accessToken = "";

    private static ChannelSdk instance = null;
    /**
     * hasSdkInit is set by the SDK's init result and hasGameCallInit by the game's init call. Each
     * side checks the other, so the init notification waits for both.
     */
    private boolean hasSdkInit = false;

    private boolean hasGameCallInit = false;

    /**
     * Changed only by a fully parsed setEvent and passed to showWebActivities by openActivity;
     * both stay empty before the first such event.
     */
    private String roleId = "";
    private String serverId = "";

    /**
     * Raw bind code from onBindResult, cast to int. It is reported as it is for
     * SDK_FEATURE_BIND_TYPE and is 0 before any bind result.
     */
    private int bindType = 0;

    public ChannelSdk() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ChannelSdk getInstance() {
        if (instance == null) {
            instance = new ChannelSdk();
        }
        return instance;
    }

    public void doInitSdk() {
        // Every listener is set before GameClientApi.init is called at the end, so they are all in
        // place when initialisation starts.
        GameClientApi.getInstance().setSDKListener(new IAQSDKListener() {
            public void onInitResult(AQInitResult result) {
                Log.i(TAG, "init success");
                hasSdkInit = true;
                // If the game has already called init it is told here; otherwise init() tells it
                // later, because hasSdkInit is now true.
                if (hasGameCallInit) {
                    QSDKObserverWrapper.onInitNotify(MainActivity.instance, 1);
                }

                // The unread-message listener is added only after init succeeds and only when
                // customer service is supported. Each count it receives is passed straight to the
                // game.
                if (GameClientApi.getInstance().supportCustomerService()) {
                    GameClientApi.getInstance().addUnReadServiceMessageListener(new UnReadServiceMessageListener() {
                        @Override
                        public void onUnreadServiceMessages(int msgCount) {
                            QSDKObserverWrapper.onCSMsgReceived(MainActivity.instance, msgCount);
                        }
                    });
                }

            }

            @Override
            public void onResult(int stateCode, String msg) {
                // Only codes 5 and 11 reach the game, as a failed login and a failed payment
                // carrying the SDK message. Code 2 and all other codes are only logged.
                switch (stateCode) {
                    case 2:
                        Log.e(TAG, "SDK Init failed, msg : " + msg);
                        break;
                    case 5:
                        QSDKObserverWrapper.onLoginNotify(MainActivity.instance, 0, msg);
                        Log.e(TAG, "login falied code  " + stateCode + ", msg=" + msg);
                        break;
                    case 11:
                        Log.e(TAG, "pay falied code=" + stateCode + ", msg=" + msg);
                        QSDKObserverWrapper.onPayNotify(MainActivity.instance, 0, msg);
                        break;
                    default:
                        Log.e(TAG, "code =" + stateCode + ", msg =" + msg);
                }
            }

            @Override
            public void onAuthResult(boolean success, int code, String msg, String extra) {

            }

            @Override
            public void onLoginResult(AQLoginResult result) {
                Log.d(TAG, "LoginResult uid = " + result.getUid());
                // The access token handed to the game is this JSON object, e.g. isTest "0" and
                // isGuest "1" for an unbound account outside CP debug mode. isGuest is the inverse
                // of isAccountBound.
                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("token", result.getToken());
                    jsonData.put("gameId", result.getGameId());
                    jsonData.put("channel", result.getChannel());
                    jsonData.put("subChannel", GameClientApi.getInstance().getChannelId());
                    jsonData.put("isTest", GameClientApi.getInstance().isCPDebug() ? "1" : "0");
                    jsonData.put("isGuest", GameClientApi.getInstance().isAccountBound(MainActivity.instance) ? "0" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "generate token error");
                    QSDKObserverWrapper.onLoginNotify(MainActivity.instance, 0, "parse login result fail");
                    return;
                }

                // The fields are updated before the success notice, so getOpenId and
                // getAccessToken already return the new values when the game reacts.
                userName = result.getUid();
                accessToken = jsonData.toString();
                QSDKObserverWrapper.onLoginNotify(MainActivity.instance, 1, "login success");
                Log.d(TAG, "login success ");
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "SDK onLogout success, msg : 退出登陆 ");
                QSDKObserverWrapper.onLogoutNotify(MainActivity.instance, 1);
            }

            public void onPayResult(AQPayResult result) {
                Log.i(TAG, "SDK pay success, msg : " + result);
                QSDKObserverWrapper.onPayNotify(MainActivity.instance, 1, "success");
            }

            @Override
            public void onBindResult(long code) {
                Log.i(TAG, "onBindResult code = " + code);
                // Any positive code counts as a successful bind in the notification, while the raw
                // code is kept for checkFeatureSupport.
                bindType = (int) code;
                QSDKObserverWrapper.onBindUserNotify(MainActivity.instance, code > 0 ? 1 : 0);
            }

        });



        GameClientApi.getInstance().setCurrencyListener(new ICurrencyListener() {
            @Override
            public void onCurrencySuccess(JSONObject data) {
                // A null payload is ignored; otherwise CurrencyHandler processes the JSON.
                if (data == null) return;
                Log.i(TAG, "onCurrencySuccess : " + data.toString());
                CurrencyHandler.handleCurrencyRet(data);
            }
        });

        // This object receives the invite callbacks and passes each one to QRequestSDK.
        GameClientApi.getInstance().setInvitedFromFriendListener(this);

        GameClientApi.getInstance().init(MainActivity.instance);
    }

    /**
     * The game is ready for the init result. If the SDK has already initialised, the game is
     * told at once; otherwise onInitResult tells it.
     */
    @Override
    public void init() {
        Log.i(TAG, "Call init");
        hasGameCallInit = true;
        if (hasSdkInit) {
            QSDKObserverWrapper.onInitNotify(MainActivity.instance, 1);
        }
    }

    public int checkFeatureSupport(int feature) {
        Log.i(TAG, "Call checkFeatureSupport feature = " + feature);
        // Every listed feature overwrites ret and unknown features set 0, so the initial 1 is
        // never returned. After onBindResult(3), SDK_FEATURE_BIND_TYPE returns 3.
        int ret = 1;
        switch (feature) {
            case QSDKFeature.SDK_FEATURE_LOGOUT: {
                ret = GameClientApi.getInstance().isSupportlogout() ? 1 : 0;
                break;
            }
            case QSDKFeature.SDK_FEATURE_USER_CENTER: {
                ret = GameClientApi.getInstance().isSupportAccountCenter() ? 1 : 0;
                break;
            }
            case QSDKFeature.SDK_FEATURE_SHARED: {
                ret = GameClientApi.getInstance().supportShare() == 1 ? 1 : 0;
                break;
            }
            case QSDKFeature.SDK_FEATURE_AD: {
                ret = GameClientApi.getInstance().supportAcd() == 1 ? 1 : 0;
                break;
            }
            case QSDKFeature.SDK_FEATURE_BIND_TYPE: {
                ret = bindType;
                break;
            }
            case QSDKFeature.SDK_FEATURE_CUSTOMER_SERVICE: {
                ret = GameClientApi.getInstance().supportCustomerService() ? 1 : 0;
                break;
            }
            default:
                ret = 0;
        }
        Log.i(TAG, "support = " + ret);
        return ret;
    }

    /**
     * A random UUID is created on first use and kept in the AppOpt preferences, so it stays the
     * same until the app data is cleared. getUdid uses the same key, so both methods return the
     * same value.
     */
    public String getDeviceId() {
        SharedPreferences appOptPref = MainActivity.instance.getSharedPreferences(APP_OPTION_FILE, Context.MODE_PRIVATE);
        String uuid = appOptPref.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            appOptPref.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public long getTime() {
        return 0L;
    }

    public long getUid() {
        return 0;
    }

    public void exitGameInSdk(final int type) {
        Log.i(TAG, "Call exitGameInSdk  "+ type);
        // showExit means the game shows its own exit dialog, reported as 0. onFinish releases the
        // SDK, finishes the activity and ends the process. Cancelling leaves the game running.
        GameClientApi.getInstance().exitGame(new IExitListener() {
            @Override
            public void showExit() {
                Log.i(TAG, "exit dialog in game");
                QSDKObserverWrapper.onExitGame(MainActivity.instance, 0);
            }

            @Override
            public void onFinish() {
                GameClientApi.getInstance().release();
                MainActivity.instance.finish();
                System.exit(0);
            }

            @Override
            public void onCancle() {
                // do nothing
            }
        });
    }

    public String getAccessToken() {
        Log.i(TAG, "Call getAccessToken");
        return accessToken;
    }

    public void login() {
        Log.i(TAG, "Call login");
        GameClientApi.getInstance().login();
    }

    public void logout() {
        Log.i(TAG, "Call logout");
        GameClientApi.getInstance().logout();
    }

    @Override
    public void pay(int uid, String orderId, String productId,
                    String productName, float cost, String currency, String addiData) {
        Log.d(TAG, String.format("Call pay orderId = %s,productId = %s,cash = %f,payServer = %s",
                orderId, productId, cost, addiData));

        String callBackUrl = "";
        String exchangeCurrency = "";

        // Both strings are parsed in one try block. If addiData fails to parse, both values stay
        // empty; if only currency fails, the callback URL is still used and the currency stays
        // empty.
        try {
            JSONObject jsonObj = new JSONObject(addiData);
            callBackUrl = jsonObj.optString("callback_url");
            JSONObject currencyJson = new JSONObject(currency);
            exchangeCurrency = currencyJson.getString("currency");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parse payServer error");
        }

        AQPayParams params = new AQPayParams();
        params.setProductId(productId);
        // The price goes to the SDK in hundredths. The float is first turned into its decimal
        // string, so 0.99f becomes "0.99" and then 99, which avoids binary float error. intValue
        // drops any remaining fraction, so 1.005 gives 100.
        params.setPrice(new BigDecimal(String.valueOf(cost)).multiply(new BigDecimal("100")).intValue());
        params.setProductName(productName);
        params.setExtension(orderId);
        params.setPayNotifyUrl(callBackUrl);
        params.setCurrency(exchangeCurrency);
        GameClientApi.getInstance().pay(params);
    }

    @Override
    public void usercenter() {
        Log.i(TAG, "Call usercenter");
        GameClientApi.getInstance().showAccountCenter(MainActivity.instance);
    }

    @Override
    public String getSubChannelId() {
        Log.i(TAG, "getSubChannelId  = " + GameClientApi.getInstance().getSubChannelId());
        // The SDK value is returned as its string form.
        return String.valueOf(GameClientApi.getInstance().getSubChannelId());
    }

    public void setEvent(String data) {
        Log.i(TAG, "Call setEvent ：" + data);

        int type = 0;
        String eventName = "";
        ReloInfoData reloInfoData = new ReloInfoData();

        //解析数值
        try {
            // Every field except eventName is required. A missing or mistyped field makes the
            // method log and return without sending the event, and roleId and serverId are left
            // unchanged because they are assigned last.
            JSONObject jsonObject = new JSONObject(data);
            type = jsonObject.getInt("type");
            eventName = jsonObject.optString("eventName");
            // Numeric ids are sent as their decimal strings, e.g. roleId 1024 becomes "1024".
            reloInfoData.setRoleID(String.valueOf(jsonObject.getLong("roleId")));
            reloInfoData.setRoleName(jsonObject.getString("roleName"));
            reloInfoData.setRoleCTime(jsonObject.getLong("roleCTime"));
            reloInfoData.setZoneId(String.valueOf(jsonObject.getInt("zoneId")));
            reloInfoData.setZoneName(jsonObject.getString("zoneName"));
            reloInfoData.setServerID(String.valueOf(jsonObject.getInt("serverId")));
            reloInfoData.setServerName(jsonObject.getString("serverName"));
            reloInfoData.setVip(jsonObject.getInt("vipLv"));
            reloInfoData.setRemainingSum(jsonObject.getLong("remainingSum"));
            reloInfoData.setRoleLevel(jsonObject.getString("roleLv"));
            reloInfoData.setPower(jsonObject.getLong("power"));
            reloInfoData.setPartyid(jsonObject.getInt("partyId"));
            reloInfoData.setPartyname(jsonObject.getString("partyName"));
            reloInfoData.setProfessionid(jsonObject.getString("professionId"));
            reloInfoData.setProfession(jsonObject.getString("profession"));
            reloInfoData.setGender(jsonObject.getString("sex"));
            reloInfoData.setFriendCount(jsonObject.getInt("friendCount"));
            serverId = String.valueOf(jsonObject.getInt("serverId"));
            roleId = String.valueOf(jsonObject.getLong("roleId"));
        } catch (JSONException e) {
            Log.e(TAG, "json parse error");
            return;
        }

        // An empty or missing eventName is passed on as null rather than as an empty string.
        if (TextUtils.isEmpty(eventName)) {
            eventName = null;
        }

        GameClientApi.getInstance().setEvent(type, eventName, reloInfoData);
    }

    public void uploadRoleInfo(int roleId, String roleName) {
    }

    @Override
    public void realNameAuth() {

    }

    @Override
    public String getOpenId() {
        return userName;
    }

    public void onResume() {
        // On resume the current unread count is pushed again, but only after SDK init and when
        // customer service is supported.
        if (hasSdkInit && GameClientApi.getInstance().supportCustomerService()) {
            QSDKObserverWrapper.onCSMsgReceived(MainActivity.instance, GameClientApi.getInstance().getUnReadServiceMessageCount());
        }
    }

    public void showCustomerService() {
        GameClientApi.getInstance().showCustomerServicePage(MainActivity.instance);
    }

    public void bindPhone() {
        Log.i(TAG, "call bindPhone");
    }

    public void binduser() {
        Log.i(TAG, "call bindUser");
        GameClientApi.getInstance().bindAccount(MainActivity.instance);
    }

    public void openComment() {
        Log.i(TAG, "call open comment");
        GameClientApi.getInstance().showStoreScoreUI(MainActivity.instance);
    }

    @Override
    public void loadAcd(int adType, String placeId, String extra) {
        // Callbacks map to onAcdNotify status codes: 1 for loaded, 2 for load failed with its
        // message, 3 for finished with "1" if completed or "0" if skipped, 4 for shown and 5 for
        // closed.
        GameClientApi.getInstance().initAD(MainActivity.instance, 2, new IACdAQSDKListener() {
            @Override
            public void onLoadSuccess(int adType, String placeId) {
                // A load success with an empty placeId is not reported.
                if (placeId.isEmpty()) {
                    return;
                }
                Log.i(TAG, " onLoadSuccess  adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 1, adType, placeId, "1");
            }

            @Override
            public void onLoadFail(int adType, String placeId, String msg) {
                Log.e(TAG, " onLoadFail   adType:" + adType + ",placeId:" + placeId);
                // A null failure message is sent as an empty string.
                msg = (null == msg) ? "" : msg;
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 2, adType, placeId, msg);
            }


            @Override
            public void onCloseAd(int adType, String placeId) {
                Log.i(TAG, "onCloseAd adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 5, adType, placeId, "");
            }

            @Override
            public void onSkippedVideo(int adType, String placeId) {
                Log.i(TAG, "onSkippedVideo adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 3, adType, placeId, "0");
            }

            @Override
            public void onCompleteAd(int adType, String placeId) {
                Log.i(TAG, "onCompleteAd adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 3, adType, placeId, "1");
            }

            @Override
            public void onShowAd(int adType, String placeId) {
                Log.i(TAG, "onShowAd adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 4, adType, placeId, "");
            }


        });
    }

    @Override
    public void showVideo(int adType, String placeId) {
        Log.i(TAG, "Call showVideo  adType :" + adType + "  placeId :  " + placeId);
        GameClientApi.getInstance().showAD(MainActivity.instance);
    }

    public void showInvitation() {
    }

    public void showFBPlayerFinder() {
        GameClientApi.getInstance().showPlayerFinder(MainActivity.instance);
    }

    @Override
    public void getFBFriends() {
        IFBFriendsListener fbFriendsListener = new IFBFriendsListener() {
            public void fbFriendsSuccess(JSONArray friendsJSONdata) {
                // On failure the game still gets an empty JSON array it can parse, together with
                // status 0.
                QSDKObserverWrapper.onGetFBFriends(MainActivity.instance, 1, friendsJSONdata.toString());
            }

            public void fbFriendsFail(String description) {
                QSDKObserverWrapper.onGetFBFriends(MainActivity.instance, 0, "[]");
            }
        };
        GameClientApi.getInstance().getFBFriends(fbFriendsListener);
    }

    public String getUdid() {
        SharedPreferences appOptPref = MainActivity.instance.getSharedPreferences(APP_OPTION_FILE, Context.MODE_PRIVATE);
        String udid = appOptPref.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            appOptPref.edit().putString(KEY_UUID, udid).apply();
        }
        return udid;
    }

    public void openActivity(String event) {
        Log.i(TAG, "openActivity is=" + event);
        // Uses roleId and serverId from the last successful setEvent, which are empty before one;
        // the open and close callbacks do nothing.
        GameClientApi.getInstance().showWebActivities(MainActivity.instance, event, roleId, serverId, "", new IWebActivitiesListener() {
            @Override
            public void onCloseAct() {

            }

            @Override
            public void onOpenAct() {

            }
        });
    }

    @Override
    public String getCurrency() {
        return QJavaSDK.CNY;
    }

    public void openUrl(String url, String desc) {
        Log.i(TAG, "call open url:" + url);
        // The URL opens in whichever app handles ACTION_VIEW for it.
        Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        MainActivity.instance.startActivity(intentUrl);
    }

    /**
     * 加Q群
     *
     * @param data
     */
    public void joinQQGroup(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing groupKey, or no app able to open the built URI, ends up in the catch below
            // and is only logged.
            String key = jsonObject.getString("groupKey");

            Intent intent = new Intent();
            String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
            intent.setData(Uri.parse(url));
            MainActivity.instance.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "joinQQGroup exception msg = " + e.getMessage());
        }
    }

    @Override
    public void fbInviteSuccess(List<String> list) {
        QRequestSDK.fbInviteSuccess(list);
    }

    @Override
    public void fbInvitationCancel() {
        QRequestSDK.fbInvitationCancel();
    }

    @Override
    public void fbCheckSuccess(List<String> list) {
        QRequestSDK.fbCheckSuccess(list);
    }

}
