/*
 * Builds and drives a pause-menu overlay: a dimmed full-screen panel holding a centred form of
 * icon buttons and labelled buttons, a title above it and an optional banner at the bottom.
 * `_initialize` must run first, because `innerInitialize` allocates every wrapper through
 * `class_globals` before the views are built. `_setmenustate` shows the overlay and `_hidepanel`
 * hides it. Button handlers either act directly through `g`, which opens store pages, sends server
 * events and saves settings, or forward a named sub to `_eventtarget` through `CallSubNew`. The
 * About dialog and the game-over sound run as resumable state machines that suspend on a dialog
 * result or a sleep. State is shared through `g._appvars`: the sound flag, the run count, the
 * language strings and the fonts.
 */
package ir.prisalix.mergebox;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements `SubDelegator` so the runtime can call the leaderboard and share handlers by name
 * through `callSub`.
 */
public class pauseform extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache mapping sub names to methods, shared by every instance and filled only on the
     * first initialization.
     */
    private static HashMap<String, Method> htSubs;
	public Common __c = null;
	/**
	 * Receiver of forwarded events; set from the `_initialize` argument, replacing the placeholder
	 * object created in `class_globals`.
	 */
	public Object _eventtarget = null;
	/**
	 * Root overlay that holds the form, the close button, the title and the banner; showing or
	 * hiding it shows or hides the whole menu.
	 */
	public PanelWrapper _basepanel = null;
	public PanelWrapper _formpanel = null;
	public ButtonWrapper _btnclose = null;
	public ButtonWrapper _btnabout = null;
	public ButtonWrapper _btn5star = null;
	public ButtonWrapper _btnsound = null;
	public ButtonWrapper _btnnewgame = null;
	public ButtonWrapper _btnleaderboard = null;
	public ButtonWrapper _btnshare = null;
	public ButtonWrapper _btnmoregames = null;
	public LabelWrapper _title = null;
	public CanvasWrapper.BitmapWrapper _shadebmp = null;
	public CanvasWrapper.BitmapWrapper _shadebmp2 = null;
	/**
	 * Two background bitmaps for the sound button, indexed directly by `_appvars._soundon`, so
	 * that value must stay 0 or 1.
	 */
	public CanvasWrapper.BitmapWrapper[] _soundicon = null;
	/**
	 * Cached text size for the long buttons; 0 means it has not been measured yet.
	 */
	public float _textsize = 0f;
	public moregamesbanner _adbanner = null;
	/**
	 * Stays 0 until `_initialize` sets it, so building buttons before that would give zero-sized
	 * bitmaps.
	 */
	public float _scaler = 0f;
	public ir.prisalix.mergebox.main _main = null;
	public ir.prisalix.mergebox.game _game = null;
	public ir.prisalix.mergebox.starter _starter = null;
	public ir.prisalix.mergebox.g _g = null;
	public ir.prisalix.mergebox.httputils2service _httputils2service = null;

    /**
     * Creates the `BA` context only once per instance, loads the sub table on the first instance
     * only, then runs `class_globals` to allocate the fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mergebox.pauseform");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode `class_globals` is invoked by reflection; otherwise it is raised as an
        // event through the `BA` context.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ir.prisalix.mergebox.pauseform.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * Records a server event with code -6 carrying the total run count, then opens the store page for
 * this package in mode 1.
 */
public String  _btn5star_click() throws Exception{
g._add_event_server(ba,(int) (-6),g._appvars._totalruns);
g.openStorePage(ba,g._appvars._appstoreid,anywheresoftware.b4a.keywords.Common.Application.getPackageName(),(int) (1));
return "";
}
/**
 * Starts the About dialog coroutine; the first `resume` runs until the `WaitFor` and returns, and
 * the dialog result later resumes it.
 */
