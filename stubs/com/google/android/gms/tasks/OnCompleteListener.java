// Stand-in for the Google Play services task completion listener (not reachable here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
