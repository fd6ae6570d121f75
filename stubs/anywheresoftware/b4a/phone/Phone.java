// Stand-in for the B4A Phone library, written for this project: device information.
package anywheresoftware.b4a.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The named setting from Settings.Secure, else Settings.System, else "". */
    public static String GetSettings(String name) {
        ContentResolver resolver = BA.applicationContext.getContentResolver();
        String value = Settings.Secure.getString(resolver, name);
        if (value == null)
            value = Settings.System.getString(resolver, name);
        return value == null ? "" : value;
    }

    public static String GetNetworkOperatorName() {
        TelephonyManager tm = telephonyManager();
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** "CONNECTED", "CONNECTING", "SUSPENDED" or "DISCONNECTED". */
    public static String GetDataState() {
        TelephonyManager tm = telephonyManager();
        if (tm == null)
            return "DISCONNECTED";
        switch (tm.getDataState()) {
            case TelephonyManager.DATA_CONNECTED:
                return "CONNECTED";
            case TelephonyManager.DATA_CONNECTING:
                return "CONNECTING";
            case TelephonyManager.DATA_SUSPENDED:
                return "SUSPENDED";
            default:
                return "DISCONNECTED";
        }
    }

    private static TelephonyManager telephonyManager() {
        return (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static class PhoneIntents {
        /** An ACTION_VIEW intent for the uri, for Common.StartActivity. */
        public static Intent OpenBrowser(String uri) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
    }
}
