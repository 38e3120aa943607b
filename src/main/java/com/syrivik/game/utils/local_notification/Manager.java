package com.syrivik.game.utils.local_notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Schedules local notifications with AlarmManager. Each alarm fires TriggerReceiver with the
 * notification's options as JSON. The ids of the scheduled notifications are the ones that
 * Notification.pushMessage stores in the LocalNotificationIds preferences.
 */
public class Manager {
    static final String EXTRA_OPTIONS = "NOTIFICATION_OPTIONS";
    private static final String IDS_FILE_NAME = "LocalNotificationIds";

    private static Manager instance;

    private final Context context;

    private Manager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Manager getInstance(Context context) {
        if (instance == null) {
            instance = new Manager(context);
        }
        return instance;
    }

    /**
     * Fires at "at" (epoch seconds), then again every "every" when that key names an interval.
     */
    public void schedule(JSONObject options) {
        long triggerAt = options.optLong("at") * 1000L;
        long interval = intervalOf(options.optString("every"));
        PendingIntent pendingIntent = pendingIntent(options.optInt("id"), options.toString());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (interval > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    /**
     * Cancels the alarms of every stored id and removes the notifications already shown.
     */
    public void cancelAll() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (String id : context.getSharedPreferences(IDS_FILE_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
            alarmManager.cancel(pendingIntent(Integer.parseInt(id), null));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void cleanAllInfo(Context context) {
        context.getSharedPreferences(IDS_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * The action carries the id, so each notification has an alarm of its own.
     */
    private PendingIntent pendingIntent(int id, String options) {
        Intent intent = new Intent(context, TriggerReceiver.class)
                .setAction(String.valueOf(id))
                .putExtra(EXTRA_OPTIONS, options);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static long intervalOf(String every) {
        switch (every) {
            case "second":
                return 1000L;
            case "minute":
                return 60 * 1000L;
            case "hour":
                return AlarmManager.INTERVAL_HOUR;
            case "day":
                return AlarmManager.INTERVAL_DAY;
            case "week":
                return AlarmManager.INTERVAL_DAY * 7;
            default:
                return 0;
        }
    }
}