public void  _btnabout_click() throws Exception{
ResumableSub_btnAbout_Click rsub = new ResumableSub_btnAbout_Click(this);
rsub.resume(ba, null);
}
/**
 * Its fields hold the dialog's locals so they survive the suspension between showing the box and
 * reading its result.
 */
public static class ResumableSub_btnAbout_Click extends BA.ResumableSub {
public ResumableSub_btnAbout_Click(ir.prisalix.mergebox.pauseform parent) {
this.parent = parent;
}
ir.prisalix.mergebox.pauseform parent;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bullet = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cnv = null;
anywheresoftware.b4a.objects.CSBuilder _smsg = null;
String _spositive = "";
String _snegative = "";
String _scancel = "";
int _fivestar = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    // Each case sets the next state and breaks back into the loop; state -1 ends the routine, and
    // a `return` after `WaitFor` or `Sleep` suspends it.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
// small round bitmap used as a bullet in front of each paragraph
_bullet = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bullet.InitializeMutable((int) (10),(int) (10));
_cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cnv.Initialize2((android.graphics.Bitmap)(_bullet.getObject()));
// A radius-5 circle centred at (5, 5) fills the 10×10 bitmap; the canvas is then dropped and only
// the bitmap is kept.
_cnv.DrawCircle((float) (5),(float) (5),(float) (5),(int) (0xff7eef83),anywheresoftware.b4a.keywords.Common.True,(float) (0));
_cnv = (anywheresoftware.b4a.objects.drawable.CanvasWrapper) anywheresoftware.b4a.keywords.Common.Null;
_smsg = new anywheresoftware.b4a.objects.CSBuilder();
_smsg.Initialize();
_smsg.Typeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.DEFAULT).Append(BA.ObjectToCharSequence("  "));
// The bullet is scaled to 2×2 layout units; `Pop` closes only the `Color` span, leaving the
// typeface span from the line above open.
_smsg.Image((android.graphics.Bitmap)(_bullet.getObject()),(int) (parent._scaler*2),(int) (parent._scaler*2),anywheresoftware.b4a.keywords.Common.True).Color((int) (0xffff8080)).Append(BA.ObjectToCharSequence("  "+anywheresoftware.b4a.keywords.Common.Application.getLabelName()+"  ")).Pop();
_smsg.Append(BA.ObjectToCharSequence(g._appvars._languagestrings[(int) (17)]));
_smsg.Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"  "));
_smsg.Image((android.graphics.Bitmap)(_bullet.getObject()),(int) (parent._scaler*2),(int) (parent._scaler*2),anywheresoftware.b4a.keywords.Common.True).Color((int) (0xfff9f0a2)).Append(BA.ObjectToCharSequence("  "+g._appvars._languagestrings[(int) (18)])).Pop();
// `_fivestar` offsets the values sent for the positive and cancel answers; it becomes 10 only when
// the run count reaches 6.
_fivestar = (int) (0);
if (true) break;

case 1:
state = 4;
// With fewer than 6 runs, case 3 is skipped, so there is no third paragraph and `_snegative` stays
// empty.
if (g._appvars._totalruns>=6) { 
state = 3;
}if (true) break;

case 3:
state = 4;
_snegative = g._appvars._languagestrings[(int) (20)];
_smsg.Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"  "));
_smsg.Image((android.graphics.Bitmap)(_bullet.getObject()),(int) (parent._scaler*2),(int) (parent._scaler*2),anywheresoftware.b4a.keywords.Common.True).Color((int) (0xffaef5ff)).Append(BA.ObjectToCharSequence("  "+g._appvars._languagestrings[(int) (19)])).Pop();
// Example: with 7 runs, a positive answer sends 11 and a cancel sends 13; with 3 runs, they send 1
// and 3.
_fivestar = (int) (10);
 if (true) break;

