// Stand-in for the B4A runtime (anywheresoftware.b4a, not served by any registry), written for this
// project: a vertical ScrollView holding one inner panel of the given height.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    public void Initialize(BA ba, int innerHeight) {
        ScrollView view = new ScrollView(ba.context);
        BALayout panel = new BALayout(ba.context);
        // The scroll view measures its child with an unspecified height, so the panel takes its minimum.
        panel.setMinimumHeight(innerHeight);
        view.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, innerHeight));
        setObject(view);
        innerInitialize(ba, "");
    }

    public PanelWrapper getPanel() {
        PanelWrapper panel = new PanelWrapper();
        panel.setObject((BALayout) getObject().getChildAt(0));
        return panel;
    }
}
