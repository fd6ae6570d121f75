/*
 * Pairs one board tile's panel with its numeric value, which picks the tile image. _initialize
 * builds the BA, runs class_globals, creates the panel and applies the value, so g's tile bitmaps
 * must be drawn first.
 */
package ir.prisalix.mergebox;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One tile of the board. Its panel shows g.blockBitmaps[value]. An uninitialized box stands for "no
 * box" in game's neighbour checks.
 */
public class box extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mergebox.box");
            // htSubs is static, so only the first box loads the sub table; later boxes reuse it.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs on every _initialize, so re-initializing resets all fields and replaces the panel.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public long _value = 0L;
public int column = 0;
public int row = 0;
public boolean hidden = false;
public String _class_globals() throws Exception{
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_value = 0L;
column = 0;
row = 0;
hidden = false;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,long _v,int _size) throws Exception{
innerInitialize(_ba);
_panel.Initialize(ba,"");
setValue(_v);
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  getPanel() throws Exception{
return _panel;
}
public long  getValue() throws Exception{
return _value;
}
public void  setValue(long _v) throws Exception{
_value = _v;
// The long is cast to an int index into the 21-slot array, so values must lie in 0..20.
_panel.SetBackgroundImageNew((android.graphics.Bitmap)(g.blockBitmaps[(int) (_v)].getObject()));
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
