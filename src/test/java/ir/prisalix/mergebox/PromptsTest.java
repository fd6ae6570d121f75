/*
 * Tests when the rating prompt appears and what each answer stores, plus the update prompt raised
 * by the server's reply on resume. drop builds a board with only column 2 filled, a next box of 1
 * and BestScore 90000, and drops into column 2. It then idles 4000 ms and empties the
 * started-activity queue, so later checks see only what the answers start. answer clicks a button
 * on the latest dialog after checking that it is showing. settings rereads Setting.txt, where
 * DontAsk5Star and Last_Request_5Star are kept.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromptsTest {
    static final String STORE = "market://details?id=ir.prisalix.mergebox";
    /** Merges 4 times when a 1 falls on it: 4 factors in one drop, +60 points. */
    static final String BIG = "4,3,2,1,0,0,0";

    /** Launches with column 2 holding column (from row 0), next box 1, and drops it into column 2. */
    static void drop(String column, String... settings) throws Exception {
        // Eight fixed entries, then the caller's key/value pairs.
        String[] all = new String[8 + settings.length];
        // Fourteen zeros fill columns 0 and 1, then the given 7 values, then fourteen zeros for
        // columns 3 and 4: 35 values in all.
        String board = "0,0,0,0,0,0,0,0,0,0,0,0,0,0," + column + ",0,0,0,0,0,0,0,0,0,0,0,0,0,0,";
        System.arraycopy(new String[] {"TotalRun", "3", "SavedGame", board, "NextNumber", "1", "BestScore", "90000"}, 0, all, 0, 8);
        System.arraycopy(settings, 0, all, 8, settings.length);
        game activity = Host.launch(all);
        // 2.5 cells is the centre of column 2; y is one cell down from the top.
        float x = 2.5f * game.cellSize;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            activity.gamePanel.getObject().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, game.cellSize, 0));
        // After the idle, the loop that follows drops every intent the launch or the drop started.
        Host.idleFor(4000);
        while (started() != null) ;
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        Host.idle();
    }

    static Map settings() throws Exception {
        return File.ReadMap(File.getDirInternal(), "Setting.txt");
    }

    @Test
    public void aBigDropAsksForARatingAndFiveStarOpensTheStore() throws Exception {
        drop(BIG, "Score", "20000");
        assertEquals(20060, game.score);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Do you like it?"));
        // The first positive answer only leads to a second dialog and starts nothing; the second
        // one opens the store.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(started());
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = started();
        assertEquals(STORE, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("1", settings().Get("DontAsk5Star"));
        // The request time is saved in milliseconds and must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong((String) settings().Get("Last_Request_5Star"))) < 60000);
    }

    @Test
    public void eachOtherAnswerIsSaved() throws Exception {
        // answers in order, then DontAsk5Star and the data of the intent started (null: none)
        Object[][] paths = {
            {new int[] {DialogInterface.BUTTON_NEUTRAL}, "0", null},
            {new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}, "0", null},
            {new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}, "1", "mailto:support@gamestudio.example"},
            {new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEGATIVE}, "1", null}};
        // Each path launches afresh and answers in order. The mail path starts a chooser, so its
        // data is read from the wrapped intent; otherwise nothing is started.
        for (Object[] path : paths) {
            drop(BIG, "Score", "20000");
            for (int button : (int[]) path[0])
                answer(button);
            assertEquals(path[1], settings().Get("DontAsk5Star"));
            assertTrue(Long.parseLong((String) settings().Get("Last_Request_5Star")) > 0);
            Intent intent = started();
            assertEquals(path[2], intent == null ? null : ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        }
    }

    @Test
    public void noRatingPromptUnlessEveryConditionHolds() throws Exception {
        // Three merges add only 28, and this drop gives no prompt.
        drop("3,2,1,0,0,0,0", "Score", "20000");
        assertEquals(20028, game.score);
        drop(BIG, "Score", "9940");
        // 9940 + 60 lands exactly on 10000, which is not enough.
        assertEquals(10000, game.score);
        // A request 7190 s ago is too recent; DontAsk5Star 1 blocks the next drop. None of these
        // four drops showed a dialog.
        drop(BIG, "Score", "20000", "Last_Request_5Star", "" + (System.currentTimeMillis() - 7190 * 1000L));
        drop(BIG, "Score", "20000", "DontAsk5Star", "1");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 9941 + 60 = 10001 with the last request 7210 s ago meets every condition, and the prompt
        // shows.
        drop(BIG, "Score", "9941", "Last_Request_5Star", "" + (System.currentTimeMillis() - 7210 * 1000L));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theServersUpdateFlagAsksOnEachResume() throws Exception {
        Host.launch("TotalRun", "3");
        for (String reply : new String[] {"0,0,0,0,0", "1,0,0,0,0"}) {
            // The reply to Init_Variable is stubbed; a leading 1 makes the next resume show the
            // update dialog, and a leading 0 does not.
            ServerTest.answer("Init_Variable", reply);
            Host.gameController.pause().resume();
            Host.idle();
            assertEquals(reply.startsWith("1"), ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The update dialog's message is language string 28.
        assertEquals(g._appvars._languagestrings[28], shadowOf(dialog).getMessage().toString());
        while (started() != null) ;
        // The queue was emptied just before, so the null below shows that the negative answer
        // started nothing.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started());
        Host.gameController.pause().resume();
        Host.idle();
        // The next resume shows a new dialog, so the negative answer did not stop the asking; the
        // positive answer then opens the store.
        assertTrue(dialog != ShadowAlertDialog.getLatestAlertDialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, started().getDataString());
    }
}
