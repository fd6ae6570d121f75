// Stand-in for the Google Play Games leaderboards client (not reachable here): keeps submitted scores in memory.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import java.util.LinkedHashMap;
import java.util.Map;

public class LeaderboardsClient {
    /**
     * Static, so every client and account shares one map, while real scores are kept per player on
     * the server.
     */
    private static final Map<String, Long> SCORES = new LinkedHashMap<>();

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** Leaderboard id -> last score submitted; tests read and may clear it. */
    public static Map<String, Long> submittedScores() {
        return SCORES;
    }

    public void submitScore(String leaderboardId, long score) {
        if (account == null) throw new IllegalStateException("not signed in");
        // Keeps the last score submitted even when it is worse, whereas a real leaderboard keeps
        // the player's best score by the leaderboard's score order.
        SCORES.put(leaderboardId, score);
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        if (account == null) return Task.forFailure(new Exception("not signed in"));
        SCORES.put(leaderboardId, score);
        return Task.forResult(new ScoreSubmissionData(leaderboardId, score));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (account == null) return Task.forFailure(new Exception("not signed in"));
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
                .putExtra("leaderboard_id", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        if (account == null) return Task.forFailure(new Exception("not signed in"));
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD"));
    }
}
