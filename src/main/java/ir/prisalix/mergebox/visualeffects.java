/*
 * Draws a touch-catching overlay above the game board that runs a guided tutorial, full-panel text
 * messages and short score animations. The owner calls _initialize with itself as event target,
 * then _after_addview to place the overlay inside the base panel and derive the cell size, and
 * _getbasepanel exposes the base panel so it can be placed in a layout. Each show method sets
 * _mode and makes the base panel visible, and the touch handler reads _mode to decide whether a
 * tap advances the tutorial, dismisses a message or is ignored. Timed steps run as resumable subs
 * whose Sleep calls hand control back to the message loop between steps.
 */
package ir.prisalix.mergebox;

import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class visualeffects extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first innerInitialize fills it and each later
     * BA is built with it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;

    /**
     * Receives the ClickCell calls made by the tutorial; set to the caller passed to _initialize.
     */
    public Object _eventtarget = null;

    public PanelWrapper _basepanel = null;
    public PanelWrapper _overlaypanel = null;
    /**
     * Pixel width of one board cell inside the overlay; it stays 0 until _after_addview runs, so
     * the training image sizes and hand positions depend on that call coming first.
     */
    public int _cellsize = 0;
    // 0 = idle, 1 = training, 2 = message, 3 = score effect
    public int _mode = 0;
    public ImageViewWrapper _handimage = null;
    public ImageViewWrapper _cellimage = null;
    public CanvasWrapper.BitmapWrapper _handframe1 = null;
    public CanvasWrapper.BitmapWrapper _handframe2 = null;
    /**
     * Column and row, in cells, of the cell the tutorial wants tapped; hand and highlight
     * positions are these values times _cellsize.
     */
    public int _target_x = 0;
    public int _target_y = 0;
    /**
     * Current tutorial step, starting at 1; each accepted tap adds one, and reaching 5 ends the
     * tutorial.
     */
    public int _target_id = 0;
    /**
     * Loop condition of the hand animation; clearing it lets a running loop exit at its next
     * check.
     */
    public boolean _handenabled = false;
    /**
     * True for 600 ms after each accepted tutorial tap, and taps on the target during that time
     * are dropped.
     */
    public boolean _busy = false;
    public LabelWrapper _mainlabel = null;
    public LabelWrapper _sublabel = null;
    public main _main = null;
    public game _game = null;
    public starter _starter = null;
    public g _g = null;
    public httputils2service _httputils2service = null;

    /**
     * Creates the BA only on first use and loads the shared sub table once, then resets all
     * globals through _class_globals, by reflection in shell mode and by a raised event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mergebox.visualeffects");
            if (htSubs == null) {
                ba.loadHtSubs(getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            getClass().getMethod("_class_globals", visualeffects.class).invoke(this, new Object[]{null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * No sub is dispatched by name here: it stores the sender and always reports SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Adds the overlay to the base panel at the given rectangle and sizes cells so that
     * gridColumns cells span the overlay width, e.g. an overlay 700 px wide with 7 columns gives
     * 100 px cells; the int cast drops any remainder.
     */
    public String _after_addview(int _left,int _top,int _width,int _height) throws Exception{
        _basepanel.AddView((View)(_overlaypanel.getObject()),_left,_top,_width,_height);
        _cellsize = (int) (_overlaypanel.getWidth()/(double)game.gridColumns);
        return "";
    }

    /**
     * Each call starts a new, independent hand loop that runs until _handenabled is false.
     */
    public void _animate_hand() throws Exception{
new ResumableSub_Animate_Hand(this).resume(ba, null);
}
    /**
     * Replaces every view and bitmap with a fresh, uninitialized wrapper and clears the counters
     * and flags, so _initialize must follow before any view is used.
     */
    public String _class_globals() throws Exception{
_eventtarget = new Object();
_basepanel = new PanelWrapper();
_overlaypanel = new PanelWrapper();
_cellsize = 0;
_mode = 0;
_handimage = new ImageViewWrapper();
_cellimage = new ImageViewWrapper();
_handframe1 = new CanvasWrapper.BitmapWrapper();
_handframe2 = new CanvasWrapper.BitmapWrapper();
_target_x = 0;
_target_y = 0;
_target_id = 0;
_handenabled = false;
_busy = false;
_mainlabel = new LabelWrapper();
_sublabel = new LabelWrapper();
return "";
}
public PanelWrapper _getbasepanel() throws Exception{
return _basepanel;
}
/**
 * Must run before the other methods: it binds the BA, creates the base panel with event prefix
 * pnlBase so its touches reach _pnlbase_touch, and builds the overlay with two centered bold
 * labels at a placeholder 100x100 size that the show methods lay out again.
 */
