/*
 * Checks the range of values game._calc_new_number draws against the boxes on the board, and the
 * fixed values dealt on a first run. board replaces activeBoxes with boxes in row 0. draws calls
 * the generator many times and keeps the smallest and largest, so the bound checks rely on the
 * spread being reached within that many draws.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NextValueTest {
    /** Puts boxes of the given values in row 0 of columns 0, 1, ..., built as _load_game builds them. */
    private static void board(game activity, int... values) throws Exception {
        activity.activeBoxes.Clear();
        for (int column = 0; column < values.length; column++) {
            box b = new box();
            // Built with the cell size as the loader does; only column is set, so row stays at its
            // default.
            b._initialize(activity.activityBA, values[column], (int) game.cellSize);
            b.column = column;
            activity.activeBoxes.Add(b);
        }
    }

    /** The smallest and the largest of many draws. */
    private static long[] draws(int count) throws Exception {
        // Starting at opposite extremes lets the first draw set both bounds.
        long[] range = {Long.MAX_VALUE, Long.MIN_VALUE};
        for (int i = 0; i < count; i++) {
            long value = game._calc_new_number();
            range[0] = Math.min(range[0], value);
            range[1] = Math.max(range[1], value);
        }
        return range;
    }

    private static final String TWENTY_AND_SIXTEEN = MergeTest.board(new int[] {20}, new int[] {16});

    @Test
    public void nextValueKeepsWithinTheBoardsLimits() throws Exception {
        game activity = Host.launch("TotalRun", "3", "SavedGame", TWENTY_AND_SIXTEEN);
        long[] range = draws(3000);
        // With 20 and 16 on the board, the lowest draw is 20 - 11 = 9 and none is above 19.
        assertEquals(20 - 11, range[0]);
        assertTrue(range[1] <= 19);
        board(activity, 16, 3);
        // With 16 and 3, nothing below 3 is drawn.
        assertEquals(3, draws(300)[0]);
        board(activity, 5, 1);
        // With 5 and 1, the highest draw is 5.
        assertEquals(5, draws(300)[1]);
    }

    @Test
    public void firstRunDealsOneOneTwoTwo() throws Exception {
        // No TotalRun means a first run: the current box is 1, the next draws are 1, 2, 2, then
        // values of 9 or more with a 20 on the board.
        game activity = Host.launch("SavedGame", TWENTY_AND_SIXTEEN);
        assertEquals(1, activity.currentBox.getValue());
        assertEquals(1, game._calc_new_number());
        assertEquals(2, game._calc_new_number());
        assertEquals(2, game._calc_new_number());
        assertTrue(game._calc_new_number() >= 9);
    }
}
