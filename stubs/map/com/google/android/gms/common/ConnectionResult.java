// Stand-in for Play services' ConnectionResult: the status a connection attempt ends with.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
