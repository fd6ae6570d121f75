// Stand-in for the B4A runtime (anywheresoftware.b4a, not served by any registry), written for this
// project: a HorizontalScrollView holding one inner panel of the given width.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    public void Initialize(BA ba, int innerWidth, String eventName) {
        HorizontalScrollView view = new HorizontalScrollView(ba.context);
        BALayout panel = new BALayout(ba.context);
        // The scroll view measures its child with an unspecified width, so the panel takes its minimum.
        panel.setMinimumWidth(innerWidth);
        view.addView(panel, new FrameLayout.LayoutParams(innerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        setObject(view);
        innerInitialize(ba, eventName);
    }

    public PanelWrapper getPanel() {
        PanelWrapper panel = new PanelWrapper();
        panel.setObject((BALayout) getObject().getChildAt(0));
        return panel;
    }
}
