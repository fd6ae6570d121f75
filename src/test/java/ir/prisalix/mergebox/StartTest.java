/*
 * Checks the first screens: the layout and labels of the game after a launch with saved runs, the
 * colour of tile 12, and the training hand on a launch with no settings. It also checks that main
 * stays open while game is only paused, and that main finishes once the game activity itself has
 * finished.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void mainStartsTheBoardWithTapToPlay() throws Exception {
        game activity = Host.launch("TotalRun", "3", "BestScore", "120");
        assertEquals(5, game.gridColumns);
        assertEquals(7, game.gridRows);
        // A delta of 1 allows for rounding: the panel is 5 columns by 7 rows of cellSize.
        assertEquals(activity.gamePanel.getWidth(), 5 * game.cellSize, 1);
        assertEquals(activity.gamePanel.getHeight(), 7 * game.cellSize, 1);
        assertEquals("Tap To Play", activity.effects._mainlabel.getObject().getText().toString());
        assertTrue(activity.effects._basepanel.getVisible());
        // The next box sits in the bottom panel, not on the board.
        assertEquals(activity.bottomPanel.getObject(), activity.currentBox.getPanel().getParent());
        View top = activity.topPanel.getObject();
        // The title is the top panel's first child, and the score, best, pause and leaderboard
        // views share that same parent.
        assertEquals("Merge Box", ((TextView) ((ViewGroup) top).getChildAt(0)).getText().toString());
        assertEquals("0", activity.scoreLabel.getObject().getText().toString());
        assertEquals("120", activity.bestScoreLabel.getObject().getText().toString());
        assertEquals(top, activity.scoreLabel.getObject().getParent());
        assertEquals(top, activity.bestScoreLabel.getObject().getParent());
        assertEquals(top, activity.pauseButton.getObject().getParent());
        assertEquals(top, activity.leaderboardButton.getObject().getParent());
    }

    /** Tile 12 (4096) is hue 330, red-magenta: a colour beyond 255 would wrap into the blue. */
    @Test
    public void tileTwelveIsRedMagenta() throws Exception {
        Host.launch("TotalRun", "3");
        // Pixel (12, 64) is sampled from the tile's bitmap. For hue 330, which lies between
        // magenta at 300 and red at 360, red must be highest, then blue, then green.
        int edge = g.blockBitmaps[12].getObject().getPixel(12, 64);
        assertTrue(Color.red(edge) > Color.blue(edge) && Color.blue(edge) > Color.green(edge));
    }

    @Test
    public void theVeryFirstRunShowsTheTrainingHandInstead() throws Exception {
        game activity = Host.launch();
        // 1.6 s of looper time lets the hand appear before the checks below.
        Host.idleFor(1600);
        visualeffects effects = activity.effects;
        assertTrue(effects._basepanel.getVisible());
        assertEquals("", effects._mainlabel.getObject().getText().toString());
        assertEquals(effects._overlaypanel.getObject(), effects._handimage.getObject().getParent());
        // The hand points at column 2 and row 6, the bottom row of the 7.
        assertEquals(2 * effects._cellsize, effects._handimage.getLeft());
        assertEquals(6 * effects._cellsize, effects._handimage.getTop());
    }

    @Test
    public void mainStartsGameAndFinishesOnlyAfterTheUserClosedIt() throws Exception {
        Host.newProcess();
        main first = Robolectric.buildActivity(main.class).setup().get();
        // main's first act is to start game.
        assertEquals(game.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        game activity = Host.launch("TotalRun", "3");
        Host.gameController.pause();
        // Cycling main's pause and resume while game is only paused must leave main running.
        Host.mainController.pause().resume();
        assertFalse(Host.mainController.get().isFinishing());
        Host.gameController.resume();
        Host.idle();
        // Once game itself has finished, the same pause and resume cycle makes main finish.
        activity.finish();
        Host.gameController.pause();
        Host.mainController.pause().resume();
        assertTrue(Host.mainController.get().isFinishing());
    }
}
