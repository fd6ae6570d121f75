// Stand-in for the Google Play services task failure listener (not reachable here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
