/*
 * Checks that a coordinate request asks for coarse location and answers the native game by the
 * permission result. A denial gives status 2, "Error" and zero coordinates. A grant followed by a
 * network fix gives status 1, "OK" and that fix's latitude and longitude.
 */
package com.privolin.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.privolin.game.main.MainActivity;
import com.syrivik.game.utils.QLocationTool;


import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationTest extends GameTest {
    /**
     * The answer pairs names and results by index, so this single name goes with the single result
     * built below.
     */
    private static final String[] PERMISSION = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Answers the permission request the way Android's permission dialog does. */
    static void answerPermission(MainActivity activity, int result) {
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSION)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Granting in the application's shadow makes later permission checks pass. A denial leaves
        // the permission ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        }
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Delivers the answer through the activity-result route that Android uses for permission
        // requests, with the request code the activity chose. This is how the activity's
        // permission callback gets run.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode,
                Activity.RESULT_OK, answer);
    }

    @Test
    public void coordinatesFollowThePermissionAnswer() {
        MainActivity activity = start();
        idle();

        QLocationTool.getCurrentCoord();
        // The location request must use request code 3001.
        assertEquals(3001, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(only("onCoordResult(2;Error;0.0;0.0)"), idle());

        ShadowLocationManager device = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // The network provider is enabled before the request, and the fix is later simulated on
        // that provider. Its latitude and longitude then appear unrounded in the result string.
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        QLocationTool.getCurrentCoord();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        device.simulateLocation(location);
        assertEquals(only("onCoordResult(1;OK;31.2;121.5)"), idle());
    }
}
