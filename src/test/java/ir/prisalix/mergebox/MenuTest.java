/*
 * Exercises the pause menu: opening and closing it, New Game, the sound toggle, and the game-over
 * variant. Each test launches with saved settings, clicks the wrapped views, then reads pauseform
 * fields, game statics and Setting.txt. tap sends a down/up pair to the board at a given x. It
 * then idles 3000 ms so the dropped box can fall and settle.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    private static void tap(game activity, float x) {
        View board = activity.gamePanel.getObject();
        // y is fixed at 10 px; only x picks the column.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        Host.idleFor(3000);
    }

    @Test
    public void pauseButtonOpensTheMenuAndCloseOrATapOutsideHidesIt() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        pauseform menu = activity.pauseForm;
        activity.pauseButton.getObject().performClick();
        assertTrue(menu._basepanel.getVisible());
        // In a normal pause the game-over title stays hidden, and with TotalRun 3 so does the rate
        // button.
        assertFalse(menu._title.getVisible());
        assertFalse(menu._btn5star.getVisible());
        // The banner timer runs only while the menu is open and stops when it closes.
        assertTrue(menu._adbanner._timadv.getEnabled());
        menu._btnclose.getObject().performClick();
        assertFalse(menu._basepanel.getVisible());
        assertFalse(menu._adbanner._timadv.getEnabled());
        activity.pauseButton.getObject().performClick();
        assertTrue(menu._basepanel.getVisible());
        // A click on the base panel itself, outside the buttons, closes the menu like Close does.
        menu._basepanel.getObject().performClick();
        assertFalse(menu._basepanel.getVisible());
    }

    @Test
    public void newGameClearsTheBoardAndScore() throws Exception {
        // Column 0 holds 4 and 2, column 1 holds 5; Score 500 must drop to 0.
        game activity = Host.launch("TotalRun", "3", "Score", "500", "NextNumber", "3",
                "SavedGame", "4,2,0,0,0,0,0,5,0,0,0,0,0,0," + "0,0,0,0,0,0,0,".repeat(3));
        // The first box's view is kept so the test can check that New Game removed it from its
        // parent.
        View box = ((box) activity.activeBoxes.Get(0)).getPanel().getObject();
        activity.pauseButton.getObject().performClick();
        activity.pauseForm._btnnewgame.getObject().performClick();
        assertFalse(activity.pauseForm._basepanel.getVisible());
        assertEquals(0, activity.activeBoxes.getSize());
        assertNull(box.getParent());
        assertEquals(0, game.score);
        assertEquals("0", activity.scoreLabel.getObject().getText().toString());
    }

    @Test
    public void soundButtonFlipsAndKeepsTheSetting() throws Exception {
        pauseform menu = Host.launch("TotalRun", "3", "Sound", "1").pauseForm;
        View sound = menu._btnsound.getObject();
        // Sound 1 shows icon index 1; after the click, both the flag and the icon switch to 0.
        assertSame(menu._soundicon[1].getObject(), ((BitmapDrawable) sound.getBackground()).getBitmap());
        sound.performClick();
        assertEquals(0, g._appvars._soundon);
        assertSame(menu._soundicon[0].getObject(), ((BitmapDrawable) sound.getBackground()).getBitmap());
        assertEquals("0", File.ReadMap(File.getDirInternal(), "Setting.txt").Get("Sound"));
        sound.performClick();
        assertEquals("1", File.ReadMap(File.getDirInternal(), "Setting.txt").Get("Sound"));
    }

    /** The board fills up (game over): the pause button reopens the game-over menu, and New Game plays on. */
    @Test
    public void afterGameOverPauseShowsGameOverAndNewGamePlaysOn() throws Exception {
        StringBuilder full = new StringBuilder();
        // 34 values cycling 1 to 20, then one 0: every cell is full except column 4 row 6. Cells
        // beside each other differ by 1 or 7 positions, so values never match (for example, 8 to
        // the left of the gap and 14 below it), and no merge is possible.
        for (int i = 0; i < 34; i++)
            full.append(i % 20 + 1).append(',');
        game activity = Host.launch("TotalRun", "3", "SavedGame", full + "0,", "NextNumber", "3");
        // The last pixel column falls in column 4; the 3 fills the gap without merging, so the
        // board is full.
        tap(activity, activity.gamePanel.getWidth() - 1);
        assertTrue(game.isGameOver);
        // Close the game-over menu first so the pause button has to reopen it.
        activity.pauseForm._btnclose.getObject().performClick();
        activity.pauseButton.getObject().performClick();
        assertTrue(activity.pauseForm._title.getVisible());
        activity.pauseForm._btnnewgame.getObject().performClick();
        assertEquals(0, activity.activeBoxes.getSize());
        // After New Game a tap at x 10 drops one box into column 0, and the menu stays closed.
        tap(activity, 10);
        assertEquals(1, activity.activeBoxes.getSize());
        assertFalse(activity.pauseForm._basepanel.getVisible());
    }
}