public String  _initialize(BA ba__,Object _mcaller) throws Exception{
innerInitialize(ba__);
_eventtarget = _mcaller;
_basepanel.Initialize(ba,"pnlBase");
// Stays hidden until one of the show methods needs it.
_basepanel.setVisible(__c.False);
_basepanel.setElevation((float) (10));
_overlaypanel.Initialize(ba,"");
_mainlabel.Initialize(ba,"");
_mainlabel.setGravity(__c.Gravity.CENTER);
_mainlabel.setTypeface(g._appvars._boldfont.getObject());
_overlaypanel.AddView((View)(_mainlabel.getObject()),(int) (0),(int) (0),(int) (100),(int) (100));
_sublabel.Initialize(ba,"");
_sublabel.setGravity(__c.Gravity.CENTER);
_sublabel.setTypeface(g._appvars._boldfont.getObject());
_overlaypanel.AddView((View)(_sublabel.getObject()),(int) (0),(int) (0),(int) (100),(int) (100));
return "";
}
/**
 * Receives touch events of the base panel; the resumable sub does all the work.
 */
public void  _pnlbase_touch(int _action,float _x,float _y) throws Exception{
new ResumableSub_pnlBase_Touch(this,_action,_x,_y).resume(ba, null);
}
/**
 * Restarts the hand loop only while the tutorial is running; in any other mode it does nothing.
 */
public String _resumehandiftraining() throws Exception{
if (_mode == 1) {
_animate_hand();
}
return "";
}
public void  _show_bigscore(int _totalfact) throws Exception{
new ResumableSub_Show_BigScore(this,_totalfact).resume(ba, null);
}
/**
 * Shows the localized strings at indexes 8 and 9 on a translucent dark overlay in message mode, so
 * the next tap fades them out.
 */
public String  _show_greatjob() throws Exception{
_mode = (int) (2);
_overlaypanel.setColor(__c.Colors.ARGB((int) (180),(int) (30),(int) (40),(int) (50)));
_basepanel.setVisible(__c.True);
_mainlabel.setText(BA.ObjectToCharSequence(g._appvars._languagestrings[(int) (8)]));
// Text size scales with the panel's share of the screen width, since PerXToCurrent(100) is the
// full width. A full-width panel gives 6.6 times _textsizecalibrator.
_mainlabel.setTextSize((float) ((g._appvars._textsizecalibrator*6.6*_basepanel.getWidth())/(double)__c.PerXToCurrent((float) (100),ba)));
// The main label sits 10% of screen width in from the left, spans the overlay width minus 20% of
// screen width, and its box, 20% of screen width tall, ends at the overlay's vertical middle.
_mainlabel.SetLayout(__c.PerXToCurrent((float) (10),ba),(int) (_overlaypanel.getHeight()/(double)2-__c.PerXToCurrent((float) (20),ba)),(int) (_overlaypanel.getWidth()-__c.PerXToCurrent((float) (20),ba)),__c.PerXToCurrent((float) (20),ba));
_sublabel.setText(BA.ObjectToCharSequence(g._appvars._languagestrings[(int) (9)]));
_sublabel.setTextSize((float) ((g._appvars._textsizecalibrator*3*_basepanel.getWidth())/(double)__c.PerXToCurrent((float) (100),ba)));
// The sub label starts 10% of screen width below the main label's top, so the two boxes overlap by
// half their height.
_sublabel.SetLayout(__c.PerXToCurrent((float) (10),ba),(int) (_mainlabel.getTop()+__c.PerXToCurrent((float) (10),ba)),(int) (_overlaypanel.getWidth()-__c.PerXToCurrent((float) (20),ba)),__c.PerXToCurrent((float) (20),ba));
return "";
}
public void  _show_newrecord() throws Exception{
new ResumableSub_Show_NewRecord(this).resume(ba, null);
}
/**
 * Same message-mode setup as _show_greatjob, but with a single label whose box is centered on the
 * overlay's middle and which pulses.
 */
