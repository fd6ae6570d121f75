/*
 * Shows short "+score" popups from a pool of four labels inside one elevated panel. Initialization
 * builds each label with an animation set that rises, grows and fades late, and stores half-size
 * offsets so a popup can be centred on a point. Each _show_deltascore call runs as a resumable
 * state machine that takes the first hidden label, places it, animates it, sleeps one second, then
 * hides it. If all four labels are visible, the call shows nothing. _initialize must run before
 * _show_deltascore.
 */
package ir.prisalix.mergebox;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class visualeffects2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by all instances and is filled only once, by the first instance to
     * initialize.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The null check lets a repeated initialize reuse the existing BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mergebox.visualeffects2");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs _class_globals, which resets the panel, labels, animations and half
        // sizes.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", visualeffects2.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _labels = null;
public flm.b4a.animationplus.AnimationSet[] _animations = null;
public int _labelhalfwidth = 0;
public int _labelhalfheight = 0;
public ir.prisalix.mergebox.main _main = null;
public ir.prisalix.mergebox.game _game = null;
public ir.prisalix.mergebox.starter _starter = null;
public ir.prisalix.mergebox.g _g = null;
public ir.prisalix.mergebox.httputils2service _httputils2service = null;
public String _class_globals() throws Exception{
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
// The pool size of four must match the loop limit of 3 in _initialize and the _i==4 test in the
// resumable sub.
_labels = new anywheresoftware.b4a.objects.LabelWrapper[(int) (4)];
{
int d0 = _labels.length;
for (int i0 = 0;i0 < d0;i0++) {
_labels[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
_animations = new flm.b4a.animationplus.AnimationSet[(int) (4)];
{
int d0 = _animations.length;
for (int i0 = 0;i0 < d0;i0++) {
_animations[i0] = new flm.b4a.animationplus.AnimationSet();
}
}
;
_labelhalfwidth = (int) (0);
_labelhalfheight = (int) (0);
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel() throws Exception{
return _panel;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
int _i = 0;
flm.b4a.animationplus.AnimationPlusWrapper _trans = null;
flm.b4a.animationplus.AnimationPlusWrapper _myzoom1 = null;
flm.b4a.animationplus.AnimationPlusWrapper _myfade1 = null;
_panel.Initialize(ba,"");
_panel.setElevation((float) (9));
{
final int step9 = 1;
final int limit9 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_labels[_i].Initialize(ba,"");
_labels[_i].setTextColor(__c.Colors.White);
_labels[_i].setGravity(__c.Gravity.CENTER);
_labels[_i].setTypeface(__c.Typeface.LoadFromAssets("mikado_black.otf"));
_labels[_i].setVisible(__c.False);
// Every label starts at 0,0 with a width of 18% and a height of 8% of the screen width, and is
// moved into place only when shown.
_panel.AddView((android.view.View)(_labels[_i].getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (18),ba),__c.PerXToCurrent((float) (8),ba));
_trans = new flm.b4a.animationplus.AnimationPlusWrapper();
_myzoom1 = new flm.b4a.animationplus.AnimationPlusWrapper();
_myfade1 = new flm.b4a.animationplus.AnimationPlusWrapper();
// Each label floats up, grows and fades out at the end
_trans.InitializeTranslate(ba,"",(float) (0),(float) (0),(float) (0),-__c.PerXToCurrent((float) (10),ba));
_trans.setDuration((long) (1000));
// Scales from 1.2 to 2.5 about the label's own centre, so the text grows in place while it rises.
_myzoom1.InitializeScaleCenter(ba,"",(float) (1.2),(float) (1.2),(float) (2.5),(float) (2.5),(android.view.View)(_labels[_i].getObject()));
_myzoom1.setDuration((long) (1000));
_myfade1.InitializeAlpha(ba,"",(float) (1),(float) (0.2));
// A 750 ms offset plus a 250 ms duration makes the fade end at 1000 ms, together with the rise and
// the zoom.
_myfade1.setStartOffset((long) (750));
_myfade1.setDuration((long) (250));
_animations[_i].Initialize(__c.False);
_animations[_i].AddAnimation(_trans);
_animations[_i].AddAnimation(_myzoom1);
_animations[_i].AddAnimation(_myfade1);
 }
};
// Label 0 stands for all four because they share one size. On a 1000 px wide screen a label is 180
// by 80 px, so the halves are 90 and 40.
_labelhalfwidth = (int) (_labels[(int) (0)].getWidth()/(double)2);
_labelhalfheight = (int) (_labels[(int) (0)].getHeight()/(double)2);
return "";
}
public void  _show_deltascore(int _deltascorelog,int _x,int _y) throws Exception{
// Each call gets its own state object, so popups can overlap. A label stays visible while its call
// sleeps, so the next call picks another label.
ResumableSub_Show_DeltaScore rsub = new ResumableSub_Show_DeltaScore(this,_deltascorelog,_x,_y);
rsub.resume(ba, null);
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No sub is handled by name. Only the sender is recorded.
return BA.SubDelegator.SubNotFound;
}
public static class ResumableSub_Show_DeltaScore extends BA.ResumableSub {
public ResumableSub_Show_DeltaScore(ir.prisalix.mergebox.visualeffects2 parent,int _deltascorelog,int _x,int _y) {
this.parent = parent;
this._deltascorelog = _deltascorelog;
this._x = _x;
this._y = _y;
}
ir.prisalix.mergebox.visualeffects2 parent;
int _deltascorelog;
int _x;
int _y;
/**
 * Index of the chosen label. After a full scan with no hidden label it ends at 4.
 */
int _i = 0;
int step5;
int limit5;

// Shows the score on the first hidden label and hides it again after one second
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
step5 = 1;
limit5 = (int) (3);
_i = (int) (0) ;
this.state = 16;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
// A hidden label is free, and state 6 leaves the loop with _i on it. Otherwise state 9 moves on to
// the next index.
if (parent._labels[_i].getVisible()==parent.__c.False) { 
this.state = 6;
}
if (true) break;

case 6:
// a free label was found, leave the loop
this.state = 10;
if (true) break;

case 9:
this.state = 17;
if (true) break;

case 10:
this.state = 15;
// This is reached with _i==4 only when all four labels were visible, and then the popup is
// dropped.
if (_i==4) { 
this.state = 12;
}
if (true) break;

case 12:
this.state = 15;
return;

case 15:
this.state = -1;
// _deltascorelog is used as an index into _blocklabels, so it must lie within that array.
parent._labels[_i].setText(BA.ObjectToCharSequence("+"+ir.prisalix.mergebox.g._appvars._blocklabels[_deltascorelog]));
// Subtracting the half sizes centres the label on (x,y). With x=500 and a half width of 90, left
// becomes 410.
parent._labels[_i].setLeft((int) (_x-parent._labelhalfwidth));
parent._labels[_i].setTop((int) (_y-parent._labelhalfheight));
parent._labels[_i].setVisible(parent.__c.True);
parent._animations[_i].Start((android.view.View)(parent._labels[_i].getObject()));
// Sleep returns control here, and the sub resumes at state 18 after one second.
parent.__c.Sleep(ba,this,(int) (1000));
this.state = 18;
return;
case 18:
this.state = -1;
// Hiding the label puts it back in the pool for later calls.
parent._labels[_i].setVisible(parent.__c.False);
parent._animations[_i].Stop((android.view.View)(parent._labels[_i].getObject()));
if (true) break;

case 16:
this.state = 10;
// This is the loop test. While _i is at most 3, state 3 checks that label. Otherwise state 10
// handles the case where no label was free.
if ((step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5)) this.state = 3;
if (true) break;

case 17:
this.state = 16;
// Advances to the next label and returns to the test in state 16.
_i = (int) (_i + 0 + step5);
if (true) break;
}
}
}
}
}
