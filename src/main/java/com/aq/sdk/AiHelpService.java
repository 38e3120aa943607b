/*
 * Connects the SDK to the AIHelp customer-service library. init reads four settings from the SDK
 * config and starts AIHelp only when the app id, key and domain are all set. initSuccess becomes
 * true only in AIHelp's initialization callback; until then showService, updateUserInfo and the
 * logout reset just log and return. After initialization, unread-message counts from AIHelp
 * polling are passed to AppService. Each time the service is shown or a push token is set, the
 * current login uid and role data are packed into a UserConfig.
 */
package com.aq.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.aq.sdk.adapter.BasePluginServiceAdapter;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.plug.AppService;
import com.aq.sdk.plug.AppUser;

import java.util.concurrent.atomic.AtomicBoolean;

import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AiHelpService extends BasePluginServiceAdapter {
    private static final String TAG = AiHelpService.class.getSimpleName();

    private String mAiHelpAppId;
    private String mAiHelpAppKey;
    private String mAiHelpDomain;
    private String mAiHelpEntranceId;

    /**
     * 是否初始化成功
     */
    private AtomicBoolean initSuccess = new AtomicBoolean(false);

    /**
     * Stores nothing from the activity; every field is filled later by init.
     */
    public AiHelpService(Activity activity) {

    }

    /**
     * 初始化服务
     *
     * @param activity 上下文
     */
    @Override
    public void init(final Activity activity) {
        // Fields are assigned before the check below, so supportService still sees them when
        // AIHelp is never started.
        SdkConfig sdkParams = AbSdkImpl.getInstance().getSdkParams();
        mAiHelpAppId = sdkParams.getString("aiHelpAppId");
        mAiHelpAppKey = sdkParams.getString("aiHelpAppKey");
        mAiHelpDomain = sdkParams.getString("aiHelpDomain");
        mAiHelpEntranceId = sdkParams.getString("aiHelpEntranceId");

        LogUtil.iT(TAG, "aiHelp客服  aiHelpAppId:" + mAiHelpAppId + ",aiHelpAppKey:,aiHelpDomain:" + mAiHelpDomain);
        // The entrance id is not needed to start AIHelp; it is only checked when the service is
        // shown.
        if (TextUtils.isEmpty(mAiHelpAppId) || TextUtils.isEmpty(mAiHelpAppKey) || TextUtils.isEmpty(mAiHelpDomain)) {
            LogUtil.iT(TAG, "未配置aiHelp客服:");
            return;
        }

        // Arguments are passed as key, domain, app id, which differs from the order the fields are
        // read in.
        AIHelpSupport.init(activity, mAiHelpAppKey, mAiHelpDomain, mAiHelpAppId, "");

        // The init call returns before this callback fires, so calls made in between hit the
        // initSuccess checks and are skipped.
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                LogUtil.iT(TAG, "初始化成功:");
                initSuccess.set(true);
                // Polling starts only after a successful init, and each count arrives through
                // mOnMessageCountArrivedCallback.
                AIHelpSupport.startUnreadMessageCountPolling(mOnMessageCountArrivedCallback);
            }
        });
    }

    @Override
    public boolean supportService() {
        // Needs all four settings, one more than init needs: with only the entrance id missing,
        // AIHelp can run while the service is reported unsupported.
        return !TextUtils.isEmpty(mAiHelpAppId)
                && !TextUtils.isEmpty(mAiHelpAppKey)
                && !TextUtils.isEmpty(mAiHelpDomain)
                && !TextUtils.isEmpty(mAiHelpEntranceId);
    }

    /**
     * 显示客服
     */
    @Override
    public void showService(Activity activity) {
        if (!initSuccess.get()) {
            LogUtil.iT(TAG, "未初始化成功:");
            return;
        }
        // User info is pushed on every open so AIHelp gets the role that is current now.
        updateUserInfo();
        if (!TextUtils.isEmpty(mAiHelpEntranceId)) {
            // The unread badge is reset to 0 before the AIHelp view opens.
            AppService.getInstance().onUnReadServiceMessages(0);
            AIHelpSupport.show(mAiHelpEntranceId);
        } else {
            LogUtil.iT(TAG, "未配置entranceId:");
        }
    }

    /**
     * 登出
     */
    @Override
    public void userLogout() {
        resetUserInfo();
    }


    /**
     * Created with the object, so it already exists when init starts polling with it.
     */
    OnMessageCountArrivedCallback mOnMessageCountArrivedCallback = new OnMessageCountArrivedCallback() {
        @Override
        public void onMessageCountArrived(int i) {
            LogUtil.iT(TAG, "onMessageCountArrived:" + i);
            AppService.getInstance().onUnReadServiceMessages(i);
        }
    };

    /**
     * 设置Push信息
     */
    @Override
    public void setPushToken(String pushToken) {
        updateUserInfo();
        LogUtil.iT(TAG, "pushToken:" + pushToken);
        // Runs even when init has not succeeded; only the user update above is skipped then. The
        // platform is fixed to Firebase.
        AIHelpSupport.setPushTokenAndPlatform(pushToken, PushPlatform.FIREBASE);
    }

    private void resetUserInfo() {
        if (!initSuccess.get()) {
            LogUtil.iT(TAG, "未初始化成功:");
            return;
        }
        // Clears the unread count before AIHelp drops the current user.
        AppService.getInstance().onUnReadServiceMessages(0);
        AIHelpSupport.resetUserInfo();
    }

    @Override
    public void updateUserInfo() {
        if (!initSuccess.get()) {
            LogUtil.iT(TAG, "未初始化成功:");
            return;
        }

        // May be null when no role is set; each helper below handles null.
        UserRoleInfo userRoleInfo = AppUser.getInstance().getExtraData();

        String userId = getUserId(userRoleInfo);
        String userName = getUserName(userRoleInfo);
        JSONObject customData = getCustomData(userRoleInfo);

        LogUtil.iT(TAG, "userId:" + userId);
        LogUtil.iT(TAG, "userName:" + userName);
        LogUtil.iT(TAG, "customData:" + customData);

        UserConfig userConfig = new UserConfig.Builder().setUserId(userId)
                .setUserName(userName)
                .setCustomData(customData.toString())
                .build();

        AIHelpSupport.updateUserInfo(userConfig);
    }

    /**
     * With no role, an empty object comes back and customData.toString() yields "{}".
     */
    private JSONObject getCustomData(UserRoleInfo userRoleInfo) {
        JSONObject customData = new JSONObject();
        if (userRoleInfo != null) {
            try {
                customData.put("roleId", userRoleInfo.getRoleId());
                customData.put("roleName", userRoleInfo.getRoleName());
                customData.put("roleLevel", userRoleInfo.getRoleLevel());
                customData.put("serverId", userRoleInfo.getServerId());
                customData.put("serverName", userRoleInfo.getServerName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return customData;
    }

    /**
     * Example: uid "1001" with role id "r7" gives "1001_r7", and with no role it gives "1001_". No
     * login, an empty uid or the uid "un" gives "".
     */
    private String getUserId(UserRoleInfo userRoleInfo) {
        AbLoginResult loginResult = AbSdkImpl.getInstance().getLoginResult();
        String uid = loginResult != null ? loginResult.getUid() : "";
        if ("un".equals(uid) || "".equals(uid)) {
            return "";
        }
        String roleId = userRoleInfo != null ? userRoleInfo.getRoleId() : "";
        return String.format("%1$s_%2$s", uid, roleId);
    }

    /**
     * Example: role name "Knight" on server "S1" gives "Knight_S1". With no role, it falls back to
     * getUserId(null), such as "1001_" or "".
     */
    private String getUserName(UserRoleInfo userRoleInfo) {
        if (userRoleInfo != null) {
            return String.format("%1$s_%2$s", userRoleInfo.getRoleName(), userRoleInfo.getServerName());
        } else {
            return getUserId(null);
        }
    }

}
