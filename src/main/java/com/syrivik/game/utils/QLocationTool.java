/*
 * Gets one coarse location fix and returns it to native cocos2d-x code. getCurrentCoord runs on
 * the UI thread. On API 23+ it first requests the coarse-location permission if that is not
 * granted, and otherwise it initialises the singleton. init prefers the network provider over GPS
 * and registers the listener through resume. On the first fix, onCoordUpdate sends
 * "status;message;latitude;longitude" to onCoordResult on the GL thread, then pauses updates. A
 * later init on an initialised instance re-reports the cached fix without requesting a new one.
 * The host must forward permission results to onRequestPermissionsResult.
 */
package com.syrivik.game.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public final class QLocationTool {

    private static final String TAG = "QLocationTool";

    /**
     * Ten minutes in milliseconds (600000). Together with 500 metres, these are the minimum time
     * and distance between updates.
     */
    private final static long UPDATE_TIME = 1000 * 60 * 10;
    private final static float UPDATE_DISTANCE = 500;
    private final static int STATE_NONE = 0;
    private final static int STATE_INIT = 1;
    private final static int STATE_GRAND = 2;
    private final static int REQ_CODE = 3001;

    private static QLocationTool instance;

    /**
     * Last fix received. Later init calls report it even though no new fix arrives.
     */
    private Location mLocation = null;
    private LocationManager locationManager = null;
    private LocationListener locationListener = null;
    private String currentProvider = null;
    private boolean hasInit = false;

    public void init(Context context){
        // An initialised instance only re-reports: onCoordUpdate sends the cached fix, or status 2
        // if there is none, and pauses. Updates are not restarted.
        if(hasInit){
            onCoordUpdate();
            return;
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Returns without sending anything to the native side.
        if(locationManager == null){
            Log.i(TAG, "Get locationManager Fail");
            return;
        }

        // Only enabled providers are listed. Network is chosen before GPS.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            currentProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            currentProvider = LocationManager.GPS_PROVIDER;
        } else {
            Log.i(TAG, "No location currentProvider to use");
            // Reports "2;Error;0.0;0.0". hasInit stays false, so the next call tries to select a
            // provider again.
            onCoordUpdate();
            return;
        }
        Log.i(TAG, "currentProvider = " + currentProvider);

        // Must be set before resume below, because resume does nothing while hasInit is false.
        hasInit = true;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.i(TAG, "onLocationChanged latitude = " + location.getLatitude() +
                        ",longitude = " + location.getLongitude());
                mLocation = location;
                onCoordUpdate();
            }
            @Override
            public void onProviderDisabled(String provider) {
                Log.i(TAG, "onProviderDisabled currentProvider = " + provider);
                // Disabling a provider that is not in use is ignored. If both remain enabled, GPS
                // is requested first and network last, so currentProvider ends as network.
                if(!provider.equals(currentProvider)){
                    return;
                }
                if(isGPSEnable()){
                    updateProvider(LocationManager.GPS_PROVIDER);
                }
                if(isNetEnable()){
                    updateProvider(LocationManager.NETWORK_PROVIDER);
                }
            }
            @Override
            public void onProviderEnabled(String provider) {
                Log.i(TAG, "onProviderEnabled currentProvider = " + provider);
                if(provider.equals(currentProvider)){
                    return;
                }
                // Switches only when the provider in use has been turned off.
                if(!locationManager.isProviderEnabled(currentProvider)){
                    updateProvider(provider);
                }
            }
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.i(TAG, "onStatusChanged currentProvider = " + provider + ",status = " + status);
            }
        };
        resume();
    }

    private void updateProvider(String provider){
        if(!hasInit){
            return;
        }
        try{
            locationManager.requestLocationUpdates(provider, UPDATE_TIME, UPDATE_DISTANCE, locationListener);
            // currentProvider changes only after the request succeeds.
            currentProvider = provider;
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "requestLocationUpdates Exception");
        }
    }

    public void pause(){
        if(!hasInit){
            return;
        }
        try{
            locationManager.removeUpdates(locationListener);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "removeUpdates Exception");
        }
    }

    public void resume(){
        if(!hasInit){
            return;
        }
        try{
            // Failures such as a SecurityException from missing permission are caught and logged,
            // and no fix will arrive.
            locationManager.requestLocationUpdates(currentProvider, UPDATE_TIME, UPDATE_DISTANCE, locationListener);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "requestLocationUpdates Exception");
        }
    }

    public void destroy(){
        if(!hasInit){
            return;
        }
        locationManager.removeUpdates(locationListener);
        locationListener = null;
    }

    public static void getCurrentCoord(){
        // The cocos2d-x context is cast to Activity to get runOnUiThread and the permission calls.
        final Activity activity = (Activity)Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED ) {
                        // Returns without a result here; the grant or denial comes back through
                        // onRequestPermissionsResult. Below API 23 the check is skipped.
                        activity.requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, REQ_CODE);
                        return;
                    }
                }
                getInstance().init(activity);
            }
        });
    }

    /**
     * Created lazily on the first call, with no locking.
     */
    public static QLocationTool getInstance() {
        if (instance == null) {
            instance = new QLocationTool();
        }
        return instance;
    }

    public Location getLocation(){
        return mLocation;
    }

    /**
     * Implemented in native code.
     */
    public static native void onCoordResult(String ret);

    private void onCoordUpdate(){
        int succ = 0;
        double lati = 0.0;
        double longi = 0.0;
        String msg = "Error";
        Location location = QLocationTool.getInstance().getLocation();

        if(location != null){
            succ = 1;
            lati = location.getLatitude();
            longi = location.getLongitude();
            msg = "OK";
        }else{
            succ = 2;
        }

        // For example, a fix at 31.2, 121.5 gives "1;OK;31.2;121.5", and no fix gives
        // "2;Error;0.0;0.0".
        final String ret = succ + ";" + msg + ";" + lati + ";" + longi;
        Log.d(TAG, "onCoordUpdate=" + ret);
        // The native callback runs on the cocos2d-x GL thread, not on the listener's thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                onCoordResult(ret);
            }
        });
        // Each report removes the location updates, so a fetch ends after one result.
        pause();
    }

    public boolean isGPSEnable(){
        if(!hasInit){
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetEnable(){
        if(!hasInit){
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_CODE) {
            // One granted entry is enough. An empty or all-denied result reports failure instead.
            for(int i: grantResults){
                if(i == PackageManager.PERMISSION_GRANTED){
                    init(Cocos2dxActivity.getContext());
                    return;
                }
            }
            onCoordUpdate();
        }
    }
}
