/*
 * Wraps a native leaderboard object, built by reflection from a class name, so the game can sign
 * in, submit scores and open one or all leaderboards. _initialize must run first: it stores the
 * calling page, builds the native object with that page's context and activity, and hooks its
 * listener so native events arrive in _callback_event. That handler logs each event and, when
 * showing fails, starts an interactive sign-in and records in _show which view was wanted.
 * _runflow later reads _show, _lastlb, _reqlogin and _resignin to submit scores through the page,
 * reopen the wanted view, or count a refused sign-in, then clears _show and _reqlogin.
 */
package ir.prisalix.mergebox;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The sub lookup table is a static map shared by all instances and filled once, by the first
 * instance that initializes.
 */
public class leaderboard extends B4AClass.ImplB4AClass implements BA.SubDelegator  {
    private static HashMap<String, Method> htSubs;
    /**
     * The BA context is created once per instance; a repeated call reuses it but still reruns the
     * class globals, which resets every flag and replaces _lb with an empty wrapper.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mergebox.leaderboard");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // In shell mode the globals sub is invoked reflectively; otherwise it is raised as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", ir.prisalix.mergebox.leaderboard.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.object.JavaObject _lb = null;
/**
 * Holds the page passed to _initialize; its string form gives the class name used to reach
 * processBA, and _runflow calls SubmitScores on it.
 */
public Object _nativeme = null;
/**
 * 0 means nothing pending, 1 means reopen the leaderboard named in _lastlb, 2 means reopen all
 * leaderboards; show failures set it and _runflow resets it.
 */
public int _show = 0;
public String _lastlb = "";
public boolean _reqlogin = false;
public boolean _resignin = false;
/**
 * Set by a silent sign-in request so that only the first silent failure after it triggers an
 * interactive retry.
 */
public boolean _first_silentsigninfailed = false;
public ir.prisalix.mergebox.main _main = null;
public ir.prisalix.mergebox.game _game = null;
public ir.prisalix.mergebox.starter _starter = null;
public ir.prisalix.mergebox.g _g = null;
public ir.prisalix.mergebox.httputils2service _httputils2service = null;

public Object _callback_event(String _event,Object[] _args) throws Exception{
if ((_event).equals("onSilentSignInFailed")) {
Common.LogImpl("47733252","onSilentSignInFailed - "+BA.NumberToString((int) BA.ObjectToNumber(_args[(int) (0)]))+" - "+BA.ObjectToString(_args[(int) (1)]),0);
// Example: _signin(true, x) sets the flag; the first onSilentSignInFailed calls _signin(false,
// _resignin), which leaves the flag alone, and the flag is then cleared, so a second silent
// failure only logs.
if (_first_silentsigninfailed) { 
_signin(anywheresoftware.b4a.keywords.Common.False,_resignin);
 };
_first_silentsigninfailed = anywheresoftware.b4a.keywords.Common.False;
 }else if((_event).equals("onSilentSignInDone")) {
anywheresoftware.b4a.keywords.Common.LogImpl("47733259","onSilentSignInDone - "+BA.ObjectToString(_args[(int) (0)]),0);
 }else if((_event).equals("onSignOutDone")) {
Common.LogImpl("47733263","onSignOutDone - "+BA.ObjectToString(BA.ObjectToBoolean(_args[(int) (0)])),0);
 }else if((_event).equals("onLBSubmitFailed")) {
Common.LogImpl("47733268","onLBSubmitFailed - "+BA.NumberToString((int) BA.ObjectToNumber(_args[(int) (0)]))+" - "+BA.ObjectToString(_args[(int) (1)]),0);
 }else if((_event).equals("onLBSubmitDone")) {
anywheresoftware.b4a.keywords.Common.LogImpl("47733272","onLBSubmitDone - "+BA.ObjectToString(_args[(int) (0)]),0);
 }else if((_event).equals("onLBShowFailed")) {
Common.LogImpl("47733277","onLBShowFailed - "+BA.NumberToString((int) BA.ObjectToNumber(_args[(int) (0)]))+" - "+BA.ObjectToString(_args[(int) (1)]),0);
// The failed view is remembered for _runflow, which reopens it once sign-in has succeeded.
_signin(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_show = (int) (1);
 }else if((_event).equals("onLBAllFailed")) {
Common.LogImpl("47733284","onLBAllFailed - "+BA.NumberToString((int) BA.ObjectToNumber(_args[(int) (0)]))+" - "+BA.ObjectToString(_args[(int) (1)]),0);
_signin(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
_show = (int) (2);
 }else {
// Any event name not handled above is logged and also shown to the user in a message box.
anywheresoftware.b4a.keywords.Common.LogImpl("47733289",_event,0);
Common.Msgbox(BA.ObjectToCharSequence(_event),BA.ObjectToCharSequence(""),getActivityBA());
 };
return anywheresoftware.b4a.keywords.Common.Null;
}
public String  _class_globals() throws Exception{
_lb = new anywheresoftware.b4j.object.JavaObject();
_nativeme = new Object();
_show = 0;
_lastlb = "";
_reqlogin = false;
_resignin = false;
_first_silentsigninfailed = false;
return "";
}
public Object  _getactivity() throws Exception{
Reflection _r = null;
_r = new Reflection();
return _r.GetActivity(ba);
}
public anywheresoftware.b4j.object.JavaObject  _getprocessba() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
// the page's string form is "class <name>"; skip the "class " prefix
_jo.InitializeStatic(BA.ObjectToString(_nativeme).substring((int) (6)));
// This depends on _nativeme already holding the page; with the default plain Object the derived
// class name would not resolve to a page class.
return (anywheresoftware.b4j.object.JavaObject) (_jo.GetFieldJO("processBA"));
}
public anywheresoftware.b4j.object.JavaObject  _getcontext() throws Exception{
return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getprocessba().GetField("context"));
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _page) throws Exception{
innerInitialize(_ba);
Object _callback = null;
// Must come before the native constructor call, because _getcontext derives the context from this
// page's class.
_nativeme = _page;
_lb.InitializeNewInstance("ir.prisalix.gameservices.LeaderBoard",new Object[]{_getcontext().getObject(),_getactivity(),anywheresoftware.b4a.keywords.Common.False});
// CreateEvent builds a proxy for the listener interface whose calls are raised under the Callback
// prefix, reaching _callback_event.
_callback = _lb.CreateEvent(ba,"ir.prisalix.gameservices.LeaderBoard.MyListener","Callback",anywheresoftware.b4a.keywords.Common.Null);
_lb.RunMethod("setMyListener",new Object[]{_callback});
return "";
}
public boolean  _issignedin() throws Exception{
return BA.ObjectToBoolean(_lb.RunMethod("isSignedIn2",new Object[0]));
}
public String  _lb_id(String _leaderboard) throws Exception{
// "Score" yields the first fixed identifier and "1M" the second; any other name, including a case
// mismatch, shows an error box and returns an empty string that callers still pass to the native
// call.
switch (BA.switchObjectToInt(_leaderboard,"Score","1M")) {
case 0: 
return "CgkIiMmBpvgKEAIQAA";
case 1: 
return "CgkIiMmBpvgKEAIQAQ";
default: 
Common.Msgbox(BA.ObjectToCharSequence("Internal Error: Invalid Leaderboard Name"),BA.ObjectToCharSequence(""),getActivityBA());
return "";
}
}
public String  _showconnectionerror() throws Exception{
// A language mode of 1 selects the first message and any other value the English one; MsgboxAsync
// does not block the caller.
Common.MsgboxAsync(BA.ObjectToCharSequence(((g._appvars._languagemode==1) ? ("\u0627\u062a\u0635\u0627\u0644 \u0646\u0627\u0645\u0648\u0641\u0642 \u0628\u0647 \u062c\u062f\u0648\u0644 \u0627\u0645\u062a\u06cc\u0627\u0632\u0627\u062a\u060c \u0644\u0637\u0641\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0686\u06a9 \u06a9\u0646\u06cc\u062f.") : ("Connection to Leaderboard service Failed, Check your internet connection."))),BA.ObjectToCharSequence(""),ba);
return "";
}
public String  _showallleaderboards() throws Exception{
_lb.RunMethod("ShowAllLeaderBoards",new Object[0]);
return "";
}
public String  _showleaderboard(String _leaderboard) throws Exception{
_lb.RunMethod("ShowLeaderBoard",new Object[]{_lb_id(_leaderboard)});
// The name is kept so _runflow can reopen the same leaderboard after a failed show and sign-in.
_lastlb = _leaderboard;
return "";
}
public String  _signin(boolean _silent,boolean _allownoninteractivelogin) throws Exception{
// The request is sent before the flags are set; its result arrives later through _callback_event.
_lb.RunMethod("SignIn",new Object[]{(Object)(_silent)});
_resignin = _allownoninteractivelogin;
// _reqlogin is set only by a silent request that also allows non-interactive login, so _runflow's
// sign-in follow-up runs only after such a call.
if (_allownoninteractivelogin && _silent) { 
_reqlogin = anywheresoftware.b4a.keywords.Common.True;};
if (_silent) { 
_first_silentsigninfailed = anywheresoftware.b4a.keywords.Common.True;};
return "";
}
public String  _signout() throws Exception{
_lb.RunMethod("SignOut",(Object[]) (anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public String  _submitscore(String _leaderboard,long _score) throws Exception{
_lb.RunMethod("SubmitScore",new Object[]{(Object)(_lb_id(_leaderboard)),(Object)(_score)});
return "";
}
/**
 * The caller regains control at the one-second sleep or at the early return on the resignin path;
 * after the sleep the flow continues on its own.
 */
public void  _runflow() throws Exception{
ResumableSub_RunFlow rsub = new ResumableSub_RunFlow(this);
rsub.resume(ba, null);
}
@Override
public Object callSub(String _method, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
public static class ResumableSub_RunFlow extends BA.ResumableSub {
public ResumableSub_RunFlow(ir.prisalix.mergebox.leaderboard parent) {
this.parent = parent;
}
ir.prisalix.mergebox.leaderboard parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before acting, so a return during the sleep resumes at state
    // 33.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 22;
// With no pending view, the submit and show steps are skipped and control goes straight to the
// sign-in follow-up.
if (parent._show > 0) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 21;
// When signed out but the connection check passes, nothing is shown and the flow moves on to the
// login follow-up.
if (parent._issignedin()) { 
this.state = 6;
}else if (!parent._g.hasInternetConnection(parent.getActivityBA())) {
this.state = 20;
}
break;

case 6:
this.state = 7;
// Scores are submitted through the page first, and the requested view is reopened only after a
// one-second wait.
parent.__c.CallSubNew(ba,parent._nativeme,"SubmitScores");
parent.__c.Sleep(parent.getActivityBA(),this,(int) (1000));
this.state = 33;
return;
case 33:
this.state = 7;
break;

case 7:
this.state = 12;
if (parent._show==1) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
parent._showleaderboard(parent._lastlb);
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 18;
if (parent._show==2) { 
this.state = 15;
}
break;

case 15:
this.state = 18;
parent._showallleaderboards();
break;

case 18:
this.state = 21;
break;

case 20:
this.state = 21;
parent._showconnectionerror();
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 32;
if (parent._reqlogin) { 
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 28;
if (parent._resignin) { 
this.state = 27;
}
break;

case 27:
this.state = 28;
// Returns without reaching the final state, so _show and _reqlogin are not reset here; a later
// _runflow call finds _resignin false and goes on to the refusal check.
parent._resignin = parent.__c.False;
return;

case 28:
this.state = 31;
// A user still signed out while a connection is available is counted as having refused sign-in.
if (parent._issignedin() == parent.__c.False && parent._g.hasInternetConnection(parent.getActivityBA())) { 
this.state = 30;
}
break;

case 30:
this.state = 31;
parent.__c.LogImpl("48257552","User Refuse",0);
// Example: a stored SignInRefuseNo of 2 becomes 3; a missing setting defaults to 0 and becomes 1.
parent._g._appvars._set_setting("SignInRefuseNo",(double)(BA.ObjectToNumber(parent._g._appvars._get_setting("SignInRefuseNo",(Object)(0)))+1));
break;

case 31:
this.state = 32;
break;

case 32:
this.state = -1;
// Paths that reach this state clear the pending view and the login request so the next flow starts
// fresh.
parent._show = (int) (0);
parent._reqlogin = parent.__c.False;
break;
}
}
}
}
}