public String  _show_tap2play() throws Exception{
flm.b4a.animationplus.AnimationPlusWrapper _a = null;
_mode = (int) (2);
_overlaypanel.setColor(__c.Colors.ARGB((int) (180),(int) (30),(int) (40),(int) (50)));
_basepanel.setVisible(__c.True);
_mainlabel.setText(BA.ObjectToCharSequence(g._appvars._languagestrings[(int) (7)]));
_mainlabel.setTextSize((float) ((g._appvars._textsizecalibrator*5)*_basepanel.getWidth()/(double)__c.PerXToCurrent((float) (100),ba)));
_mainlabel.SetLayout(__c.PerXToCurrent((float) (10),ba),(int) (_overlaypanel.getHeight()/(double)2-__c.PerXToCurrent((float) (10),ba)),(int) (_overlaypanel.getWidth()-__c.PerXToCurrent((float) (20),ba)),__c.PerXToCurrent((float) (20),ba));
_a = new flm.b4a.animationplus.AnimationPlusWrapper();
// Scales the label from 0.9 to 1.2 around its center over 800 ms, then back down because of
// REVERSE.
_a.InitializeScaleCenter(ba,"",(float) (0.9),(float) (0.9),(float) (1.2),(float) (1.2),_mainlabel.getObject());
_a.setDuration((long) (800));
// The message pulses forever and stays up until a mode 2 tap removes it.
_a.setRepeatCount(android.view.animation.Animation.INFINITE);
_a.setRepeatMode(android.view.animation.Animation.REVERSE);
_a.Start((android.view.View)(_mainlabel.getObject()));
return "";
}
/**
 * Starts the tutorial: loads two hand frames and a cell highlight, adds both as cell-sized image
 * views on the overlay, sets the first target to column 2, row 6, and starts the hand loop. Each
 * call adds new views, and _cellsize must already be set.
 */
