/*
 * Pairs a built platform notification with the id it is posted under, so it can be shown later
 * with one call.
 */
package com.syrivik.game.utils.local_notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * A built notification with the id it is shown under.
 */
public class NotificationTmp {
    private final Context context;
    private final int id;
    private final Notification notification;

    public NotificationTmp(Context context, int id, Notification notification) {
        this.context = context;
        this.id = id;
        this.notification = notification;
    }

    /**
     * Calling notify with an id that is already showing replaces that notification.
     */
    public void show() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
