/*
 * Plays IronSource rewarded video through the UniversalAdAdapter contract. initAd only reads
 * appKey. The first loadAd registers the listeners and initializes IronSource, and later calls
 * check availability, scheduling up to six delayed rechecks on the main looper while no ad is
 * ready. The rewarded-video listener reports the first availability as a load success and forwards
 * show, close, reward and click events to the base adapter and to analytics. Impression data goes
 * to IronsourceUtil, and activity resume and pause are passed on to IronSource.
 */
package com.aq.sdk.ad.imp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.aq.sdk.ad.adapter.UniversalAdAdapter;
import com.aq.sdk.ad.callback.UniversalAdCallback;
import com.aq.sdk.ad.constants.AdPlatform;
import com.aq.sdk.base.analytics.AnalyticsDataApi;
import com.aq.sdk.base.init.model.AdData;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.plug.AppEvents;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/****************************************
 * 功能说明:激励视频-广告拉取和策略管理
 */
public class IronsourceRewardVideoAd extends UniversalAdAdapter {
    private static final String TAG = IronsourceRewardVideoAd.class.getSimpleName();
    /**
     * Makes the availability callback report a load success only the first time it turns true;
     * later loads report through loadIronSource.
     */
    private boolean firstLoad = true;

    private Activity mContext;
    private AdData mData;
    private String appKey;
    /**
     * Mirrors the last availability value from IronSource.
     */
    private boolean loadSuccess;
    /**
     * Set at the start of initIronSource, even when appKey is missing, so every later loadAd goes
     * straight to loadIronSource.
     */
    private boolean mInit;

    public IronsourceRewardVideoAd(Activity activity, AdData data, UniversalAdCallback callback) {
        super(callback);
        mContext = activity;
        mData = data;
    }

    @Override
    public void initAd() {
        // Null when the ad's extra parameters lack "appKey"; initIronSource checks this before
        // starting IronSource.
        appKey = mData.param.get("appKey");
    }

