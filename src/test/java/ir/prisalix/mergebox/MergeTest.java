/*
 * Checks merging, falling and scoring by dropping boxes onto boards built from SavedGame text and
 * watching effects as time moves. launch pauses the Choreographer so animations advance only as
 * settle moves the clock. settle steps 10 ms at a time and records whether each condition held at
 * any step, since score labels and effect panels show only briefly. board and values convert
 * between column arrays and the 35-value column-major text, so expected and actual boards compare
 * as strings.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import anywheresoftware.b4a.objects.LabelWrapper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergeTest {
    /** SavedGame text for the given columns, each listed from row 0 (the bottom) up. */
    static String board(int[]... columns) {
        // Columns outer and rows inner, 5 by 7; missing columns or rows become 0. board({3}) is
        // "3," followed by 34 "0,".
        StringBuilder s = new StringBuilder();
        for (int c = 0; c < 5; c++)
            for (int r = 0; r < 7; r++)
                s.append(c < columns.length && r < columns[c].length ? columns[c][r] : 0).append(',');
        return s.toString();
    }

    /** The board's values in the same form. */
    static String values(game activity) throws Exception {
        // Each box writes its value at its column and row; empty cells stay 0.
        int[][] cells = new int[5][7];
        for (int i = 0; i < activity.activeBoxes.getSize(); i++) {
            box b = (box) activity.activeBoxes.Get(i);
            cells[b.column][b.row] = (int) b.getValue();
        }
        return board(cells);
    }

    /**
     * Host.launch with the clock moving only as the test moves it (Robolectric otherwise runs each
     * animation to its end at once and moves the clock past the Sleeps it overlaps).
     */
    static game launch(String... settings) throws Exception {
        // Must come before Host.launch so start-up animations are stepped too; settle(100) then
        // lets them finish.
        ShadowChoreographer.setPaused(true);
        game activity = Host.launch(settings);
        settle(100);
        return activity;
    }

    /** Moves the clock in 10 ms steps; for each condition, whether it held at some step. */
    static boolean[] settle(int milliseconds, BooleanSupplier... seen) {
        boolean[] held = new boolean[seen.length];
        for (int ms = 0; ms < milliseconds; ms += 10) {
            Host.idleFor(10);
            for (int i = 0; i < seen.length; i++)
                held[i] |= seen[i].getAsBoolean();
        }
        return held;
    }

    /** Touches the column as a user would (down, up) and lets the drop settle. */
    static boolean[] drop(game activity, int column, BooleanSupplier... seen) {
        // Horizontal centre of the column: with a cellSize of 100, column 1 gives x = 150.
        float x = (column + 0.5f) * game.cellSize;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            activity.gamePanel.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0, 0));
        // The drop and any chain of merges get 5000 ms of 10 ms steps.
        return settle(5000, seen);
    }

    static String text(LabelWrapper label) {
        return label.getObject().getText().toString();
    }

    private static BooleanSupplier delta(game activity, String text) {
        return () -> {
            // True if any visible score-effect label reads exactly the given text, for example
            // "+16".
            for (LabelWrapper label : activity.scoreEffects._labels)
                if (label.getVisible() && text(label).equals(text))
                    return true;
            return false;
        };
    }

    private static BooleanSupplier effect(game activity, int string) {
        // True while the effect panel is visible with the language string at the given index; 11
        // and 10 are used below.
        return () -> activity.effects._basepanel.getVisible()
                && text(activity.effects._mainlabel).equals(g._appvars._languagestrings[string]);
    }

    /**
     * A 2 dropped into column 1 lands at row 1, beside the 2s of columns 0 and 2 and above column
     * 1's 2; the chain ends with a single 7 in column 1.
     */
    private static final String TRIPLE_THEN_DOUBLE = board(new int[] {5, 2}, new int[] {2}, new int[] {5, 2});
    private static final String TWO_THREES = board(new int[] {3}, new int[] {3});

    @Test
    public void verticalMergeAddsTwoToTheNewValue() throws Exception {
        game activity = launch("TotalRun", "3", "SavedGame", board(new int[] {3}), "NextNumber", "3",
                "Score", "40", "BestScore", "1000");
        // Score 40 plus the "+16" shown gives 56 in both game.score and the label.
        assertTrue(drop(activity, 0, delta(activity, "+16"))[0]);
        assertEquals(board(new int[] {4}), values(activity));
        assertEquals(56, game.score);
        assertEquals("56", text(activity.scoreLabel));
        // After the drop a new current box waits in the bottom panel.
        assertEquals(activity.bottomPanel.getObject(), activity.currentBox.getPanel().getParent());
    }

    @Test
    public void horizontalMergeLetsBoxesFallAndMergeAgain() throws Exception {
        // A 2 dropped into column 1 merges with the 2s on both sides; the 4 above column 0 falls
        // and merges again, leaving one 5 and 16 + 32 points.
        game activity = launch("TotalRun", "3", "SavedGame", board(new int[] {2, 4}, new int[0], new int[] {2}),
                "NextNumber", "2");
        assertTrue(drop(activity, 1, () -> activity.doubleScoreImages[0].getVisible())[0]);
        assertEquals(board(new int[] {5}), values(activity));
        assertEquals(16 + 32, game.score);
    }

    @Test
    public void tripleThenDoubleMergeIsExcellent() throws Exception {
        game activity = launch("TotalRun", "3", "SavedGame", TRIPLE_THEN_DOUBLE, "NextNumber", "2");
        boolean[] seen = drop(activity, 1, () -> activity.doubleScoreImages[1].getVisible(), effect(activity, 11));
        assertTrue(seen[0]);
        assertTrue(seen[1]);
        assertEquals(board(new int[0], new int[] {7}), values(activity));
        assertEquals(32 + 128, game.score);
    }

    @Test
    public void ratingPromptWhenDueTakesThePlaceOfExcellent() throws Exception {
        // The same drop with Score 20000 meets the rating conditions tested in PromptsTest, so the
        // dialog shows and the Excellent effect does not.
        game activity = launch("TotalRun", "3", "SavedGame", TRIPLE_THEN_DOUBLE, "NextNumber", "2", "Score", "20000");
        assertFalse(drop(activity, 1, effect(activity, 11))[0]);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newRecordShowsOnlyOnceInAGame() throws Exception {
        // The first merge makes 16 points, above BestScore 10, so the effect shows and the best
        // label follows. The second drop (forced to 3) raises the best again without the effect.
        game activity = launch("TotalRun", "3", "SavedGame", TWO_THREES, "NextNumber", "3", "BestScore", "10");
        assertTrue(drop(activity, 0, effect(activity, 10))[0]);
        assertEquals("16", text(activity.bestScoreLabel));
        activity.currentBox.setValue(3);
        assertFalse(drop(activity, 1, effect(activity, 10))[0]);
        assertEquals(16 + 16 + 32, game.score);
    }

    @Test
    public void noNewRecordInAGameThatStartedAtTheBest() throws Exception {
        // Score equal to BestScore at launch: no record effect, though the best label still
        // follows the score to 10 + 16 = 26.
        game activity = launch("TotalRun", "3", "SavedGame", TWO_THREES, "NextNumber", "3", "Score", "10", "BestScore", "10");
        assertFalse(drop(activity, 0, effect(activity, 10))[0]);
        assertEquals("26", text(activity.bestScoreLabel));
    }

    @Test
    public void twentyNeverMergesAndCountsAsAMillion() throws Exception {
        // 19 on 19 makes 20 beside column 1's 20; the two stay apart, "+1M" is shown and M_no goes
        // from 2 to 3.
        game activity = launch("TotalRun", "3", "SavedGame", board(new int[] {19}, new int[] {20}),
                "NextNumber", "19", "M_no", "2");
        assertTrue(drop(activity, 0, delta(activity, "+1M"))[0]);
        assertEquals(board(new int[] {20}, new int[] {20}), values(activity));
        assertEquals(3, game._m_no);
    }
}
