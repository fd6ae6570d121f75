/*
 * Drives the game's leaderboard button under Robolectric and checks each outcome by sign-in state.
 * When signed in, a click submits two scores and starts the board view. When signed out, it starts
 * sign-in with request code 9001. Coming back through a pause and resume then opens the board,
 * shows a connection error, or adds one to SignInRefuseNo in Setting.txt. The helpers share Host's
 * clock: each idles 1000 ms so posted work has run before the next started activity, dialog or
 * settings file is read.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaderboardTest {
    /**
     * Leaderboard id expected both as the extra of the view intent and as the key that receives
     * BestScore.
     */
    private static final String SCORE = "CgkIiMmBpvgKEAIQAA";

    /**
     * Returns the next activity started for result after the click; callers that only need its
     * side effects ignore the return.
     */
    private static IntentForResult clickLeaderboard(game activity) {
        activity.leaderboardButton.getObject().performClick();
        Host.idleFor(1000);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The user comes back from the sign-in screen: the game pauses and resumes. */
    private static void backToTheGame() {
        Host.gameController.pause().resume();
        Host.idleFor(1000);
    }

    /** Mobile data on: with this machine's own non-loopback address, g.hasInternetConnection is true. */
    private static void online(game activity) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setDataState(TelephonyManager.DATA_CONNECTED);
    }

    /**
     * The count is stored and compared as text, so tests expect "0", "1" or "2", not numbers.
     */
    private static Object refusals() throws Exception {
        return File.ReadMap(File.getDirInternal(), "Setting.txt").Get("SignInRefuseNo");
    }

    @Test
    public void signedInTheButtonSubmitsBothScoresAndShowsTheBoard() throws Exception {
        // SavedGame lists 35 values, 7 per column, so the leading 1 is a single box in column 0
        // row 0. BestScore 1234 and M_no 2 are the two values expected at the leaderboards below.
        game activity = Host.launch("TotalRun", "3", "BestScore", "1234", "M_no", "2",
                "SavedGame", "1,0,0,0,0,0,0," + "0,0,0,0,0,0,0,".repeat(4));
        GoogleSignIn.signInForTest(new GoogleSignInAccount("id"));
        IntentForResult board = clickLeaderboard(activity);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", board.intent.getAction());
        assertEquals(SCORE, board.intent.getStringExtra("leaderboard_id"));
        assertEquals(1234L, (long) LeaderboardsClient.submittedScores().get(SCORE));
        // The second leaderboard id receives M_no, not a score.
        assertEquals(2L, (long) LeaderboardsClient.submittedScores().get("CgkIiMmBpvgKEAIQAQ"));
    }

    @Test
    public void aFailedSilentSignInAtStartIsReportedOnce() throws Exception {
        Host.launch("TotalRun", "3");
        // The idle lets the failed start-up attempt report; exactly one log line must start with
        // onSilentSignInFailed.
        Host.idleFor(1000);
        assertEquals(1, ShadowLog.getLogs().stream().filter(line -> line.msg.startsWith("onSilentSignInFailed")).count());
    }

    @Test
    public void signedOutTheButtonLeadsToSignInAndARefusalIsCountedOnce() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        // With data connected, returning from sign-in without an account counts as a refusal;
        // without it, the offline test below gets the connection dialog instead.
        online(activity);
        IntentForResult signIn = clickLeaderboard(activity);
        assertEquals("com.google.android.gms.auth.SIGN_IN", signIn.intent.getAction());
        assertEquals(9001, signIn.requestCode);
        backToTheGame();
        assertEquals("1", refusals());
        // A second resume with no new click must not count again: the count stays at 1.
        backToTheGame();
        assertEquals("1", refusals());
    }

    @Test
    public void signingInFromTheButtonOpensTheBoardOnReturn() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        clickLeaderboard(activity);
        GoogleSignIn.signInForTest(new GoogleSignInAccount("id"));
        backToTheGame();
        // The board is started by the resume after sign-in, not by the click, so it is the next
        // activity after the sign-in one.
        IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SCORE, board.intent.getStringExtra("leaderboard_id"));
        assertEquals("0", refusals());
    }

    @Test
    public void offlineTheReturnFromSignInShowsAConnectionErrorAndCountsNoRefusal() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        // No online() call here, so the return from sign-in hits the no-connection path.
        clickLeaderboard(activity);
        backToTheGame();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection to Leaderboard service Failed, Check your internet connection.",
                shadowOf(dialog).getMessage().toString());
        assertEquals("0", refusals());
    }

    @Test
    public void afterTwoRefusalsNoMoreAreCounted() throws Exception {
        // No click at all: a resume with the count already at 2 leaves it at 2.
        game activity = Host.launch("TotalRun", "3", "SignInRefuseNo", "2");
        online(activity);
        backToTheGame();
        assertEquals("2", refusals());
    }
}
