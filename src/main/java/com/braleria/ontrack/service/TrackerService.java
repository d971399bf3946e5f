/*
 * A started service that, once created and given a location permission, asks LocationManager for
 * fixes from the GPS and network providers. Each fix is stamped with the local time, written as a
 * row of the local tracking table under the user id read in onCreate, and then posted
 * asynchronously to the server's current-location call, which only logs the response code or the
 * error. START_STICKY asks the system to recreate the service after it is killed, onDestroy
 * removes the listener, and the service cannot be bound.
 */
package com.braleria.ontrack.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.braleria.ontrack.apihelper.BaseApiService;
import com.braleria.ontrack.apihelper.UtilsApi;
import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.TrackingModels;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Live tracking while an absence is open: every location fix is stored in the tracking table, which
 * absence out uploads, and sent to the server as the user's current position.
 */
public class TrackerService extends Service {

    /**
     * Minimum time between fixes in milliseconds, passed to requestLocationUpdates; the minimum
     * distance is 0, so a device at rest still reports.
     */
    private static final long UPDATE_INTERVAL = 15000;  /* 15 secs */

    private LocationManager locationManager;
    private DatabaseHelper dbHelper;
    private BaseApiService mApiService;
    /**
     * Read once in onCreate, so a later login as another user is not picked up until the service
     * is created again.
     */
    private String UserID;

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The stamp is the device clock when the fix is delivered, formatted in the default
            // locale, not the fix's own time.
            String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());

            // Stored before the network call, so the point is kept even when the upload fails.
            dbHelper.createTracking(new TrackingModels(UserID, strDate, latitude, longitude));

            // Runs asynchronously through Retrofit; a failed post is only logged, and this code
            // never sends it again.
            mApiService.CurrentLocation(UserID, latitude, longitude, strDate).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Every HTTP status, error codes included, arrives here; only the code is
                    // logged.
                    Log.i("debug", "RealTime : " + response.code());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("debug", "RealTime : " + t.getMessage());
                }
            });
        }

        // Provider status and on/off changes are ignored by these three callbacks.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DatabaseHelper(getApplicationContext());
        mApiService = UtilsApi.getAPIService();
        // The user id is taken from the local user table when the service is created.
        UserID = dbHelper.getUser().getUser_ID();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // With neither permission granted, no updates are requested and the service stays running
        // but stores nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both providers feed the same listener, and the interval applies to each provider
            // separately: on a device with both, two fixes can arrive in each 15-second window.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Skips a provider the device does not have, because requestLocationUpdates throws
                // for an unknown provider.
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, locationListener);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a restart by the system the intent may be null, which does no harm here because it
        // is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this step the manager would keep calling the listener after the service is gone.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null means clients cannot bind; the service can only be started.
        return null;
    }
}
