/*
 * Each of five rounds starts at most one pending activity and one pending service that the app
 * asked for, then advances the main looper by one second. The last activity built is the one
 * drawn. Any throwable ends the loop, but the screenshot is still taken of whatever activity was
 * shown last.
 */
package ir.prisalix.mergebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start, not part of the test run: launches main as Android would, with Robolectric as
 * the host (it starts what the app asks it to start and runs the main looper for some seconds),
 * prints what happened and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Sends log output to stdout so the run prints what the app logged.
        ShadowLog.stream = System.out;
        Activity shown = Robolectric.buildActivity(main.class).setup().get();
        try {
            for (int second = 0; second < 5; second++) {
                // getNextStartedActivity removes the intent it returns, so each request is started
                // only once.
                Intent activity = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (activity != null) {
                    System.out.println("host: starting " + activity.getComponent().getClassName());
                    // Built with the app's own intent, so the intent's extras reach the activity.
                    shown = Robolectric.buildActivity(Class.forName(activity.getComponent().getClassName()).asSubclass(Activity.class), activity).setup().get();
                }
                Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                if (service != null) {
                    System.out.println("host: starting service " + service.getComponent().getClassName());
                    // Whatever class the intent names, the service built is starter. It is created
                    // and then given one start command with start id 1.
                    Robolectric.buildService(starter.class, service).create().startCommand(0, 1);
                }
                // One second of looper time per round, five seconds in all.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        } catch (Throwable error) {
            System.out.println("host: the app stopped: " + error);
            error.printStackTrace(System.out);
        }
        View screen = shown.getWindow().getDecorView();
        // Sized from the decor view, so the view must already be laid out. A width or height of 0
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("host: screenshot of " + shown.getClass().getSimpleName() + " written to target/screen.png");
    }
}
