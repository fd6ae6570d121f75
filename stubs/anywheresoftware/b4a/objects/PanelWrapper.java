// Stand-in for the B4A runtime (anywheresoftware.b4a, not served by any registry), written for this
// project: a panel is a BALayout, so its children are placed absolutely.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
    public static final int TOUCH_ACTION_DOWN = 0;
    public static final int TOUCH_ACTION_UP = 1;
    public static final int TOUCH_ACTION_MOVE = 2;

    public void Initialize(BA ba, String eventName) {
        BALayout panel = new BALayout(ba.context);
        setObject(panel);
        innerInitialize(ba, eventName);
        // A panel with an event name takes the touches on it, so they do not reach the views behind.
        if (!eventName.isEmpty())
            panel.setClickable(true);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }
}
