// Stand-in for Play services' LocationServices: the fused provider is Android's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new ManagerFusedLocationApi();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    /**
     * Uses the newest last-known fix, by getTime, of the GPS and network providers, or null if
     * neither has one, rather than Play services' fused estimate.
     */
    static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : PROVIDERS) {
            if (!manager.getAllProviders().contains(provider)) continue;
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return best;
    }

    private static final class ManagerFusedLocationApi implements FusedLocationProviderApi {
        private final Map<LocationListener, List<android.location.LocationListener>> registrations = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            checkConnected(client);
            return lastLocation(client.getContext());
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            checkConnected(client);
            removeLocationUpdates(client, listener);
            final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            List<android.location.LocationListener> forwarders = new ArrayList<>();
            for (String provider : PROVIDERS) {
                if (!manager.getAllProviders().contains(provider)) continue;
                android.location.LocationListener forwarder = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // After the client disconnects, the next fix is dropped and this forwarder
                        // unregisters itself.
                        if (client.isConnected()) {
                            listener.onLocationChanged(location);
                        } else {
                            manager.removeUpdates(this);
                        }
                    }
                };
                // Only the interval reaches LocationManager; priority and fastestInterval are
                // ignored here, while Play services applies both.
                manager.requestLocationUpdates(provider, request.interval, 0f, forwarder, Looper.getMainLooper());
                forwarders.add(forwarder);
            }
            registrations.put(listener, forwarders);
            return new DonePendingResult();
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            checkConnected(client);
            List<android.location.LocationListener> forwarders = registrations.remove(listener);
            if (forwarders != null) {
                LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
                for (android.location.LocationListener forwarder : forwarders) manager.removeUpdates(forwarder);
            }
            return new DonePendingResult();
        }

        private static void checkConnected(GoogleApiClient client) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private static final class DonePendingResult extends PendingResult<Status> {
    }
}
