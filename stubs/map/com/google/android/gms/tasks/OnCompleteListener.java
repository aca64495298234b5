// Stand-in for Play services' tasks OnCompleteListener interface.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
