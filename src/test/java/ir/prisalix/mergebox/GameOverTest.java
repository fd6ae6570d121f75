/*
 * Robolectric test of the game-over path. It loads a board with a single free cell, signs a test
 * account in, and drops the last box there. It then checks the game-over flag, the pause menu with
 * the "Game Over" title, the best score saved to Setting.txt and the scores submitted to both
 * leaderboards. After the menu is closed, a further drop must reopen the menu without placing a
 * box.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameOverTest {
    /** 34 boxes where no two neighbours are equal; the top of column 4 is free and a 3 merges with nothing there. */
    static String fullButOne() {
        int[][] columns = new int[5][];
        for (int c = 0; c < 5; c++) {
            // Seven rows in columns 0 to 3 and six in column 4 give 34 boxes.
            columns[c] = new int[c == 4 ? 6 : 7];
            // Vertical neighbours differ by 2 mod 5 and horizontal ones by 1, so no two are equal;
            // column 0 reads 1,3,5,2,4,1,3. Beside the free cell, column 3 row 6 holds 1 and
            // column 4 row 5 holds 5, neither of which is 3.
            for (int r = 0; r < columns[c].length; r++)
                columns[c][r] = (c + 2 * r) % 5 + 1;
        }
        return MergeTest.board(columns);
    }

    @Test
    public void fullBoardOpensTheMenuSavesTheBestAndSubmitsBothScores() throws Exception {
        game activity = MergeTest.launch("TotalRun", "3", "SavedGame", fullButOne(), "NextNumber", "3",
                "Score", "500", "BestScore", "100", "M_no", "2");
        GoogleSignIn.signInForTest(new GoogleSignInAccount("id"));
        // The 35th box fills the last free cell, so no move remains.
        MergeTest.drop(activity, 4);
        assertEquals(35, activity.activeBoxes.getSize());
        assertTrue(game.isGameOver);
        assertTrue(activity.pauseForm._getbasepanel().getVisible());
        assertTrue(activity.pauseForm._title.getVisible());
        assertEquals("Game Over", MergeTest.text(activity.pauseForm._title));
        // Score 500 beats the stored best of 100 and is written back.
        assertEquals("500", File.ReadMap(File.getDirInternal(), "Setting.txt").Get("BestScore"));
        // One leaderboard receives the score of 500 and the other the M_no value of 2.
        assertEquals(500L, (long) LeaderboardsClient.submittedScores().get("CgkIiMmBpvgKEAIQAA"));
        assertEquals(2L, (long) LeaderboardsClient.submittedScores().get("CgkIiMmBpvgKEAIQAQ"));

        activity.pauseForm._btnclose.getObject().performClick();
        assertFalse(activity.pauseForm._getbasepanel().getVisible());
        // With the board full, the drop only brings the menu back; the box count stays at 35.
        MergeTest.drop(activity, 0);
        assertTrue(activity.pauseForm._getbasepanel().getVisible());
        assertTrue(activity.pauseForm._title.getVisible());
        assertEquals(35, activity.activeBoxes.getSize());
    }
}
