// Stand-in for Google Play Games score submission data (not reachable here): the leaderboard id and score.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
    private final String leaderboardId;
    private final long score;

    public ScoreSubmissionData(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public long getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "ScoreSubmissionData{leaderboardId=" + leaderboardId + ", score=" + score + "}";
    }
}