case 4:
state = 5;
;
// Closes the typeface span opened before the first bullet; `PopAll` then closes anything still
// open before the text is taken.
_smsg.Pop();
_smsg.Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Example Games (2019)"+anywheresoftware.b4a.keywords.Common.CRLF+"info@games.example"));
_smsg.PopAll();
_spositive = g._appvars._languagestrings[(int) (21)];
_scancel = g._appvars._languagestrings[(int) (22)];
// The box has an empty title, three button texts and no icon, and the final `False` makes it
// non-cancelable; `WaitFor` then suspends until `msgbox_result` arrives.
anywheresoftware.b4a.keywords.Common.Msgbox2Async((java.lang.CharSequence)(_smsg.getObject()),BA.ObjectToCharSequence(""),_spositive,_scancel,_snegative,(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),ba,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 13;
return;
case 13:
this.state = 5;
// `result[0]` holds the dialog response, which is compared against the `DialogResponse` constants
// below.
_result = (Integer) result[0];
;
if (true) break;

case 5:
state = 12;
// The positive, negative and any other response each lead to their own case, and all three end at
// case 12.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
state = 7;
}else if(_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
state = 9;
}else {
state = 11;
}if (true) break;

case 7:
state = 12;
// Positive: sends event -8 with `_fivestar + 1`, then opens the support contact.
g._add_event_server(ba,(int) (-8),(int) (_fivestar+1));
g.openSupportContact(ba);
 if (true) break;

case 9:
state = 12;
// Negative: sends a fixed 2 regardless of `_fivestar`, then opens the store page in mode 1.
g._add_event_server(ba,(int) (-8),(int) (2));
g.openStorePage(ba,g._appvars._appstoreid,anywheresoftware.b4a.keywords.Common.Application.getPackageName(),(int) (1));
 if (true) break;

case 11:
state = 12;
// Any other response, such as cancel, sends `_fivestar + 3` and opens nothing.
g._add_event_server(ba,(int) (-8),(int) (_fivestar+3));
 if (true) break;

case 12:
state = -1;
;
if (true) break;

            }
        }
    }
}
public String  _btnclose_click() throws Exception{
_hidepanel();
return "";
}
/**
 * Hides the overlay first, including stopping the banner timer, then asks the event target to run
 * `btnLeaderBoard_Click`.
 */
public String  _btnleaderboard_click() throws Exception{
_hidepanel();
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,"btnLeaderBoard_Click");
return "";
}
/**
 * Opens the store page in mode 2 and records event -2 with value 0; the overlay stays visible.
 */
public String  _btnmoregames_click() throws Exception{
g.openStorePage(ba,g._appvars._appstoreid,anywheresoftware.b4a.keywords.Common.Application.getPackageName(),(int) (2));
g._add_event_server(ba,(int) (-2),(int) (0));
return "";
}
/**
 * Hides only the base panel, unlike `_hidepanel`, which also stops the banner timer, then asks the
 * target to run `PauseForm_NewGame`.
 */
public String  _btnnewgame_click() throws Exception{
_basepanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,"PauseForm_NewGame");
return "";
}
public String  _btnshare_click() throws Exception{
_hidepanel();
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_eventtarget,"btnShare_Click");
return "";
}
public String  _btnsound_click() throws Exception{
// `1 - x` flips 0 and 1; for example, 1 becomes 0. The new value is saved as the "Sound" setting
// and selects the matching icon.
g._appvars._soundon = (int) (1-g._appvars._soundon);
anywheresoftware.b4a.keywords.Common.LogImpl("44063234",BA.NumberToString(g._appvars._soundon),0);
g._appvars._set_setting("Sound",g._appvars._soundon);
_btnsound.SetBackgroundImageNew((android.graphics.Bitmap)(_soundicon[g._appvars._soundon].getObject()));
return "";
}
/**
 * Allocates fresh wrappers for every view field; it runs from `innerInitialize`, so `_initialize`
 * can initialize them in place.
 */
