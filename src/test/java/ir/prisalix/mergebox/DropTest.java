/*
 * Robolectric tests that drop the current box by touching the board. Each test launches game
 * through Host.launch with a saved board and a next number, sends a down and up touch at a column,
 * and advances the main looper so the drop animation finishes. It then checks which cell holds the
 * box, the box panel's parent and position, and the count of active boxes.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DropTest {
    // Column 1 holds 5, 6 in rows 0 and 1; column 4 is full; the next box is a 3.
    private static final String BOARD = "0,0,0,0,0,0,0,5,6,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,5,6,5,6,5,6,5,";

    @Test
    public void aDropFillsTheFirstFreeRowAndAFullColumnGivesTheBoxBack() throws Exception {
        game activity = Host.launch("TotalRun", "3", "SavedGame", BOARD, "NextNumber", "3");
        box dropped = activity.currentBox;
        // An x of 1.5 cells is the middle of column 1; rows 0 and 1 are taken, so the box lands in
        // row 2.
        touch(activity.gamePanel.getObject(), 1.5f * game.cellSize, 6.5f * game.cellSize);
        Host.idleFor(3000);
        assertSame(dropped, game._getboxat(1, 2));
        assertEquals(activity.gamePanel.getObject(), dropped.getPanel().getParent());
        // Row 2 sits two cell heights from the top of the game panel.
        assertEquals((int) (2 * game.cellSize), dropped.getPanel().getTop());
        // A new current box has been dealt into the bottom panel.
        assertEquals(activity.bottomPanel.getObject(), activity.currentBox.getPanel().getParent());
        // Column 4 already holds seven boxes, so this drop is refused.
        touch(activity.gamePanel.getObject(), 4.5f * game.cellSize, 6.5f * game.cellSize);
        Host.idleFor(3000);
        assertEquals(activity.bottomPanel.getObject(), activity.currentBox.getPanel().getParent());
        // Nine saved boxes plus the one dropped in column 1; the refused box is not counted.
        assertEquals(10, activity.activeBoxes.getSize());
    }

    @Test
    public void touchesWhileABoxSettlesAreIgnored() throws Exception {
        game activity = Host.launch("TotalRun", "3", "SavedGame", BOARD, "NextNumber", "3");
        box dropped = activity.currentBox;
        touch(activity.gamePanel.getObject(), 1.5f * game.cellSize, 6.5f * game.cellSize);
        // This touch arrives before the looper runs, while the first box is still settling, so it
        // must change nothing.
        touch(activity.gamePanel.getObject(), 3.5f * game.cellSize, 6.5f * game.cellSize);
        Host.idleFor(3000);
        assertSame(dropped, game._getboxat(1, 2));
        // A left edge of one cell width means the box stayed in column 1.
        assertEquals((int) game.cellSize, dropped.getPanel().getLeft());
        assertNull(game._getboxat(3, 0));
        assertEquals(10, activity.activeBoxes.getSize());
    }

    @Test
    public void aTouchBeyondTheBoardsRightEdgeTakesTheLastColumn() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        View bottom = activity.bottomPanel.getObject();
        box dropped = activity.currentBox;
        // the bottom panel is wider than the board: its right end lies past the last column
        touch(bottom, bottom.getWidth() - 1, 10);
        Host.idleFor(3000);
        assertSame(dropped, game._getboxat(4, 0));
    }

    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
