// Stand-in for Play services' Status: the outcome of a call.
package com.google.android.gms.common.api;

public final class Status implements Result {
    public final Status getStatus() {
        return this;
    }
}