public String  _class_globals() throws Exception{
_eventtarget = new Object();
_basepanel = new PanelWrapper();
_formpanel = new PanelWrapper();
_btnclose = new ButtonWrapper();
_btnabout = new ButtonWrapper();
_btn5star = new ButtonWrapper();
_btnsound = new ButtonWrapper();
_btnnewgame = new ButtonWrapper();
_btnleaderboard = new ButtonWrapper();
_btnshare = new ButtonWrapper();
_btnmoregames = new ButtonWrapper();
_title = new LabelWrapper();
_shadebmp = new CanvasWrapper.BitmapWrapper();
_shadebmp2 = new CanvasWrapper.BitmapWrapper();
_soundicon = new CanvasWrapper.BitmapWrapper[(int) (2)];
{
int d0 = _soundicon.length;
// Fills both sound-icon slots with empty wrappers so neither is null before `_initialize` assigns
// the real bitmaps.
for (int i0 = 0;i0 < d0;i0++) {
_soundicon[i0] = new CanvasWrapper.BitmapWrapper();
}
}
;
_textsize = 0f;
_adbanner = new moregamesbanner();
_scaler = 0f;
return "";
}
public String  _hidepanel() throws Exception{
_basepanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The banner is checked because `_initialize` skips it when its height is 0.
if (_adbanner.IsInitialized()) { 
_adbanner._stoptimer();
 };
return "";
}
/**
 * Empty handler for the `msgbox_result` event name; the About coroutine waiting on that name
 * consumes the value.
 */
public void  _msgbox_result(int _result) throws Exception{
}
public void  _playgameoversound() throws Exception{
ResumableSub_GameOverSound rsub = new ResumableSub_GameOverSound(this);
rsub.resume(ba, null);
}
/**
 * Coroutine that loads the game-over sound into its own pool and plays it after a short sleep.
 */
public static class ResumableSub_GameOverSound extends BA.ResumableSub {
public ResumableSub_GameOverSound(ir.prisalix.mergebox.pauseform parent) {
this.parent = parent;
}
ir.prisalix.mergebox.pauseform parent;
anywheresoftware.b4a.audio.SoundPoolWrapper _soundpool = null;
int _sndgameover = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_soundpool = new anywheresoftware.b4a.audio.SoundPoolWrapper();
_sndgameover = (int) (0);
// A pool that allows a single stream; the asset is loaded and then given 100 ms before the state
// machine continues.
_soundpool.Initialize((int) (1));
_sndgameover = _soundpool.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"snd_gameover.mp3");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 7;
return;
case 7:
this.state = 1;
if (true) break;

case 1:
state = 6;
// Plays only when `_soundon` equals 0; any other value goes straight to the end state.
if (g._appvars._soundon==0) { 
state = 3;
}if (true) break;

case 3:
state = 6;
// Arguments are the sound id, full left and right volume, priority 2, loop 0 (no repeat) and
// normal rate.
_soundpool.Play(_sndgameover,1f,1f,(int) (2),(int) (0),1f);
if (true) break;

case 6:
state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Returns the root overlay built in `_initialize`; before that, it is the uninitialized wrapper
 * from `class_globals`.
 */
