/*
 * Shows each local notification as soon as it fires, logging the trigger, with the notification
 * built from its builder unchanged.
 */
package com.syrivik.game.utils.local_notification;

import android.util.Log;

public class TriggerReceiver  extends AbstractTriggerReceiver {

    @Override
    public NotificationTmp buildNotification(Builder builder) {
        return builder.build();
    }

    @Override
    public void onTrigger(NotificationTmp notification, boolean requiresUserAction) {
        Log.i("cocos2dnot","on trigger");
        notification.show();
    }
}
