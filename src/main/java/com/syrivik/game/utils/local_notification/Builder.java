/*
 * Turns a notification's JSON options into a NotificationTmp ready to show. The app's label
 * becomes the title and the channel name, "text" becomes the body and "id" the id it is shown
 * under.
 */
package com.syrivik.game.utils.local_notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import org.json.JSONObject;

/**
 * Builds the notification from its options: the app's name as title, "text" as text and the
 * small icon found by the resource name in "icon", a mipmap or else a drawable.
 */
public class Builder {
    private static final String CHANNEL_ID = "local_notification";

    private final Context context;
    private final JSONObject options;

    public Builder(Context context, JSONObject options) {
        this.context = context;
        this.options = options;
    }

    public NotificationTmp build() {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        android.app.Notification.Builder builder;
        // From API 26 every notification needs a channel. Creating one with an id that already
        // exists updates it instead of adding another, so calling this on each build still leaves
        // one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new android.app.Notification.Builder(context);
        }
        builder.setContentTitle(appName)
                .setContentText(options.optString("text"))
                .setSmallIcon(iconId(options.optString("icon")))
                .setAutoCancel(true);
        // optInt gives 0 for a missing or non-numeric "id", so all such notifications share one
        // slot.
        return new NotificationTmp(context, options.optInt("id"), builder.build());
    }

    private int iconId(String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource matches, which is what lets the drawable lookup
        // act as the fallback. If neither a mipmap nor a drawable exists, 0 is returned.
        int id = resources.getIdentifier(name, "mipmap", context.getPackageName());
        return id != 0 ? id : resources.getIdentifier(name, "drawable", context.getPackageName());
    }
}
