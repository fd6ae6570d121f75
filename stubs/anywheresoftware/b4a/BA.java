// Stand-in for the B4A runtime (anywheresoftware.b4a, not served by any registry): the context of a
// module. It finds a module's subs by name, raises events on them and carries resumable subs.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    public static final Locale cul = Locale.US;

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public final String className;
    /** The object whose subs are raised: a class instance, or null for a module's static subs. */
    private final Object target;
    public HashMap<String, Method> htSubs;
    /** The resumable sub that waits for the next message box answer on this BA. */
    ResumableSub msgboxWaiter;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean isActivityPaused = true;
        Exception lastException;
        /** Resumable subs of an activity that were due while it was paused. */
        final java.util.ArrayList<Runnable> heldWhilePaused = new java.util.ArrayList<Runnable>();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** A sub that can wait (Sleep, Wait For) and be resumed later. */
    public abstract static class ResumableSub {
        public int state;
        boolean completed;
        BA lastBA;
        ResumableSub waiter;
        BA waiterBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public static void resumeSub(ResumableSub rsub, BA ba, Object[] result) {
        try {
            rsub.resume(ba, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The BA that a sub's own completion falls back to when nothing waits for it. */
    public void rememberFor(ResumableSub rsub) {
        rsub.lastBA = this;
    }

    public void waitForCompletion(ResumableSub child, ResumableSub waiter) {
        child.waiter = waiter;
        child.waiterBA = this;
    }

    public void waitForMsgbox(ResumableSub waiter) {
        msgboxWaiter = waiter;
    }

    public ResumableSub takeMsgboxWaiter() {
        ResumableSub waiter = msgboxWaiter;
        msgboxWaiter = null;
        return waiter;
    }

    /**
     * Completes rsub with value: after the current message, the sub that waits for it resumes with
     * the value, or else its module's complete sub is raised.
     */
    public static void complete(final ResumableSub rsub, final Object value) {
        if (rsub.completed)
            return;
        rsub.completed = true;
        handler.post(new Runnable() {
            public void run() {
                if (rsub.waiter != null)
                    resumeSub(rsub.waiter, rsub.waiterBA, new Object[]{value});
                else if (rsub.lastBA != null && value != null)
                    rsub.lastBA.raiseEvent2(null, true, "complete", false, value);
            }
        });
    }

    /** The BA of an activity or service module; processBA is null for the module's own process BA. */
    public BA(Context context, BALayout vg, BA processBA, String notUsedPackage, String className) {
        if (processBA == null)
            applicationContext = context.getApplicationContext();
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.className = className;
        this.target = null;
        if (processBA != null) {
            this.htSubs = processBA.htSubs;
            sharedProcessBA.heldWhilePaused.clear();
        }
    }

    /** The BA of a class instance, made from the BA of the module that creates it. */
    public BA(BA parentBA, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = parentBA.context;
        this.activity = parentBA.activity;
        this.vg = parentBA.vg;
        this.processBA = parentBA.processBA != null ? parentBA.processBA : parentBA;
        this.sharedProcessBA = parentBA.sharedProcessBA;
        this.className = className;
        this.target = target;
        this.htSubs = htSubs;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    /** The activity BA of this process, while an activity shows. */
    public BA activityBA() {
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        return ref == null ? null : ref.get();
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        if (!allowDuringPause && target == null && activity != null && isActivityPaused())
            return null;
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(cul));
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
                                              final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
        if (!paused) {
            for (Runnable r : sharedProcessBA.heldWhilePaused)
                handler.post(r);
            sharedProcessBA.heldWhilePaused.clear();
        }
    }

    /** While an activity is paused, what it would run now waits until it resumes. */
    public boolean holdWhilePaused(Runnable r) {
        if (!isActivityPaused() || sharedProcessBA.activityBA == null)
            return false;
        sharedProcessBA.heldWhilePaused.add(r);
        return true;
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    /**
     * An empty body in this stub, so any activity result is dropped; the B4A runtime instead hands
     * the result to the object that started the activity with that request code.
     */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    /**
     * Always false in this stub, whereas the B4A runtime reports whether the app is running in the
     * shell mode of its rapid debugger.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    // ---- conversions used by the generated code ----

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o instanceof Number ? NumberToString((Number) o) : o);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Number)
            return NumberToString((Number) o);
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number && !(o instanceof Double || o instanceof Float))
            return ((Number) o).longValue();
        return (long) ObjectToNumber(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    private static String NumberToString(Number n) {
        if (n instanceof Double || n instanceof Float)
            return NumberToString(n.doubleValue());
        return String.valueOf(n.longValue());
    }

    /** Whole numbers have no fraction: 2.0 is "2". */
    public static String NumberToString(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
            return String.valueOf((long) value);
        return String.valueOf(value);
    }

    public static String NumberToString(float value) {
        return NumberToString((double) value);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    /** The index of the first value that equals test, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number
                    ? ((Number) test).doubleValue() == ((Number) v).doubleValue() : test.equals(v))
                return i;
        }
        return -1;
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }
}