public PanelWrapper  _getbasepanel() throws Exception{
return _basepanel;
}
/**
 * `innerInitialize` must come first because it creates the wrappers this method initializes;
 * `_canrate` only affects the rate button's visibility.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,boolean _canrate) throws Exception{
innerInitialize(_ba);
_eventtarget = _target;
// one percent of the screen width, used as the layout unit
_scaler = (float) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba)/(double)100);
_basepanel.Initialize(ba,"pnlBase");
// Starts hidden; `_setmenustate` makes it visible.
_basepanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_basepanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (180),(int) (30),(int) (40),(int) (50)));
_basepanel.setElevation((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
_formpanel.Initialize(ba,"pnlForm");
_formpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (130),(int) (230),(int) (240),(int) (250)));
// Centres the form: 13 + 74 + 13 = 100 units across, and top = (height − 105 units) / 2. With a
// 1080×1920 screen, the scaler is 10.8 and the top is (1920 − 1134) / 2 = 393.
_basepanel.AddView((android.view.View)(_formpanel.getObject()),(int) (13*_scaler),(int) ((anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba)-105*_scaler)/(double)2),(int) (74*_scaler),(int) (105*_scaler));
// Both shade bitmaps must be loaded here, before any button is built, because the rounded-button
// helpers draw them.
_shadebmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_BlockShade.webp");
_shadebmp2 = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"img_blockshade2.webp");
// Icons are taken by indexes 0 to 8 below, so the split must yield at least nine pieces.
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[] _menubuttonicons = g.splitBitmap(ba,"img_MenuButtonIcons.webp",(int) (256));
_btnclose.Initialize(ba,"btnClose");
_btnclose.SetBackgroundImageNew((android.graphics.Bitmap)(_rounded_button_small((int) (0xffb30000),_menubuttonicons[(int) (0)]).getObject()));
// Places the close button over the form's top-right corner, 6 units left of its right edge and 4
// units above its top.
_basepanel.AddView((android.view.View)(_btnclose.getObject()),(int) (_formpanel.getLeft()+_formpanel.getWidth()-6*_scaler),(int) (_formpanel.getTop()-4*_scaler),(int) (10*_scaler),(int) (10*_scaler));
_btnabout.Initialize(ba,"btnAbout");
_btnabout.SetBackgroundImageNew((android.graphics.Bitmap)(_rounded_button_small((int) (0xff549400),_menubuttonicons[(int) (1)]).getObject()));
// Small buttons sit in one row at y = 7 units, at x = 10, 30 and 50; long buttons follow at y =
// 26, 45, 64 and 83, steps of 19, the last ending at 97 of the form's 105.
_formpanel.AddView((android.view.View)(_btnabout.getObject()),(int) (10*_scaler),(int) (7*_scaler),(int) (13*_scaler),(int) (13*_scaler));
_btn5star.Initialize(ba,"btn5Star");
_btn5star.SetBackgroundImageNew((android.graphics.Bitmap)(_rounded_button_small((int) (0xff008791),_menubuttonicons[(int) (2)]).getObject()));
// Shown only when the caller allows rating and DontAsk5Star is 0.
_btn5star.setVisible(_canrate && g._appvars._dontask5star==0);
_formpanel.AddView((android.view.View)(_btn5star.getObject()),(int) (30*_scaler),(int) (7*_scaler),(int) (13*_scaler),(int) (13*_scaler));
_btnsound.Initialize(ba,"btnSound");
// Both sound icons share a colour and differ only in glyph; slot 0 and slot 1 match the two
// `_soundon` values.
_soundicon[(int) (0)] = _rounded_button_small((int) (0xff0b009c),_menubuttonicons[(int) (3)]);
_soundicon[(int) (1)] = _rounded_button_small((int) (0xff0b009c),_menubuttonicons[(int) (4)]);
_btnsound.SetBackgroundImageNew((android.graphics.Bitmap)(_soundicon[g._appvars._soundon].getObject()));
_formpanel.AddView((android.view.View)(_btnsound.getObject()),(int) (50*_scaler),(int) (7*_scaler),(int) (13*_scaler),(int) (13*_scaler));
_btnnewgame.Initialize(ba,"btnNewGame");
_btnnewgame.SetBackgroundImageNew((android.graphics.Bitmap)(_rounded_button_long((int) (0xff771c9e),_menubuttonicons[(int) (5)],g._appvars._languagestrings[(int) (1)]).getObject()));
_formpanel.AddView((android.view.View)(_btnnewgame.getObject()),(int) (9*_scaler),(int) (26*_scaler),(int) (56*_scaler),(int) (14*_scaler));
_btnleaderboard.Initialize(ba,"btnLeaderBoard");
_btnleaderboard.SetBackgroundImageNew((android.graphics.Bitmap)(_rounded_button_long((int) (0xff14918c),_menubuttonicons[(int) (6)],g._appvars._languagestrings[(int) (12)]).getObject()));
_formpanel.AddView((android.view.View)(_btnleaderboard.getObject()),(int) (9*_scaler),(int) (45*_scaler),(int) (56*_scaler),(int) (14*_scaler));
_btnshare.Initialize(ba,"btnShare");
_btnshare.SetBackgroundImageNew((android.graphics.Bitmap)(_rounded_button_long((int) (0xff429618),_menubuttonicons[(int) (7)],g._appvars._languagestrings[(int) (3)]).getObject()));
_formpanel.AddView((android.view.View)(_btnshare.getObject()),(int) (9*_scaler),(int) (64*_scaler),(int) (56*_scaler),(int) (14*_scaler));
_btnmoregames.Initialize(ba,"btnMoreGames");
_btnmoregames.SetBackgroundImageNew((android.graphics.Bitmap)(_rounded_button_long((int) (0xffd01534),_menubuttonicons[(int) (8)],g._appvars._languagestrings[(int) (2)]).getObject()));
_formpanel.AddView((android.view.View)(_btnmoregames.getObject()),(int) (9*_scaler),(int) (83*_scaler),(int) (56*_scaler),(int) (14*_scaler));
_title.Initialize(ba,"");
_title.setText(BA.ObjectToCharSequence(g._appvars._languagestrings[(int) (4)]));
_title.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_title.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_title.setTypeface((android.graphics.Typeface)(g._appvars._boldfont.getObject()));
_title.setTextSize((float) (g._appvars._textsizecalibrator*7));
int _th = (int) (0);
_th = (int) (20*_scaler);
// keep the title inside the screen when the form reaches the top
if (_formpanel.getTop()-_th<0) { 
_th = (int) (_formpanel.getTop());};
_basepanel.AddView((android.view.View)(_title.getObject()),(int) (0),(int) (_formpanel.getTop()-_th),(int) (100*_scaler),_th);
// The banner is 24 units high at the screen bottom. For app store 3 or 11 while
// _before_market_checking is set, the height is 0, so the banner is neither initialized nor added.
int _adheight = (int) (24*_scaler);
if ((g._appvars._appstoreid==3 || g._appvars._appstoreid==11) && g._appvars._before_market_checking) { 
_adheight = (int) (0);};
if (_adheight>0) { 
_adbanner._initialize(ba,anywheresoftware.b4a.keywords.Common.False,(int) (0));
// The banner spans the full width at the bottom of the screen, `_adheight` pixels above the
// screen's bottom edge.
_basepanel.AddView((android.view.View)(_adbanner._getpanel().getObject()),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba)-_adheight),(int) (100*_scaler),_adheight);
 };
return "";
}
public String  _pnlbase_click() throws Exception{
// Tapping the dimmed background outside the form closes the menu.
_hidepanel();
return "";
}
/**
 * Builds a 4d × d bitmap with d = 14 units, matching the 56 × 14-unit long buttons. It draws a
 * rounded rectangle with corner radius d/4, stretches the shade over it, puts the icon in the
 * right quarter and centres the text in the left three quarters.
 */
