package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void mainStartsTheBoardWithTapToPlay() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        assertEquals(5, game.gridColumns);
        assertEquals(7, game.gridRows);
        assertEquals(activity.gamePanel.getWidth(), 5 * game.cellSize, 1);
        assertEquals("Tap To Play", activity.effects._mainlabel.getObject().getText().toString());
        assertTrue(activity.effects._basepanel.getVisible());
        assertEquals(activity.bottomPanel.getObject(), activity.currentBox.getPanel().getParent());
        assertEquals("0", activity.scoreLabel.getObject().getText().toString());
    }
}
