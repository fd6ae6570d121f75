/*
 * Checks that pausing the game writes the board, the score and the next number to Setting.txt in
 * the internal files dir, and that a game activity built afterwards shows them again. It also
 * checks that a full board, or a saved board that can't be read, leads to an empty board with
 * score 0. pauseAndReopen is the step the tests share: pause through Host's controller, set up a
 * new game activity, let it settle, then read game.mostCurrent.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveRestoreTest {
    /** Pauses the game, then creates a new game activity in the same process. */
    private static game pauseAndReopen() {
        Host.gameController.pause();
        Robolectric.buildActivity(game.class).setup();
        MergeTest.settle(100);
        return game.mostCurrent;
    }

    @Test
    public void pauseSavesTheGameAndANewActivityRestoresIt() throws Exception {
        game activity = MergeTest.launch("TotalRun", "3", "SavedGame", MergeTest.board(new int[] {3}), "NextNumber", "3",
                "Score", "40");
        MergeTest.drop(activity, 0);
        // Captured before the pause, so the check at the end compares the restored next box with
        // the one shown when the game was saved.
        long next = activity.currentBox.getValue();
        game reopened = pauseAndReopen();
        Map saved = File.ReadMap(File.getDirInternal(), "Setting.txt");
        assertEquals(MergeTest.board(new int[] {4}), saved.Get("SavedGame"));
        // Starting from 40, merging the dropped 3 into the saved 3 to make a 4 adds 16, which
        // gives 56.
        assertEquals("56", saved.Get("Score"));
        assertEquals(String.valueOf(next), saved.Get("NextNumber"));

        assertEquals(MergeTest.board(new int[] {4}), MergeTest.values(reopened));
        assertEquals("56", MergeTest.text(reopened.scoreLabel));
        assertEquals(next, reopened.currentBox.getValue());
    }

    @Test
    public void fullBoardStartsFreshAndKeepsTheBest() throws Exception {
        game activity = MergeTest.launch("TotalRun", "3", "SavedGame", GameOverTest.fullButOne(), "NextNumber", "3",
                "Score", "500", "BestScore", "100");
        MergeTest.drop(activity, 4);
        game reopened = pauseAndReopen();
        // A board left full after the drop is saved as the empty string. The reopened game then
        // has no boxes and a score of 0, and its best is 500, the launch score, which replaced the
        // saved best of 100.
        assertEquals("", File.ReadMap(File.getDirInternal(), "Setting.txt").Get("SavedGame"));
        assertEquals(0, reopened.activeBoxes.getSize());
        assertEquals("0", MergeTest.text(reopened.scoreLabel));
        assertEquals("500", MergeTest.text(reopened.bestScoreLabel));
    }

    @Test
    public void unreadableSavedBoardStartsFresh() throws Exception {
        // Replacing the first "0" of the encoded board with "x" makes it unreadable, and the
        // launch then ignores the saved score of 40 as well.
        String broken = MergeTest.board(new int[] {3, 5}).replaceFirst("0", "x");
        game activity = MergeTest.launch("TotalRun", "3", "SavedGame", broken, "Score", "40", "BestScore", "1000");
        assertEquals(0, activity.activeBoxes.getSize());
        assertEquals("0", MergeTest.text(activity.scoreLabel));
    }
}
