/*
 * Puts a window into full-screen mode that extends into the display cutout and hides the system
 * bars. It also reports whether the device has a cutout. On API 28 and later, the platform cutout
 * mode is set and the answer comes from the window insets, which are read after the decor view is
 * laid out. Before API 28, cutout detection probes vendor classes, system features and properties
 * through reflection, and a vendor window flag is set when the RomUtils check matches. The probes
 * that need a class loader or package manager read the context stored by initFullScreenUtils, and
 * they return false until it has been called.
 */
package com.syrivik.game.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>介绍: 刘海屏屏幕适配的工具类</p>
 * <p>
 * 如果需要实现全面屏:
 * CutoutScreenUtils.showRealFullScreen(getWindow());
 */

public class CutoutScreenUtils {
    private static final String TAG = "CutoutScreenUtils";
    /**
     * Written inside the runnable that showRealFullScreen posts and read by isCutoutScreen from
     * any caller. volatile makes the write visible to those readers.
     */
    private static volatile boolean isCutoutScreen = false;//是否是刘海屏 9.0系统有效
    /**
     * Stays null until initFullScreenUtils runs; three of the pre-28 probes check it first.
     */
    private static Context appContext;


    /**
     * 初始化
     *
     * @param context app应用程序的上下文
     */
    public static void initFullScreenUtils(final Context context) {
        appContext = context;
    }

    /**
     * 判断是否是刘海屏
     *
     * @return false or true
     */
    public static boolean isCutoutScreen() {
        // On API 28+ no probe runs. The answer stays false until showRealFullScreen's posted check
        // has found a cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return isCutoutScreen;
        }
        // Short-circuits in this order, so the first probe that returns true wins and the later
        // ones are not called. Each probe turns its failures into false.
        return isHuaweiSupport() || isXiaoMiSupport() || isOppoSupport() || isVivoSupport() || isMeizuSuppor();
    }

    public static void showRealFullScreen(final Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            // SHORT_EDGES lets the window content extend into the cutout area along the short
            // screen edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            window.setAttributes(params);

            // Posted so that it runs after the decor view is attached; getRootWindowInsets returns
            // null on an unattached view.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();

                    if (windowInsets == null) {
                        Log.i(TAG, "Current device do not support CutoutScreen");
                        return;
                    }

                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();

                    String logMsg = "Current device is not CutoutScreen";
                    // A cutout object with no bounding rectangles counts as no cutout.
                    if (displayCutout != null && displayCutout.getBoundingRects().size() > 0) {
                        isCutoutScreen = true;
                        Log.i(TAG, "Current device is CutoutScreen");
                        Rect rect = displayCutout.getBoundingRects().get(0);
                        // Only the first rectangle is logged, in the order top, bottom, left,
                        // right.
                        logMsg = String.format("%d,%d,%d,%d", rect.top, rect.bottom, rect.left, rect.right);
                    }
                    Log.i(TAG, logMsg);
                }
            });
        } else if (RomUtils.isEmui()) {
            showFullSreenInHuawei(window);
        } else if (RomUtils.isMiui()) {
            showFullSreenInXiaomi(window);
        }

        // 触发隐藏导航栏
        int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // ORed with the current flags so that visibility bits set elsewhere are kept. With
        // IMMERSIVE_STICKY, a swipe shows the bars briefly and then they hide again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
    }

    //------------------------------------------------------------------
    // 华为判断刘海屏幕
    private static boolean isHuaweiSupport() {
        Log.i(TAG, "Call isHuaweiSupport");
        // Without a stored context there is no class loader to use, so the answer is false.
        if (appContext == null) {
            Log.e(TAG, "appContext has not init");
            return false;
        }
        boolean isHuaweiNoitchHas = false;
        ClassLoader classLoader = appContext.getClassLoader();
        try {
            Class HwNotchSizeUtil = classLoader
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any reflection failure, such as the class or method being absent, is caught, and the
            // result stays false.
            isHuaweiNoitchHas = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHuaweiNoitchHas;
    }

    //魅族是否有刘海屏
    private static boolean isMeizuSuppor() {
        boolean ret = false;
        try {
            Class<?> cFeature = Class.forName("flyme.config.FlymeFeature");
            Field f = cFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // get(null) reads a static field. A missing class or field is caught and gives false.
            ret = (boolean) f.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "could not get vivo isFeatureSupport property:" + e.getMessage());
        }
        return ret;
    }

    // 欧珀判断
    private static boolean isOppoSupport() {
        Log.i(TAG, "Call isOppoSupport");
        if (appContext == null) {
            Log.e(TAG, "appContext has not init");
            return false;
        }
        // The answer depends only on whether the package manager reports this system feature
        // string.
        return appContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    // 判断vivo手机
    private static boolean isVivoSupport() {
        if (appContext == null) {
            Log.e(TAG, "appContext has not init");
            return false;
        }

        boolean ret = false;
        ClassLoader classLoader = appContext.getClassLoader();
        try {
            // The feature id is passed unchanged to isFeatureSupport.
            final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "could not get vivo isFeatureSupport property:" + e.getMessage());
        }
        return ret;
    }

    private static boolean isXiaoMiSupport() {
        Log.i(TAG, "Call isXiaoMiSupport");
        boolean ret = false;
        try {

            // A missing property returns false. A non-numeric value makes parseInt throw, which is
            // caught and also gives false. Only the value 1 gives true.
            String result = System.getProperty("ro.miui.notch");

            if (result == null) {
                return false;
            }

            if (Integer.parseInt(result) == 1) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "could not get ro.miui.notch property:" + e.getMessage());
            return false;
        }
        return ret;
    }

    private static void showFullSreenInHuawei(Window window) {
        if (window == null)
            return;
        WindowManager.LayoutParams params = window.getAttributes();
        try {

            Class layoutParamsExCls = Class
                    .forName("com.huawei.android.view.LayoutParamsEx");
            // The flag is added through a wrapper built around the window's current LayoutParams.
            // Any reflection failure is logged and ignored.
            Object layoutParamsExObj = layoutParamsExCls
                    .getConstructor(WindowManager.LayoutParams.class).newInstance(params);

            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);

            final int FLAG_NOTCH_SUPPORT = 0x00010000;

            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            Log.e(TAG, "could not showFullScreenInHw :" + e.getMessage());
        }
    }

    private static void showFullSreenInXiaomi(Window window) {
        if (window == null)
            return;
        try {

            // The method is looked up at runtime. If it is absent, the exception is caught and
            // only logged.
            Method method = Window.class.getMethod("addExtraFlags", int.class);

            // The three bits combine to 0x700 and are passed in one call.
            final int FLAG_NOTCH_SUPPORT = 0x00000100 | 0x00000200 | 0x00000400;

            method.invoke(window, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            Log.i(TAG, "addExtraFlags not found.");
        }
    }
}
