// Stand-in for Google Play Games sign-in (not reachable here): signed out unless a test signs an account in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    /** For tests only; nothing in the app calls it. Pass null to sign out. */
    public static void signInForTest(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    static void signOut() {
        account = null;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    /** Accounts made for tests hold every scope. */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        // Ignores the scopes asked for and checks only that there is an account, whereas the real
        // GoogleSignIn checks the scopes that the account has granted.
        return account != null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }
}
