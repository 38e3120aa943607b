package com.syrivik.game.utils.local_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the alarms that Manager schedules and hands the notification they carry to the
 * subclass, which builds it and decides what to do when it fires.
 */
public abstract class AbstractTriggerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject options;
        try {
            options = new JSONObject(intent.getStringExtra(Manager.EXTRA_OPTIONS));
        } catch (JSONException e) {
            Log.e("cocos2dnot", "bad notification options: " + e.getMessage());
            return;
        }
        // Nothing here waits for the user before the notification is shown.
        onTrigger(buildNotification(new Builder(context, options)), false);
    }

    public abstract NotificationTmp buildNotification(Builder builder);

    public abstract void onTrigger(NotificationTmp notification, boolean requiresUserAction);
}
