/*
 * Entry activity. On its first creation it builds the process-wide BA and runs the process globals
 * of game and g once per process, and every onCreate starts the game activity. When it comes back
 * to the front with g._close_main_module set, it finishes.
 */
package ir.prisalix.mergebox;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;

/**
 * Launcher activity. It sets the process globals once, starts game, and finishes when it is
 * resumed after the user closed the game.
 */
public class main extends Activity {
    public static BA processBA;
    static boolean processGlobalsRun;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (processBA == null)
            processBA = new BA(this.getApplicationContext(), null, null, "ir.prisalix.mergebox", "ir.prisalix.mergebox.main");
        initializeProcessGlobals();
        startActivity(new android.content.Intent(this, game.getObject()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (g._close_main_module)
            finish();
    }

    public static void initializeProcessGlobals() {
        if (processGlobalsRun)
            return;
        // The flag is set before the calls run, so a failure in the globals is never retried; the
        // wrapped exception leaves onCreate.
        processGlobalsRun = true;
        try {
            game._process_globals();
            g._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
