/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib.Cocos2dxHelper): only the members
 * that the program calls. The channel id is the one this build is packed for.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    private static final String CHANNEL_ID = "db_20001";

    public static void runOnGLThread(Runnable runnable) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(runnable);
    }

    public static String getChannelID() {
        return CHANNEL_ID;
    }
}
