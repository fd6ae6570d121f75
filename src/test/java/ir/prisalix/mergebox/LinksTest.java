/*
 * Checks the intents the game starts from the pause menu, the about dialog, the banner strip and
 * the share button. next pops the application's started-activity queue, chosen unwraps a chooser,
 * and assertView checks action, data and target package. resolve registers a handler with the
 * package manager so lookups for that intent succeed. Dialog answers click a button and then idle
 * so the click's posted work runs before the queue is read.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinksTest {
    private static Intent next() {
        // Returns null once the queue is empty, which the tests use to prove that nothing was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent a chooser offers. */
    private static Intent chosen() {
        // Fails the test unless the next intent is a chooser, then returns the intent it wraps in
        // EXTRA_INTENT.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertView(String uri, String app, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertEquals(app, intent.getPackage());
    }

    private static AlertDialog about(game activity) {
        // Clicks the about button directly, without opening the menu first, and returns whatever
        // dialog was shown last.
        activity.pauseForm._btnabout.getObject().performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.idle();
    }

    private static void resolve(Intent intent, String packageName) {
        // A minimal ResolveInfo with package name and activity name packageName + ".Main" is
        // enough for the package manager to report a handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void rateAndMoreGamesOpenThePlayStore() throws Exception {
        // TotalRun 5 with Score 30000 is a setup in which the rate button is visible; MenuTest
        // sees it hidden with TotalRun 3.
        game activity = Host.launch("TotalRun", "5", "Score", "30000", "NextNumber", "3",
                "SavedGame", "0,0,0,0,0,0,0,".repeat(5));
        View rate = activity.pauseForm._btn5star.getObject();
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        assertView("market://details?id=ir.prisalix.mergebox", "com.android.vending", next());
        activity.pauseForm._btnmoregames.getObject().performClick();
        assertView("market://search?q=pub:GameStudio", "com.android.vending", next());
    }

    @Test
    public void withoutThePlayStoreABannerOpensTheWebPage() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        // With checkActivities on, starting an intent that nothing resolves throws. The store
        // intent then fails, and only the registered web URL can open. The one toast counted below
        // comes with that fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=ir.samplegames.mench";
        resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "browser");
        activity.pauseButton.getObject().performClick();
        activity.pauseForm._adbanner._arr_img[0].getObject().performClick();
        assertView(web, null, next());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aboutOpensTheSupportContact() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        AlertDialog dialog = about(activity);
        // With TotalRun 3 the negative (rating) button is not shown; the next test, with TotalRun
        // 5, uses it.
        assertNotEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@gamestudio.example", mail.getDataString());
    }

    @Test
    public void aboutFromTheSixthRunAlsoOffersRatingAndOkOpensNothing() throws Exception {
        game activity = Host.launch("TotalRun", "5");
        // Drops whatever launch started, so next() sees only what the dialog buttons start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        answer(about(activity), DialogInterface.BUTTON_NEGATIVE);
        assertView("market://details?id=ir.prisalix.mergebox", "com.android.vending", next());
        answer(about(activity), DialogInterface.BUTTON_NEUTRAL);
        // The neutral button only closes the dialog: the queue stays empty.
        assertNull(next());
    }

    @Test
    public void aboutInPersianModeOpensTelegram() throws Exception {
        game activity = Host.launch("TotalRun", "3", "CountryCode", "IR");
        answer(about(activity), DialogInterface.BUTTON_POSITIVE);
        assertView("tg://resolve?domain=GameStudio", null, next());
    }

    @Test
    public void bannerStripMovesEveryFiveSecondsAndOpensTheGameOrItsStorePage() throws Exception {
        game activity = Host.launch("TotalRun", "3");
        moregamesbanner strip = activity.pauseForm._adbanner;
        activity.pauseButton.getObject().performClick();
        // Slot positions before the strip's timer runs: image 0 in the first slot, image 7 in the
        // last.
        int first = strip._arr_img[0].getLeft(), last = strip._arr_img[7].getLeft();
        // 8000 ms covers one five-second step: image 0 wraps to the last slot, image 1 takes the
        // first, and image 2 sits one _bstride to its right.
        Host.idleFor(8000);
        assertEquals(last, strip._arr_img[0].getLeft());
        assertEquals(first, strip._arr_img[1].getLeft());
        assertEquals(first + strip._bstride, strip._arr_img[2].getLeft());
        // At 13000 ms a second step has run, so image 2 has reached the first slot.
        Host.idleFor(5000);
        assertEquals(first, strip._arr_img[2].getLeft());
        // Image 0's game has no launcher registered, so its click opens the store details page.
        strip._arr_img[0].getObject().performClick();
        assertView("market://details?id=ir.samplegames.mench", "com.android.vending", next());
        // Registering a launcher intent for image 4's package makes that game count as installed,
        // so its click starts the game itself.
        resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("ir.samplegames.connect"), "ir.samplegames.connect");
        strip._arr_img[4].getObject().performClick();
        assertEquals("ir.samplegames.connect", next().getComponent().getPackageName());
    }

    @Test
    public void shareSendsTheScreenOrElseTheAppLink() throws Exception {
        // A saved board and score so the shared text has a score in it; "1,234" below is 1234 with
        // digit grouping.
        game activity = Host.launch("TotalRun", "3", "Score", "1234", "NextNumber", "3",
                "SavedGame", "0,0,0,0,0,0,0,".repeat(5));
        activity.pauseButton.getObject().performClick();
        activity.pauseForm._btnshare.getObject().performClick();
        // The menu hides before the screen is captured, so it is not in the image.
        assertFalse(activity.pauseForm._basepanel.getVisible());
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1,234"));
        assertEquals(Uri.parse("content://ir.prisalix.mergebox.provider/files/shared/base.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared/base.png");
        Bitmap screen = BitmapFactory.decodeFile(png.getPath());
        // The captured image has the decor view's width, so it is a capture of the whole window.
        assertEquals(activity.getWindow().getDecorView().getWidth(), screen.getWidth());
        // Delete the image and its folder, then create a plain file where the folder was, so the
        // next capture has no folder to write into.
        png.delete();
        png.getParentFile().delete();
        png.getParentFile().createNewFile();
        activity.pauseForm._btnshare.getObject().performClick();
        // With no image the share falls back to plain text ending in the app's store web link.
        Intent link = chosen();
        assertEquals("text/plain", link.getType());
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=ir.prisalix.mergebox"));
    }
}
