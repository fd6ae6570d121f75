/*
 * Test helper that plays Android's part for the app under Robolectric. newProcess puts the
 * modules' statics and the sign-in and leaderboard test state back to a fresh process. launch
 * starts main, takes the game intent that main sent and builds game from it, runs pastTheCheck
 * with the given settings, starts any service the app asked for, and then drains the main looper.
 * launchAsShipped does the same without pastTheCheck.
 */
package ir.prisalix.mergebox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Test helper: does Android's part for the app under Robolectric (a new process for each test,
 * the activity and service the app asks for), and begins a test behind the package-name check.
 */
final class Host {
    static ActivityController<main> mainController;
    static ActivityController<game> gameController;
    /**
     * Captured when the class loads, before any test replaces it, so newProcess can put it back.
     */
    private static final Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** A new process: the modules' statics as they are before anything ran. */
    static void newProcess() throws Exception {
        // Clears StarterHelper's private startedIn so that the next launch treats the starter as
        // not yet created.
        java.lang.reflect.Field started = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class.getDeclaredField("startedIn");
        started.setAccessible(true);
        started.set(null, null);
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
        game.processBA = null;
        game.mostCurrent = null;
        game.isFirst = true;
        game.afterFirstLayout = false;
        game.previousOne = null;
        main.processBA = null;
        main.processGlobalsRun = false;
        starter.processBA = null;
        // Leaderboard submissions and the signed-in account are test state that would otherwise
        // carry over from one test to the next.
        LeaderboardsClient.submittedScores().clear();
        GoogleSignIn.signInForTest(null);
    }

    /** Launches main as shipped: the package-name check in variables._initialize stays in force. */
    static game launchAsShipped() throws Exception {
        newProcess();
        startMainAndGame();
        startRequestedService();
        idle();
        return gameController.get();
    }

    /**
     * Launches main, then the game and the starter it asks for, and does what _initialize does past
     * the check before activity_create runs. settings are key, value pairs put in Setting.txt first.
     */
    static game launch(String... settings) throws Exception {
        newProcess();
        startMainAndGame();
        // Runs after game is set up but before the starter starts and queued main-thread work
        // runs, so those steps see the settings and globals it writes.
        pastTheCheck(gameController.get(), settings);
        startRequestedService();
        idle();
        return gameController.get();
    }

    private static void startMainAndGame() {
        mainController = Robolectric.buildActivity(main.class).setup();
        // main's onCreate started game; that intent is reused so game is built the way the app
        // asked for it.
        Intent gameIntent = shadowOf(mainController.get()).getNextStartedActivity();
        gameController = Robolectric.buildActivity(game.class, gameIntent).setup();
    }

    static void startRequestedService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // If no service was requested, nothing starts.
        if (service != null)
            Robolectric.buildService(starter.class, service).create().startCommand(0, 1);
    }

    /** _initialize runs and refuses (the package name's hash is not 6015); its work past the check follows, in order. */
    static void pastTheCheck(game activity, String... settings) throws Exception {
        // Builds the BA that _initialize would give the activity, tied to its layout and to game's
        // process BA.
        BA activityBA = new BA(activity, activity.layout, game.processBA, "ir.prisalix.mergebox", "ir.prisalix.mergebox.game");
        ActivityWrapper wrapper = new ActivityWrapper(activityBA, "activity");
        g._appvars._initialize(game.processBA, wrapper);
        if (settings.length > 0) {
            Map map = new Map();
            map.Initialize();
            // Pairs are read two at a time, so "TotalRun","3" stores TotalRun as 3; an odd count
            // throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < settings.length; i += 2)
                map.Put(settings[i], settings[i + 1]);
            // Written before _load_setting below so that the loaded settings include these values.
            File.WriteMap(File.getDirInternal(), "Setting.txt", map);
        }
        g._get_init_variable(activityBA);
        g._appvars._load_setting();
        g._get_device_info(activityBA);
        g._create_bmpblocks(activityBA);
        g._appvars._textsizecalibrator = g._calc_textsizecalibrator(activityBA, wrapper);
        // The format must be set before DateParse reads the date string on the next line.
        DateTime.setDateFormat("MM/dd/yyyy");
        if (DateTime.getNow() < DateTime.DateParse("09/03/2023"))
            g._appvars._before_market_checking = true;
        g._update_bitmapresize_f(activityBA);
    }

    static void idle() {
        // Runs only the tasks already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long milliseconds) {
        // Also moves the clock forward, so delayed tasks such as drop animations run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }
}
