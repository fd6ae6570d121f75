// Stand-in for the Google Play services task success listener (not reachable here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
