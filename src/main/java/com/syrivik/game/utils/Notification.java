/*
 * Static front end over the local_notification Manager, keyed to one stored Context. init must run
 * first, because it sets the Context that every later call uses. It also cancels everything
 * already scheduled and clears the saved info. pushMessage builds a JSON description and schedules
 * it on a background thread, then records its id in the "LocalNotificationIds" preferences.
 * removeNotification repeats the clearing from init. registerNotification stores the user id, and
 * it starts the service given earlier to setServiceIntent, if there is one.
 */
package com.syrivik.game.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.syrivik.game.utils.local_notification.Manager;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification{

	/**
	 * Shared by every method. It is null until init, so scheduling or removing before init has no
	 * context to use.
	 */
	private static Context pContext;
	private static String userID;
	private static Intent pServiceIntent;

	/**
	 * <p/>
	 * On Pause
	 */
	public static void onPause()
	{

	}

	/**
	 * <p/>
	 * On Resume
	 */
	public static void onResume()
	{

	}

    /**
     * @return the userID
     */
    public static String getUid() {
        return userID;
    }


    /**
	 * <p>
	 * Init Notification
	 * </p>
	 * @param pContext     the pContext
	 */
	public static void   init(Context pContext){
        Notification.pContext = pContext;
        // Each init cancels notifications left from earlier runs before any new ones are pushed.
        Manager.getInstance(Notification.pContext).cancelAll();
        Manager.cleanAllInfo(Notification.pContext);
    }

	/**
	 * <p>
	 * Register Notification
	 * </p>
	 * @param uid
	 */
    public static void registerNotification(String uid){
        userID = uid;

        // With no service intent set, the call only records the uid.
        if(pServiceIntent != null) {
            pContext.startService(pServiceIntent);
        }

    }

    /**
     * <p>
     * Add Notification
     * </p>
     * @param msg
     * @param delay
     * @param repeats
     */
    public static void pushMessage(final String msg, final int delay, final int repeats , final String key)
    {
        Log.e("--- pushMessage", "msg:"+ msg + ", delay:" + String.valueOf(delay) + ", repeats:"+String.valueOf(repeats));
        Runnable r = new Runnable() {

            public void run() {
                // The same key always maps to the same id, so pushing it again reuses that id.
                // Different keys whose hashes share an absolute value also share an id.
                int notificationId = Math.abs(key.hashCode());
                String id = String.valueOf(notificationId);

                JSONObject content = new JSONObject();
                try {
                    content.put("id",  notificationId);
                    content.put("text", msg);
                    // The time is in seconds, with delay in seconds too. For example, now = 1000 s
                    // and delay = 60 give at = 1060.
                    content.put("at", System.currentTimeMillis() / 1000L + delay);
                    content.put("smallIcon","icon");
                    content.put("icon","icon");
                    // repeats 1 to 5 choose day, hour, minute, second and week. Any other value
                    // adds no "every" key.
                    if (repeats == 1) {
                        content.put("every", "day");
                    } else if (repeats == 2){
                        content.put("every", "hour");
                    } else if (repeats == 3){
                        content.put("every", "minute");
                    } else if (repeats == 4){
                        content.put("every", "second");
                    } else if (repeats == 5){
                        content.put("every", "week");
                    }
                    Manager.getInstance(pContext).schedule(content);

                    /**write localPush ids to shared_preferences.**/
                    SharedPreferences prefs = pContext.getSharedPreferences("LocalNotificationIds", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The id is both the key and the value, so a repeated id overwrites its
                    // earlier entry. commit blocks, but only this worker thread.
                    editor.putString(id, id);
                    editor.commit();
                }  catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Returns at once. The shared pool can run several pushes in parallel, so their order is
        // not fixed.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(r);//start thread
    }

    /**
     * <p>
     * Remove All Notification
     * </p>
     */
    public static void removeNotification(){
        Manager.getInstance(pContext).cancelAll();
        Manager.cleanAllInfo(pContext);
    }

    /**
     * <p>
     * Set Service Intent
     * </p>
     */
    public static void setServiceIntent(Intent serviceIntent){
        // Kept for the next registerNotification call. Setting it afterwards starts nothing.
        pServiceIntent = serviceIntent;
    }
}
