/*
 * Reads a single position when constructed: GPS's last known fix if GPS is enabled, else the
 * network provider's. Nothing is refreshed afterwards, so callers get that one snapshot or 0.0 for
 * both coordinates when there is none.
 */
package com.braleria.ontrack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The last known position from LocationManager, GPS first, then the network provider.
 */
public class LocationTrack {

    private final Context mContext;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation;

    /**
     * No permission check is made here; a SecurityException from the lookup leaves location null,
     * so the getters return 0.0.
     */
    @SuppressLint("MissingPermission")
    public LocationTrack(Context mContext) {
        this.mContext = mContext;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either provider is switched on, even if neither has a last fix, so a true
        // result can still come with 0.0 coordinates.
        canGetLocation = gps || network;
        try {
            if (gps) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network provider is tried only when GPS gave no fix.
            if (location == null && network) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Whether the position came from a mock location app; false when there is none.
     */
    public boolean isFromMockProvider() {
        return location != null && location.isFromMockProvider();
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Asks the user to turn location on, and opens the location settings on OK.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS is not Enabled!")
                .setMessage("Do you want to turn on GPS?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the settings screen; this instance keeps its old position, so
                        // a new LocationTrack is needed to see a fix gained there.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