public String  _show_training() throws Exception{
_mode = (int) (1);
_basepanel.setVisible(__c.True);
_handframe1 = __c.LoadBitmap(__c.File.getDirAssets(),"img_Hand1.webp");
_handframe2 = __c.LoadBitmap(__c.File.getDirAssets(),"img_Hand2.webp");
_cellimage.Initialize(ba,"");
_cellimage.setGravity(__c.Gravity.FILL);
_cellimage.SetBackgroundImageNew(__c.LoadBitmap(__c.File.getDirAssets(),"img_HashCell.webp").getObject());
_overlaypanel.AddView((View)(_cellimage.getObject()),(int) (0),(int) (0),_cellsize,_cellsize);
_handimage.Initialize(ba,"");
_handimage.setGravity(__c.Gravity.FILL);
_overlaypanel.AddView((View)(_handimage.getObject()),(int) (0),(int) (0),_cellsize,_cellsize);
_target_id = (int) (1);
_target_x = (int) (2);
_target_y = (int) (6);
_handenabled = __c.True;
_animate_hand();
return "";
}
// Moves the hand onto the target cell again and again while the hand is enabled.
public static class ResumableSub_Animate_Hand extends BA.ResumableSub {
public ResumableSub_Animate_Hand(visualeffects parent) {
this.parent = parent;
}
visualeffects parent;

/**
 * State 1 tests _handenabled, state 3 slides the hand in, state 5 swaps frames, and state 6 loops
 * back; each Sleep returns from resume, and the sub continues at the state stored just after the
 * call.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1: {
return;
            }
case 0:
    state = 1;
    if (true) break;

case 1:
    this.state = 4;
    if (parent._handenabled) {
        this.state = 3;
    }
    if (true) break;

case 3:
    this.state = 1;
    parent._handimage.SetBackgroundImageNew(parent._handframe1.getObject());
    // The hand starts one cell right of and one cell above the target, e.g. target (2, 6) with 100
    // px cells puts it at (300, 500) before it slides to (200, 600) over 1500 ms.
    parent._handimage.setLeft((parent._target_x + 1) * parent._cellsize);
    parent._handimage.setTop((parent._target_y - 1) * parent._cellsize);
    parent._handimage.SetLayoutAnimated((int) (1500),parent._target_x * parent._cellsize,parent._target_y * parent._cellsize,parent._cellsize,parent._cellsize);
    // The highlight jumps straight onto the target without animation.
    parent._cellimage.setLeft(parent._target_x * parent._cellsize);
    parent._cellimage.setTop(parent._target_y * parent._cellsize);
    parent.__c.Sleep(ba,this,(int) (1500));
    this.state = 5;
    return;
case 5:
    this.state = 1;
    // The second frame is held for 500 ms, so one full cycle lasts about 2 s.
    parent._handimage.SetBackgroundImageNew(parent._handframe2.getObject());
    parent.__c.Sleep(ba,this,(int) (500));
    this.state = 6;
    return;
case 6:
    this.state = 1;
    if (true) break;

case 4:
    this.state = -1;
    if (true) return ;
            }
        }
    
}
}
/**
 * Score message in mode 3 on a transparent overlay: the text stands still for 2 s, then grows from
 * 1 to 3 times over an 1800 ms cycle and is hidden after 1300 ms, partway through the first
 * growth, before the animation is stopped.
 */
public static class ResumableSub_Show_NewRecord extends BA.ResumableSub {
public ResumableSub_Show_NewRecord(visualeffects parent) {
this.parent = parent;
}
visualeffects parent;
flm.b4a.animationplus.AnimationPlusWrapper _a = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1: {
return;
            }
case 0:
    state = 1;
    parent._overlaypanel.setColor(parent.__c.Colors.Transparent);
    parent._mode = (int) (3);
    parent._basepanel.setVisible(parent.__c.True);
    parent._mainlabel.setText(BA.ObjectToCharSequence(g._appvars._languagestrings[(int) (10)]));
    parent._mainlabel.setTextSize((float) ((g._appvars._textsizecalibrator*3.8*parent._basepanel.getWidth())/(double)parent.__c.PerXToCurrent((float) (100),ba)));
    parent._mainlabel.SetLayout(parent.__c.PerXToCurrent((float) (10),ba),(int) (parent._overlaypanel.getHeight()/(double)2-parent.__c.PerXToCurrent((float) (10),ba)),(int) (parent._overlaypanel.getWidth()-parent.__c.PerXToCurrent((float) (20),ba)),parent.__c.PerXToCurrent((float) (20),ba));
    parent.__c.Sleep(ba,this,(int) (2000));
    this.state = 2;
    return;
case 2:
    this.state = 4;
    _a = new flm.b4a.animationplus.AnimationPlusWrapper();
    _a.InitializeScaleCenter(ba,"",(float) (1),(float) (1),(float) (3),(float) (3),parent._mainlabel.getObject());
    _a.setDuration((long) (1800));
    _a.setRepeatCount(android.view.animation.Animation.INFINITE);
    _a.setRepeatMode(android.view.animation.Animation.REVERSE);
    _a.Start((android.view.View)(parent._mainlabel.getObject()));
    parent.__c.Sleep(ba,this,(int) (1300));
    this.state = 5;
    return;
case 5:
    this.state = 4;
    parent._basepanel.setVisible(parent.__c.False);
    flm.b4a.animationplus.AnimationPlusWrapper.Stop((android.view.View)(parent._mainlabel.getObject()));
    if (true) break;

case 4:
    this.state = -1;
    if (true) return ;
            }
        }
    
}
}
/**
 * Like the new-record sub but with no initial pause: the text grows for 1000 ms, starts shrinking,
 * and is hidden and stopped 1100 ms in, so about 100 ms of the shrink is seen.
 */
