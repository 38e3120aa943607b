/*
 * Adds full-screen utility setup to the AQApplication startup, run after the superclass's own
 * onCreate.
 */
package com.privolin.game.main;

import com.a.q.aq.AQApplication;
import com.syrivik.game.utils.CutoutScreenUtils;

public class MyApplication extends AQApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        CutoutScreenUtils.initFullScreenUtils(this);
    }
}
