/*
 * Follows one local notification from end to end: the push from the game side, the alarm it
 * schedules, firing that alarm to get the shown notification, and finally removing both.
 */
package com.privolin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jaltanor.yueyou.R;
import com.privolin.game.main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

public class NotificationTest extends GameTest {

    @Test
    public void pushedNotificationFiresWithItsTextAndIsRemoved() throws Exception {
        MainActivity activity = start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // Robolectric's clock is read before the push, so the alarm time can be checked against
        // now plus the delay.
        long now = ShadowSystem.currentTimeMillis();

        com.syrivik.game.utils.Notification.pushMessage("Energy is full", 60, 2, "energy");
        // The stored id in LocalNotificationIds is the sign that scheduling has finished. await is
        // needed because the push does not finish before pushMessage returns.
        await(() -> !activity.getSharedPreferences("LocalNotificationIds", 0).getAll().isEmpty());

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // Compared in whole seconds with a tolerance of 1, because Manager multiplies "at" seconds
        // by 1000. Repeat type 2 is expected to give an hourly interval.
        assertEquals(now / 1000 + 60, scheduled.get(0).getTriggerAtMs() / 1000, 1);
        assertEquals(AlarmManager.INTERVAL_HOUR, scheduled.get(0).getIntervalMs());

        alarms.fireAlarm(scheduled.get(0));
        idle();
        // The shown id is Math.abs of the key's hashCode, so pushes with the same key replace one
        // another.
        Notification notification = shown.getNotification(Math.abs("energy".hashCode()));
        assertEquals("Energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        // The icon name resolves to the mipmap R.mipmap.icon.
        assertEquals(R.mipmap.icon, notification.getSmallIcon().getResId());

        com.syrivik.game.utils.Notification.removeNotification();
        // Removing cancels the alarm of each stored id and clears every notification already
        // shown.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shown.getAllNotifications().isEmpty());
    }
}
