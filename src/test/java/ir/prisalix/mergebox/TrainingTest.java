/*
 * Drives the training run shown on a launch with no settings. Taps go to the effects base panel at
 * the centre of a cell of the overlay, and the position of the cell image shows which cell comes
 * next. tap waits 3 s of looper time after each touch but press does not, so two presses in a row
 * land while the first step is still running.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainingTest {
    @Test
    public void fourTapsOnTheHandsCellsMergeAndEndWithGoodJob() throws Exception {
        game activity = Host.launch();
        visualeffects effects = activity.effects;
        int cell = effects._cellsize;
        Host.idleFor(3000);
        // A tap on column 4, which is not the cell shown, adds no box.
        tap(activity, 4, 6);
        assertEquals(0, activity.activeBoxes.getSize());
        // The cell image moves through columns 2, 2, 0 and 1 on the bottom row, and each tap hits
        // the cell shown.
        for (int column : new int[] {2, 2, 0, 1}) {
            assertEquals(column * cell, effects._cellimage.getLeft());
            assertEquals(6 * cell, effects._cellimage.getTop());
            tap(activity, column, 6);
        }
        assertEquals("GOOD JOB!", effects._mainlabel.getObject().getText().toString());
        assertEquals(1, activity.activeBoxes.getSize());
        box merged = (box) activity.activeBoxes.Get(0);
        // The four taps end as one box of value 4 in column 1, with a score of 20.
        assertEquals(4, merged.getValue());
        assertEquals(1, merged.column);
        assertEquals("20", activity.scoreLabel.getObject().getText().toString());
    }

    @Test
    public void aSecondTapWhileTheStepIsBusyDoesNotSkipTheNextStep() throws Exception {
        game activity = Host.launch();
        Host.idleFor(3000);
        press(activity, 2, 6);
        // Pressed before the first step finishes. Afterwards only one box exists and the image is
        // on column 2, the cell of the step after the first, so the extra press did not advance
        // the training.
        press(activity, 2, 6);
        Host.idleFor(3000);
        assertEquals(1, activity.activeBoxes.getSize());
        assertEquals(2 * activity.effects._cellsize, activity.effects._cellimage.getLeft());
    }

    /** A finger down and up on the effects panel at the centre of the overlay cell. */
    private static void tap(game activity, int column, int row) {
        press(activity, column, row);
        Host.idleFor(3000);
    }

    private static void press(game activity, int column, int row) {
        visualeffects effects = activity.effects;
        View base = effects._basepanel.getObject();
        // The centre of a cell: with a cellsize of 100, column 2 lies at the overlay's left + 250.
        float x = effects._overlaypanel.getLeft() + (column + 0.5f) * effects._cellsize;
        float y = effects._overlaypanel.getTop() + (row + 0.5f) * effects._cellsize;
        // Both events use time 0 and meta state 0, and a down followed by an up makes one tap.
        base.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        base.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
