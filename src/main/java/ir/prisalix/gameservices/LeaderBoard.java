/*
 * Wraps Google Sign-In and Play Games leaderboards for one activity and reports outcomes through
 * an optional MyListener. The constructor builds a single GoogleSignInClient, which is used for
 * silent or interactive sign-in and for sign-out. The score and leaderboard-screen methods instead
 * fetch the last signed-in account on each call and fail early with code -1 when there is none.
 * Asynchronous Play services tasks forward their results to the listener, and task failures use
 * code -2 with the exception message. Interactive sign-in and the leaderboard screens use
 * startActivityForResult, so their outcomes reach the activity's onActivityResult under the
 * request codes below, not the listener.
 */
package ir.prisalix.gameservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LeaderBoard {

    /**
     * Request codes handed to startActivityForResult; both leaderboard screens share this one, so
     * the activity cannot tell them apart by code.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SIGN_IN = 9001;

    /**
     * Assigned once in the constructor; sign-in and sign-out both depend on it being set.
     */
    private GoogleSignInClient mGoogleSignInClient = null;

    private Activity mActivity;
    private Context mContext;

    /**
     * Optional; every callback checks it for null, so events are silently dropped until
     * setMyListener is called.
     */
    private MyListener listener = null;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    public LeaderBoard(Context pContext, Activity pActivity, boolean bSnapshot) {
        // mContext is only used to look up the cached signed-in account, while mActivity scopes
        // task listeners, builds the client and launches activities.
        this.mContext = pContext;
        this.mActivity = pActivity;

        // With bSnapshot, the stored client also asks for the Drive app-folder scope. The sign-in
        // and sign-out methods below use this client.
        if (!bSnapshot) {
            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        } else {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestScopes(Drive.SCOPE_APPFOLDER).build();

            mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        }
    }

    public void setMyListener(MyListener listener) {
        this.listener = listener;
    }

    // -------------------------------------------------------------------------
    // SignIn
    // -------------------------------------------------------------------------

    public void SignIn(boolean Silently) {
        // Only the silent path reports to the listener; the interactive path hands its result to
        // the activity under RC_SIGN_IN.
        if (Silently)
            signInSilently();
        else
            startSignInIntent();
    }

    private void startSignInIntent() {
        Intent intent = mGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(intent, RC_SIGN_IN);
    }

    private void signInSilently() {
        // If an account already holds the default games scopes, nothing is attempted and no
        // callback fires at all.
        if (!isSignedIn()) {
            // This completion listener is bound to mActivity, so Play services removes it when the
            // activity stops, while the failure listener below stays attached.
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(mActivity,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                if (listener != null) {
                                    listener.onSilentSignInDone ("onSilentSignInDone");
                                }
                            } else if (task.isCanceled()) {
                                if (listener != null) {
                                    listener.onSilentSignInFailed(-1, "Task unSuccessful.");
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (listener != null) {
                        listener.onSilentSignInFailed(-2, e.getMessage());
                    }
                }
            });
        }
    }

    public boolean isSignedIn() {
        // Checks only the default games scopes, so an account missing the Drive scope requested
        // with bSnapshot still counts as signed in.
        GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount (mContext);
        return GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray());
    }

    public boolean isSignedIn2() {
        // Weaker than isSignedIn: any cached account passes, whatever scopes it holds; the submit
        // and show methods gate on this check.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount (mContext);
        return account != null;
    }

    // -------------------------------------------------------------------------
    // SignOut
    // -------------------------------------------------------------------------

    public void SignOut() {
        mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (listener != null) {
                    // Fires on both success and failure, so the boolean is the only way to tell
                    // them apart.
                    listener.onSignOutDone(task.isSuccessful());
                }
            }
        });
    }

    // -------------------------------------------------------------------------
    // SubmitScore
    // -------------------------------------------------------------------------

    public void SubmitScore(String LeaderBoardID, long Score) {
        // Code -1 means no cached account; the task-based failure below uses -2.
        if (!isSignedIn2()) {
            if (listener != null) {
                listener.onLBSubmitFailed(-1, "GoogleSignInAccount is null");
            }
        } else {
            // The account is fetched again here; the call above only proved it was non-null at
            // that moment.
            LeaderboardsClient lbc = Games.getLeaderboardsClient(mContext, GoogleSignIn.getLastSignedInAccount(mContext));

            // submitScoreImmediate returns a Task, so failure and success each reach the listener
            // asynchronously, in whichever order the task finishes.
            lbc.submitScoreImmediate(LeaderBoardID, Score).addOnFailureListener(new OnFailureListener() {
                @Override public void onFailure(@NonNull Exception e) {
                    if (listener != null) {
                        listener.onLBSubmitFailed(-2, e.getMessage());
                    }
                }
            }).addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                @Override
                public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
                    if (listener != null) {
                        // The submission data is passed on only as its string form.
                        listener.onLBSubmitDone(scoreSubmissionData.toString());
                    }
                }
            });
        }
    }

    public void SubmitScore0(String LeaderBoardID, long Score) {
        if (!isSignedIn2()) {
            if (listener != null) {
                listener.onLBSubmitFailed(-1, "GoogleSignInAccount is null");
            }
        } else {
            try {
                // submitScore returns nothing to observe, so the catch below only sees exceptions
                // thrown while building the client or starting the call, not a later failed
                // submission.
                Games.getLeaderboardsClient(mContext, GoogleSignIn.getLastSignedInAccount(mContext))
                        .submitScore(LeaderBoardID, Score);
                // Success here is shown as a toast with the leaderboard ID rather than through
                // onLBSubmitDone.
                Toast.makeText(mContext, LeaderBoardID, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onLBSubmitFailed(-2, e.getMessage());
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // ShowLeaderBoard
    // -------------------------------------------------------------------------

    public void ShowLeaderBoard(String LeaderBoardID) {
        if (!isSignedIn2()) {
            if (listener != null) {
                listener.onLBShowFailed(-1, "GoogleSignInAccount is null");
            }
        } else {
            // Unlike submission, the leaderboards client is built with mActivity, which the
            // leaderboard screen launched below needs.
            Games.getLeaderboardsClient(mActivity, GoogleSignIn.getLastSignedInAccount(mContext))
                    .getLeaderboardIntent(LeaderBoardID)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (listener != null) {
                                listener.onLBShowFailed(-2, e.getMessage());
                            }
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    // Opening the screen has no listener callback; only failure to obtain the
                    // intent is reported.
                    mActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                }
            });
        }
    }

    public void ShowAllLeaderBoards() {
        if (!isSignedIn2()) {
            if (listener != null) {
                listener.onLBAllFailed(-1, "GoogleSignInAccount is null");
            }
        } else {
            // Same flow as ShowLeaderBoard, but requests the screen listing every leaderboard.
            Games.getLeaderboardsClient(mActivity, GoogleSignIn.getLastSignedInAccount(mContext))
                    .getAllLeaderboardsIntent()
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (listener != null) {
                                listener.onLBAllFailed(-2, e.getMessage());
                            }
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    mActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                }
            });
        }
    }

    // -------------------------------------------------------------------------
    // MyListener
    // -------------------------------------------------------------------------

    public interface MyListener {

        /**
         * Every Failed callback follows the same convention: -1 for a missing account or a
         * cancelled silent sign-in, -2 for a task exception with its message.
         */
        void onSilentSignInDone(String message);
        void onSilentSignInFailed(int ErrorCode, String Message);
        void onSignOutDone(boolean TaskResult);
        void onLBSubmitDone(String Message);
        void onLBSubmitFailed(int ErrorCode, String Message);
        void onLBShowFailed(int ErrorCode, String Message);
        void onLBAllFailed(int ErrorCode, String Message);
    }
}
