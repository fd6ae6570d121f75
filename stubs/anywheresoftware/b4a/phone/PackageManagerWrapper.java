// Stand-in for the B4A Phone library, written for this project: package queries.
package anywheresoftware.b4a.phone;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PackageManagerWrapper {
    /** The package's launch intent; the wrapper stays uninitialized when it has none. */
    public IntentWrapper GetApplicationIntent(String packageName) {
        IntentWrapper intent = new IntentWrapper();
        intent.setObject(BA.applicationContext.getPackageManager().getLaunchIntentForPackage(packageName));
        return intent;
    }
}