    private void initIronSource() {
        mInit = true;
        if (appKey == null) {
            LogUtil.iT(TAG, "广告参数配置有误，拓展参数缺失appKey");
            return;
        }

        // The listeners are attached before IronSource.init, so the availability callback can
        // report the first load.
        IronSource.setRewardedVideoListener(mRewardedVideoListener);
        IronSource.addImpressionDataListener(mImpressionListener);

        // In test mode only, turns on adapter debugging and runs the integration check.
        if (AbSdkImpl.getInstance().isTest()){
            IronSource.setAdaptersDebug(true);
            IntegrationHelper.validateIntegration(mContext);
        }

        IronSource.init(mContext, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    @Override
    public void loadAd() {
        LogUtil.iT(TAG, "load");
        // Each loadAd restarts the retry schedule from the first delay, dropping a pending retry.
        reloadTime = 0;
        reloadHandler.removeCallbacksAndMessages(null);
        // The first call does not poll availability; its success comes from
        // onRewardedVideoAvailabilityChanged.
        if (!mInit) {
            // 未初始化时
            initIronSource();
        } else {
            // 已经初始化，直接加载广告
            loadIronSource();
        }
    }

    private void loadIronSource() {
        LogUtil.iT(TAG, "load RewardIronsource");
        // When an ad is already available, success is reported at once; otherwise the timed
        // recheck below begins.
        if (IronSource.isRewardedVideoAvailable()) {
            LogUtil.iT(TAG, "load 广告已经准备好");
            loadSuccess();
        } else {
            LogUtil.iT(TAG, "load 广告没有准备好reload()");
            reload();
        }
    }

    @Override
    public void showAd() {
        LogUtil.iT(TAG, "showAd");
        IronSource.showRewardedVideo(null);
    }

    /**
     * Counts rechecks since the last loadAd, which resets it to 0.
     */
    private int reloadTime = 0;
    /**
     * Runs rechecks on the main thread, and lets loadAd cancel pending ones with
     * removeCallbacksAndMessages(null).
     */
    Handler reloadHandler = new Handler(Looper.getMainLooper());

    private void reload() {
        float delayMinutes;
        // Pre-incremented, so the first recheck uses case 1. Each failed recheck calls reload
        // again, giving waits of 12 s, 60 s, then 2, 3, 5 and 10 min, about 21.2 min in total.
        switch (++reloadTime) {
            // 重新加载次数, 上限 6 次
            case 1:
                delayMinutes = 0.2f;// 12 s
                break;
            case 2:
                delayMinutes = 1f;// 60 s
                break;
            case 3:
                delayMinutes = 2f;// 2 min
                break;
            case 4:
                delayMinutes = 3f;
                break;
            case 5:
                delayMinutes = 5f;
                break;
            case 6:
                delayMinutes = 10f;
                break;
            default:
                delayMinutes = 8;
                break;
        }
        LogUtil.iT(TAG, "reloadTime:" + reloadTime);
        if (reloadTime <= 6) {
            // Converts minutes to milliseconds, for example 0.2f * 60 * 1000 = 12000 ms.
            reloadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadIronSource();
                }
            }, (long) (delayMinutes * 60 * 1000));
        } else {
            LogUtil.iT(TAG, "重新加载次数达上限，停止加载");
        }
    }

    @Override
    public boolean isAdReady() {
        LogUtil.iT(TAG, "isReady:" + loadSuccess);
        // Answers from IronSource directly rather than from the cached loadSuccess.
        if (IronSource.isRewardedVideoAvailable()) {
            return true;
        }
        return false;
    }


    ImpressionDataListener mImpressionListener = new ImpressionDataListener() {
        /**
         * called when a paying event has occurred in the mediation session
         */
        @Override
        public void onImpressionSuccess(ImpressionData impressionData) {
            LogUtil.iT(TAG, "onImpressionSuccess:" + impressionData.getAllData());
            // Forwards the full impression data to IronsourceUtil under event code 540.
            IronsourceUtil.submitEvent(540, impressionData);
        }
    };

    RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        /**
         * 激励广告开始播放
         */
        @Override
        public void onRewardedVideoAdOpened() {
            LogUtil.iT(TAG, "onRewardedVideoAdOpened 开始播放");
            // Notifies the base adapter that the ad is showing, then records an impression for the
            // platform.
            IronsourceRewardVideoAd.this.onShow();
            AppEvents.getInstance().onImpression(AdPlatform.ICRONSOURCE.getPlatformName(), null);
        }

        /**
         * 激励广告结束
         */
        @Override
        public void onRewardedVideoAdClosed() {
            LogUtil.iT(TAG, "onRewardedVideoAdClosed 关闭");
            IronsourceRewardVideoAd.this.onClose();

        }
        /**
         * 视频有效广告状态改变
         * @param available true-当视频播放源准备好时，available状态变为true。
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            LogUtil.iT(TAG, "onRewardedVideoAvailabilityChanged ,有效广告状态改变  available:" + available);
            // The cache follows every change, but the base adapter hears about success only once,
            // guarded by firstLoad.
            loadSuccess = available;
            if (firstLoad) {
                if (loadSuccess) {
                    firstLoad = false;
                    IronsourceRewardVideoAd.this.loadSuccess();
                }
            }

        }
        /**
         * 激励广告开始播放
         */
        @Override
        public void onRewardedVideoAdStarted() {
            LogUtil.iT(TAG, "onRewardedVideoAdStarted");
        }
        /**
         * 激励广告完成播放
         */
        @Override
        public void onRewardedVideoAdEnded() {
            LogUtil.iT(TAG, "onRewardedVideoAdEnded");
        }
        /**
         * 用户获取奖励
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            LogUtil.iT(TAG, "onRewardedVideoAdRewarded 发奖");
            // The reward goes to the base adapter first, then analytics event 543 is sent.
            IronsourceRewardVideoAd.this.onReward();
            //发送打点
            AnalyticsDataApi.submitEvent(543);
        }
        /**
         * 广告展示失败
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            LogUtil.iT(TAG, "onRewardedVideoAdShowFailed:" + ironSourceError);
            // The error is null-checked, then its code, as a string, and its message go to
            // IronsourceUtil.submitLoadFailEvent.
            if (ironSourceError != null) {
                int errorCode = ironSourceError.getErrorCode();
                String message = ironSourceError.getErrorMessage();
                IronsourceUtil.submitLoadFailEvent(message, errorCode + "");
            }
        }


        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            LogUtil.iT(TAG, "onRewardedVideoAdClicked");
            AppEvents.getInstance().onAdClick(AdPlatform.ICRONSOURCE.getPlatformName());
        }

    };

    @Override
    public void onResume() {
        LogUtil.iT(TAG, "onResume");
        // Lifecycle calls reach IronSource with the activity stored at construction.
        IronSource.onResume(mContext);
    }

    @Override
    public void onPause() {
        LogUtil.iT(TAG, "onPause");
        IronSource.onPause(mContext);
    }
}
