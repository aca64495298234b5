// Stand-in for Play services' PendingResult: here every call has already finished with its result.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
}
