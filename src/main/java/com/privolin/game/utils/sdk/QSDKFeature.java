/*
 * Integer feature codes passed to QJavaSDK.checkFeatureSupport to ask the channel whether it
 * offers a capability such as logout, a user center, sharing, ads or customer service; the int
 * returned is whatever the channel implementation reports.
 */
package com.privolin.game.utils.sdk;

public class QSDKFeature {

    public static final int SDK_FEATURE_LOGOUT = 1;
    /** sdk是否有个人中心 */
    public static final int SDK_FEATURE_USER_CENTER = 2;
    /** sdk是否支持分享*/
    public static final int SDK_FEATURE_SHARED = 3;
    /** sdk是否支持广告*/
    public static final int SDK_FEATURE_AD = 4;
    /** sdk是否支持加群*/
    public static final int SDK_FEATURE_JOIN_QGROUP = 5;
    /** sdk是否支持实名制 */
    public static final int SDK_FEATURE_REAL_NAME = 6;
    /** sdk是否支持绑定手机*/
    public static final int SDK_FEATURE_BIND_PHONE = 7;
    /** sdk是否支持显示绑定窗口*/
    public static final int SDK_FEATURE_BIND_TYPE = 8;
    /** sdk是否有客服中心*/
    public static final int SDK_FEATURE_CUSTOMER_SERVICE = 9;
}
