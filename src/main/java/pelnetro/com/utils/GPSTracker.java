/*
 * Takes a single location snapshot in the constructor; it never requests updates. The constructor
 * tries GPS first and the network provider second. It keeps the first last-known fix it finds and
 * records whether either provider was enabled. The getters only return what the constructor
 * stored. Example: GPS enabled but with no fix, and the network provider with a fix, gives
 * canGetLocation true and the network's coordinates. With both providers disabled it gives false
 * and 0.0, 0.0.
 */
package pelnetro.com.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known location from whichever provider is enabled, GPS first, then the
 * network. The coordinates stay 0.0 when there is no fix.
 */
public class GPSTracker {
    private Context context;
    /**
     * Set as soon as any provider is enabled, even if no fix follows, so true does not guarantee
     * non-zero coordinates.
     */
    private boolean canGetLocation = false;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                try {
                    // Only a cached fix is read, so the result can be null or out of date.
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        // The loop stops only on a real fix, so an enabled GPS provider without
                        // one still falls through to the network provider.
                        break;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on, and opens the location settings on Settings.
     */
    public void showSettingsAlert() {
        // The dialog is built on the stored context, so it needs a context that can show a window.
        new AlertDialog.Builder(context)
                .setTitle("GPS Settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
