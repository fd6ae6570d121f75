// Stand-in for the B4A RuntimePermissions library, written for this project.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.File;

public class RuntimePermissions {
    /** The app's own external files folder plus subFolder, made if missing; the internal folder when there is no external one. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        File base = BA.applicationContext.getExternalFilesDir(null);
        if (base == null)
            base = BA.applicationContext.getFilesDir();
        File dir = subFolder == null || subFolder.length() == 0 ? base : new File(base, subFolder);
        dir.mkdirs();
        return dir.toString();
    }
}
