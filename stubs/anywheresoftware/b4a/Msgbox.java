// Stand-in for the B4A runtime (anywheresoftware.b4a): keeps the dialogs that are open, so that a
// pausing activity can close them.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    static final ArrayList<Dialog> open = new ArrayList<Dialog>();

    public static void opened(Dialog dialog) {
        open.add(dialog);
    }

    public static void dismissed(Dialog dialog) {
        open.remove(dialog);
    }

    public static void dismiss(boolean includeAsync) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(open))
            d.dismiss();
        open.clear();
    }
}