public CanvasWrapper.BitmapWrapper  _rounded_button_long(int _clr,CanvasWrapper.BitmapWrapper _icon,String _txt) throws Exception{
CanvasWrapper.BitmapWrapper _result = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cnv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _ir = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _c = null;
int _d = 0;
_result = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_ir = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_d = (int) (14*_scaler);
_r.Initialize((int) (0),(int) (0),(int) (_d*4),(int) (_d));
_result.InitializeMutable(_r.getWidth(),_r.getHeight());
_cnv.Initialize2((android.graphics.Bitmap)(_result.getObject()));
_c.Initialize(_clr,(int) (_d/(double)4));
_cnv.DrawDrawable((android.graphics.drawable.Drawable)(_c.getObject()),(android.graphics.Rect)(_r.getObject()));
_cnv.DrawBitmap((android.graphics.Bitmap)(_shadebmp2.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
// Example: with d = 140, the bitmap is 560 × 140, and the icon rectangle runs from 434 to 546
// across and 14 to 126 down.
_ir.Initialize((int) (_d*3.1),(int) (_d*0.1),(int) (_d*3.9),(int) (_d*0.9));
_cnv.DrawBitmap((android.graphics.Bitmap)(_icon.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_ir.getObject()));
// text size is measured once and shared by all long buttons
if (_textsize==0) { 
// Scales the font so a capital "A" is about 2.5d wide; if "A" measures 6 px at size 10 and d is
// 140, the size is 350 / 6 ≈ 58.3.
_textsize = (float) (2.5*_d/(double)(_cnv.MeasureStringWidth("A",(android.graphics.Typeface)(g._appvars._mediumfont.getObject()),(float) (10))));};
// dark copy slightly offset as a shadow, then the white text on top
_cnv.DrawText(ba,_txt,(float) (3*_r.getWidth()/(double)4/(double)2+0.02*_d),(float) (_r.getHeight()/(double)2+0.1*_d),(android.graphics.Typeface)(g._appvars._mediumfont.getObject()),_textsize,anywheresoftware.b4a.keywords.Common.Colors.Black,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
_cnv.DrawText(ba,_txt,(float) (3*_r.getWidth()/(double)4/(double)2),(float) (_r.getHeight()/(double)2+_d*0.08),(android.graphics.Typeface)(g._appvars._mediumfont.getObject()),_textsize,anywheresoftware.b4a.keywords.Common.Colors.White,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
return _result;
}
/**
 * Builds a square d × d bitmap with d = 14 units; the views are placed at 13 or 10 units, so the
 * background is scaled to fit. The icon is inset 15% on each side.
 */
public CanvasWrapper.BitmapWrapper  _rounded_button_small(int _clr,CanvasWrapper.BitmapWrapper _icon) throws Exception{
CanvasWrapper.BitmapWrapper _result = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cnv = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _ir = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _c = null;
int _d = 0;
_result = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_cnv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_ir = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_d = (int) (14*_scaler);
_r.Initialize((int) (0),(int) (0),(int) (_d),(int) (_d));
_result.InitializeMutable(_r.getWidth(),_r.getHeight());
_cnv.Initialize2((android.graphics.Bitmap)(_result.getObject()));
_c.Initialize(_clr,(int) (_d/(double)4));
_cnv.DrawDrawable((android.graphics.drawable.Drawable)(_c.getObject()),(android.graphics.Rect)(_r.getObject()));
_cnv.DrawBitmap((android.graphics.Bitmap)(_shadebmp.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_r.getObject()));
_ir.Initialize((int) (_d*0.15),(int) (_d*0.15),(int) (_d*0.85),(int) (_d*0.85));
_cnv.DrawBitmap((android.graphics.Bitmap)(_icon.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_ir.getObject()));
return _result;
}
/**
 * State 1 hides the title and plays nothing; any other value shows the title and plays the
 * game-over sound. Either way, it shows the overlay and restarts the banner timer if the banner
 * exists.
 */
public String  _setmenustate(int _s) throws Exception{
if (_s==1) { 
_title.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_title.setVisible(anywheresoftware.b4a.keywords.Common.True);
_playgameoversound();
 };
_basepanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (_adbanner.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_adbanner._starttimer();
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender, then matches the upper-case sub names; any other name returns `SubNotFound`.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "BTNLEADERBOARD_CLICK"))
	return _btnleaderboard_click();
if (BA.fastSubCompare(sub, "BTNSHARE_CLICK"))
	return _btnshare_click();
return BA.SubDelegator.SubNotFound;
}
}
