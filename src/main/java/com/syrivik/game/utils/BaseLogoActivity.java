/*
 * Shows a logo for 3000 ms of time on screen, then calls the subclass's startUp. The subclass
 * starts the countdown by calling showLogo, which posts MSG_STARTUP to mHandler. onStop adds the
 * time just spent visible to mShowTimeCount and cancels the pending message, and onResume posts it
 * again for the remainder. Time spent in the background is never counted. If the intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT, onCreate finishes the activity.
 */
package com.syrivik.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class BaseLogoActivity extends Activity {
    /**
     * Set on each resume; onStop subtracts it from the stop time to get that visible span.
     */
    protected long mOnResumeAtTime = 0;
    /**
     * Running total of visible milliseconds across every resume/stop cycle.
     */
    protected long mShowTimeCount = 0;
    protected static final int MSG_STARTUP = 0x0100;
    private boolean startShowLogo = false;

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STARTUP) {
                startUp();
            }
        }
    };

    /**
     * 启动游戏
     */
    protected abstract void startUp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_STARTUP so startUp cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOnResumeAtTime = System.currentTimeMillis();
        if (startShowLogo) {
            // Waits only for the time still owed. For example, 1200 ms shown before a stop gives
            // 3000 - 1200 = 1800 ms after this resume.
            // A start that showLogo posted before this resume is replaced, not doubled.
            mHandler.removeMessages(MSG_STARTUP);
            mHandler.sendEmptyMessageDelayed(MSG_STARTUP, 3000 - mShowTimeCount);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        long currentTimeMillis = System.currentTimeMillis();
        // For example, a resume at 10000 and a stop at 11200 add 1200 ms.
        mShowTimeCount += (currentTimeMillis - mOnResumeAtTime);

        // The countdown stays paused while the activity is not visible.
        mHandler.removeMessages(MSG_STARTUP);
    }

    protected void showLogo() {
        startShowLogo = true;
        // On a first call with no earlier stop, the delay is the full 3000 ms. Handler treats a
        // negative remainder as no delay.
        mHandler.sendEmptyMessageDelayed(MSG_STARTUP, 3000 - mShowTimeCount);
    }

}