public static class ResumableSub_Show_BigScore extends BA.ResumableSub {
public ResumableSub_Show_BigScore(visualeffects parent,int _totalfact) {
this.parent = parent;
this._totalfact = _totalfact;
}
visualeffects parent;
int _totalfact;
flm.b4a.animationplus.AnimationPlusWrapper _a = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1: {
return;
            }
case 0:
    state = 1;
    parent._overlaypanel.setColor(parent.__c.Colors.Transparent);
    parent._mode = (int) (3);
    parent._basepanel.setVisible(parent.__c.True);
    parent._mainlabel.setText(BA.ObjectToCharSequence(g._appvars._languagestrings[(int) (11)]));
    parent._mainlabel.setTextSize((float) ((g._appvars._textsizecalibrator*5.6*parent._basepanel.getWidth())/(double)parent.__c.PerXToCurrent((float) (100),ba)));
    parent._mainlabel.SetLayout(parent.__c.PerXToCurrent((float) (10),ba),(int) (parent._overlaypanel.getHeight()/(double)2-parent.__c.PerXToCurrent((float) (10),ba)),(int) (parent._overlaypanel.getWidth()-parent.__c.PerXToCurrent((float) (20),ba)),parent.__c.PerXToCurrent((float) (20),ba));
_a = new flm.b4a.animationplus.AnimationPlusWrapper();
_a.InitializeScaleCenter(ba,"",(float) (1),(float) (1),(float) (3),(float) (3),parent._mainlabel.getObject());
_a.setDuration((long) (1000));
_a.setRepeatCount(android.view.animation.Animation.INFINITE);
_a.setRepeatMode(android.view.animation.Animation.REVERSE);
_a.Start((android.view.View)(parent._mainlabel.getObject()));
parent.__c.Sleep(ba,this,(int) (1100));
this.state = 2;
return;
case 2:
this.state = 1;
parent._basepanel.setVisible(parent.__c.False);
flm.b4a.animationplus.AnimationPlusWrapper.Stop((android.view.View)(parent._mainlabel.getObject()));
if (true) break;

case 1:
this.state = -1;
if (true) return ;
            }
        }
    
}
}
/**
 * Tap handler as a state machine: only finger-up events go on, mode 1 sends taps to the tutorial,
 * mode 2 dismisses the message, and mode 0 or 3 ends without effect.
 */
