package com.syrivik.game.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Tells the vendor ROM apart by the version property that only that ROM sets.
 */
public class RomUtils {
    private static final String TAG = "RomUtils";

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * android.os.SystemProperties is hidden from apps, so it is reached by reflection. Any
     * failure reads as an unset property.
     */
    private static String getSystemProperty(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            Log.e(TAG, "could not read " + name + ": " + e.getMessage());
            return null;
        }
    }
}
