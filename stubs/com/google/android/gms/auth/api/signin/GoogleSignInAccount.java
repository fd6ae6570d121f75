// Stand-in for a Google sign-in account (not reachable here): only tests make one.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    /** For tests only; nothing in the app makes an account. */
    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount(" + id + ")";
    }
}
