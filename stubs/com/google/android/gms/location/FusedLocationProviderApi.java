package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the fused location provider: it hands on to the device's LocationManager. The last
 * fix is the newest of the providers' last known fixes; updates come from the GPS provider for
 * high accuracy, else from the network provider (or GPS when there is no network provider).
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderApi {

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = manager(client);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    public void requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
            final LocationListener listener, Looper looper) {
        final LocationManager lm = manager(client);
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        lm.requestLocationUpdates(provider, request.interval, 0, new android.location.LocationListener() {
            int delivered;

            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
                if (++delivered >= request.numUpdates) {
                    lm.removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, looper);
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
