/*
 * Stand-in for the publisher's SDK (interfaces): sign-in, billing, ads, share and customer service are
 * not rebuilt here. Only the members that the program calls.
 */
package com.a.q.aq.interfaces;

public interface IACdAQSDKListener {
    void onLoadSuccess(int adType, String placeId);

    void onLoadFail(int adType, String placeId, String msg);

    void onCloseAd(int adType, String placeId);

    void onSkippedVideo(int adType, String placeId);

    void onCompleteAd(int adType, String placeId);

    void onShowAd(int adType, String placeId);
}
