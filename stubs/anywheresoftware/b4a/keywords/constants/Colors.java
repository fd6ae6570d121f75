// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords.constants): colour constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xFF000000;
    public static final int White = 0xFFFFFFFF;
    public static final int DarkGray = 0xFF444444;
    public static final int LightGray = 0xFFCCCCCC;
    public static final int Transparent = 0;

    public static int RGB(int r, int g, int b) {
        return ARGB(255, r, g, b);
    }

    public static int ARGB(int a, int r, int g, int b) {
        return android.graphics.Color.argb(a, r, g, b);
    }
}
