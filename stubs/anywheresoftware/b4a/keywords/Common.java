// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords, not served by any registry): the
// language's keywords as the generated code calls them, done with Android's own classes.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static final DialogResponse DialogResponse = null;
    public static final TypefaceWrapper Typeface = null;
    public static final File File = null;
    public static final DateTime DateTime = null;
    public static final B4AApplication Application = null;
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static long Round(double value) {
        return Math.round(value);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    /** A random whole number from min up to, not including, max. */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        java.text.NumberFormat format = java.text.NumberFormat.getInstance(BA.cul);
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        format.setGroupingUsed(true);
        return format.format(number);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    /** A percentage of the width of the activity that shows now. */
    public static int PerXToCurrent(float percent, BA ba) {
        android.view.View screen = screen(ba);
        int width = screen != null && screen.getWidth() > 0 ? screen.getWidth() : BA.applicationContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (percent / 100 * width);
    }

    /** A percentage of the height of the activity that shows now. */
    public static int PerYToCurrent(float percent, BA ba) {
        android.view.View screen = screen(ba);
        int height = screen != null && screen.getHeight() > 0 ? screen.getHeight() : BA.applicationContext.getResources().getDisplayMetrics().heightPixels;
        return (int) (percent / 100 * height);
    }

    private static android.view.View screen(BA ba) {
        if (ba.vg != null)
            return ba.vg;
        BA activityBA = (ba.processBA != null ? ba.processBA : ba).activityBA();
        return activityBA == null ? null : activityBA.vg;
    }

    /** The activity that shows now, else the BA's own context. */
    private static Context currentContext(BA ba) {
        if (ba.activity != null && !ba.activity.isFinishing())
            return ba.activity;
        BA activityBA = (ba.processBA != null ? ba.processBA : ba).activityBA();
        return activityBA != null && activityBA.activity != null ? activityBA.activity : ba.context;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        return LoadBitmapSample(dir, fileName, 0, 0);
    }

    /** Loads a bitmap, halving its size while it stays at least maxWidth by maxHeight. */
    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 && maxHeight > 0) {
            options.inJustDecodeBounds = true;
            decode(dir, fileName, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth && options.outHeight / (options.inSampleSize * 2) >= maxHeight)
                options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(dir, fileName, options);
        if (bitmap == null)
            throw new IOException("Error loading bitmap: " + fileName);
        return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), bitmap);
    }

    private static Bitmap decode(String dir, String fileName, BitmapFactory.Options options) throws IOException {
        InputStream in = dir.equals(anywheresoftware.b4a.objects.streams.File.getDirAssets())
                ? BA.applicationContext.getAssets().open(fileName) : new FileInputStream(new java.io.File(dir, fileName));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Starts an Intent, an activity module's class or an activity named by its module name. */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Context context = currentContext(ba);
        Intent intent;
        if (activity instanceof Intent)
            intent = (Intent) activity;
        else if (activity instanceof Class)
            intent = new Intent(context, (Class<?>) activity);
        else
            intent = new Intent(context, Class.forName(context.getPackageName() + "." + String.valueOf(activity).toLowerCase(BA.cul)));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(currentContext(ba));
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Returns at once, before the dialog is answered, unlike B4A's Msgbox, which is modal and
     * blocks until the user closes the dialog; here the answer reaches ba later, in the same way
     * as for MsgboxAsync.
     */
    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        MsgboxAsync(message, title, ba);
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /**
     * Shows a dialog; its answer (a DialogResponse) resumes the sub that waits for "msgbox_result" on
     * ba, or else raises msgbox_result there. Empty button texts show no button.
     */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
                                    CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentContext(ba)).setMessage(message).setTitle(title).setCancelable(cancelable);
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                answer(ba, which);
            }
        };
        if (positive.length() > 0)
            builder.setPositiveButton(positive, answer);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, answer);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, answer);
        if (icon != null && icon.IsInitialized())
            builder.setIcon(new android.graphics.drawable.BitmapDrawable(BA.applicationContext.getResources(), icon.getObject()));
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                answer(ba, anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);
            }
        });
        final Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                anywheresoftware.b4a.Msgbox.dismissed(dialog);
            }
        });
        anywheresoftware.b4a.Msgbox.opened(dialog);
        dialog.show();
    }

    private static void answer(BA ba, int result) {
        BA.ResumableSub waiter = ba.takeMsgboxWaiter();
        if (waiter != null)
            BA.resumeSub(waiter, ba, new Object[]{result});
        else
            ba.raiseEvent2(null, true, "msgbox_result", false, result);
    }

    // ---- resumable subs ----

    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
        ba.rememberFor(rsub);
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                if (!ba.holdWhilePaused(this))
                    BA.resumeSub(rsub, ba, null);
            }
        }, Math.max(0, milliseconds));
    }

    /** Waits for "complete" of the resumable sub in sender, or for "msgbox_result" on ba. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        ba.rememberFor(rsub);
        if (event.equals("complete"))
            ba.waitForCompletion(((ResumableSubWrapper) sender).getObject(), rsub);
        else
            ba.waitForMsgbox(rsub);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
        BA.complete(rsub, value);
    }

    // ---- calling subs of other modules ----

    public static Object CallSubNew(BA ba, Object target, String sub) throws Exception {
        return callSub(target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object argument) throws Exception {
        return callSub(target, sub, argument);
    }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object argument1, Object argument2) throws Exception {
        return callSub(target, sub, argument1, argument2);
    }

    /** Raises the sub on a class instance, or on an activity or service module given by its class; a module that is not running gets nothing. */
    private static Object callSub(Object target, String sub, Object... arguments) throws Exception {
        BA ba = target instanceof B4AClass ? ((B4AClass) target).getBA() : (BA) ((Class<?>) target).getField("processBA").get(null);
        return ba == null ? "" : ba.raiseEvent2(null, true, sub, false, arguments);
    }
}
