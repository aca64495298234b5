// Stand-in for Play services' FusedLocationProviderClient: the last location comes from Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Activity activity;

    FusedLocationProviderClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(LocationServices.lastLocation(activity));
    }
}