public static class ResumableSub_pnlBase_Touch extends BA.ResumableSub {
public ResumableSub_pnlBase_Touch(visualeffects parent,int _action,float _x,float _y) {
this.parent = parent;
this._action = _action;
this._x = _x;
this._y = _y;
}
visualeffects parent;
int _action;
float _x;
float _y;
flm.b4a.animationplus.AnimationPlusWrapper _scaleanimation = null;
flm.b4a.animationplus.AnimationPlusWrapper _alphaanimation = null;
flm.b4a.animationplus.AnimationSet _animationset = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1: {
return;
            }
case 0:
    state = 1;
    if (true) break;

case 1:
    this.state = 6;
    // Any action other than UP returns at state 3, so a press or move never counts as a tap.
    if (_action!=parent._basepanel.TOUCH_ACTION_UP) { 
        this.state = 3;
    };
    if (true) break;

case 3:
    this.state = 6;
    if (true) return ;
    if (true) break;

case 6:
    this.state = 7;
    if (true) break;

case 7:
    this.state = 32;
    if (parent._mode==1) { 
        this.state = 9;
    }
    else {
        if (parent._mode==2) { 
            this.state = 31;
        }}
    if (true) break;

case 9:
    this.state = 10;
    // convert to overlay coordinates
    _x = (float) (_x-parent._overlaypanel.getLeft());
    _y = (float) (_y-parent._overlaypanel.getTop());
if (true) break;

case 10:
// only a touch on the target cell counts
this.state = 29;
// Floor of coordinate over cell size gives the cell index, e.g. x 250 and y 640 with 100 px cells
// map to column 2, row 6.
if (parent.__c.Floor(_x/(double)parent._cellsize)==parent._target_x && parent.__c.Floor(_y/(double)parent._cellsize)==parent._target_y) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
// A tap on the target during the 600 ms cooldown is dropped without advancing the step.
if (parent._busy==parent.__c.True) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
if (true) return ;
if (true) break;

case 18:
this.state = 19;
// Hands the overlay-relative coordinates to the owner's ClickCell before the step counter moves
// on.
parent.__c.CallSubNew3(ba,parent._eventtarget,"ClickCell",(Object)(_x),(Object)(_y));
parent._target_id = (int) (parent._target_id+1);
if (true) break;

case 19:
// next training step
this.state = 28;
// With the counter already raised, the targets go (2, 6), (2, 6) again, (0, 6), (1, 6), and the
// tap that reaches 5 ends the tutorial, so four taps are accepted in total; any other value leaves
// the target unchanged.
if (parent._target_id == 2) {
this.state = 21;
} else if (parent._target_id == 3) {
this.state = 23;
} else if (parent._target_id == 4) {
this.state = 25;
} else if (parent._target_id == 5) {
this.state = 27;
}
if (true) break;

case 21:
this.state = 28;
parent._target_x = (int) (2);
parent._target_y = (int) (6);
 if (true) break;

case 23:
this.state = 28;
parent._target_x = (int) (0);
parent._target_y = (int) (6);
 if (true) break;

case 25:
this.state = 28;
parent._target_x = (int) (1);
parent._target_y = (int) (6);
 if (true) break;

case 27:
// training finished
this.state = 28;
// Clearing the flag ends the hand loop at its next check, and mode 0 keeps further taps away from
// the tutorial during the 1700 ms pause.
parent._handenabled = parent.__c.False;
parent._handimage.setVisible(parent.__c.False);
parent._cellimage.setVisible(parent.__c.False);
parent._mode = (int) (0);
parent.__c.Sleep(ba,this,(int) (1700));
this.state = 33;
return;
case 33:
this.state = 28;
// After the pause, switches to the great-job messages, which set mode 2 so the next tap dismisses
// them.
parent._show_greatjob();
 if (true) break;

case 28:
this.state = 29;
// Every accepted tap, the last one included, passes through here and blocks the target for 600 ms.
parent._busy = parent.__c.True;
parent.__c.Sleep(ba,this,(int) (600));
this.state = 34;
return;
case 34:
this.state = 29;
parent._busy = parent.__c.False;
 if (true) break;

case 29:
this.state = 32;
if (true) break;

case 31:
// message mode: zoom and fade out the message, then hide
this.state = 32;
_scaleanimation = new flm.b4a.animationplus.AnimationPlusWrapper();
_alphaanimation = new flm.b4a.animationplus.AnimationPlusWrapper();
_animationset = new flm.b4a.animationplus.AnimationSet();
// Scaling to 5 times and fading to 0.2 alpha share one 400 ms set, and the matching sleep hides
// the panel just as the animation ends.
_scaleanimation.InitializeScaleCenter(ba,"",(float) (1),(float) (1),(float) (5),(float) (5),parent._mainlabel.getObject());
_alphaanimation.InitializeAlpha(ba,"",(float) (1),(float) (0.2));
_animationset.Initialize(parent.__c.True);
_animationset.AddAnimation(_scaleanimation);
_animationset.AddAnimation(_alphaanimation);
_animationset.setDuration((long) (400));
_animationset.Start((android.view.View)(parent._mainlabel.getObject()));
parent.__c.Sleep(ba,this,(int) (400));
this.state = 35;
return;
case 35:
this.state = 32;
// Only the base panel is hidden; _mode stays 2.
parent._basepanel.setVisible(parent.__c.False);
 if (true) break;

case 32:
this.state = -1;
if (true) return ;
            }
        }
    
}
}
}
