/*
 * Handles each start request briefly and then stops. onStartCommand takes the last known fix,
 * preferring GPS over the network provider. It builds a LocationPOJO from the daily order id in
 * Shared Prefs, the current local time and the coordinates, and posts it through the shared
 * WorkOrderAPI. Every path stops its own start id: at once when there is no fix, otherwise from
 * the callback on success or failure. START_NOT_STICKY keeps the system from restarting the
 * service after it is killed.
 */
package com.pelnenex.lumissworkorders.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import com.pelnenex.lumissworkorders.POJO.LocationPOJO;
import com.pelnenex.lumissworkorders.retrofit.ServiceGeneratorSingleton;
import com.pelnenex.lumissworkorders.utils.UtilsSPref;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Started by InfoTab when a work order starts or stops. It reports the device's last known
 * location for the daily order saved in Shared Prefs, then stops itself. With no known location
 * nothing is sent.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Location location = lastKnownLocation();
        if (location == null) {
            // stopSelf(startId) stops the service only if startId is still the latest start
            // request, so overlapping starts cannot end a newer request early.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        LocationPOJO locationPOJO = new LocationPOJO();
        locationPOJO.setDailyWorkOrderId(UtilsSPref.readPreferencesInt(this, UtilsSPref.PREF_DAILY_WO_ID_KEY));
        // Device-local time in 24-hour form, with no time zone in the text.
        locationPOJO.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        locationPOJO.setLatitudeLocation(location.getLatitude());
        locationPOJO.setLongitudeLocation(location.getLongitude());

        // The call is asynchronous, so onStartCommand returns before the answer; startId is final
        // so the callback can still stop this request.
        ServiceGeneratorSingleton.initWorkOrderAPI().sendLocation(locationPOJO, new Callback<LocationPOJO>() {
            @Override
            public void success(LocationPOJO answer, Response response) {
                stopSelf(startId);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("GPS", "Location not sent: " + error.getMessage());
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Returns null when neither provider has a fix, or when the location permission is missing and
     * getLastKnownLocation throws SecurityException.
     */
    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; it offers no binding.
        return null;
    }
}
