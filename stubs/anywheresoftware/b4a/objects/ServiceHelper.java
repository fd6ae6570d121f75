// Stand-in for the B4A runtime (anywheresoftware.b4a.objects): the starter service comes up before
// any activity goes on, and it hears of uncaught errors first.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** The application whose starter is up: a new process starts with none. */
        private static java.lang.ref.WeakReference<Object> startedIn;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        /**
         * True when the starter service is up and the caller may go on; otherwise starts it and runs
         * afterStart once it is created.
         */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable afterStart, boolean unused) {
            if (startedIn != null && startedIn.get() == activity.getApplicationContext())
                return true;
            waiting.add(afterStart);
            try {
                activity.startService(new Intent(activity, Class.forName(activity.getPackageName() + ".starter")));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return false;
        }

        /** Called by the starter service once its Service_Create ran. */
        public static void starterCreated(final BA starterBA) {
            startedIn = new java.lang.ref.WeakReference<Object>(starterBA.context.getApplicationContext());
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable error) {
                    java.io.StringWriter trace = new java.io.StringWriter();
                    error.printStackTrace(new java.io.PrintWriter(trace));
                    Object crash = starterBA.raiseEvent2(null, true, "application_error", false, error, trace.toString());
                    if (!Boolean.FALSE.equals(crash) && previous != null)
                        previous.uncaughtException(thread, error);
                }
            });
            for (Runnable r : waiting)
                BA.handler.post(r);
            waiting.clear();
        }
    }
}
