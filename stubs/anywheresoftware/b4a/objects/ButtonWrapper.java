// Stand-in for the B4A runtime (anywheresoftware.b4a, not served by any registry), written for this
// project: a button is an android.widget.Button; the game gives it a background image.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends ViewWrapper<Button> {
    public void Initialize(BA ba, String eventName) {
        setObject(new Button(ba.context));
        innerInitialize(ba, eventName);
    }
}
