/*
 * Shows a strip of eight or twelve game banners that slides by itself every five seconds and opens
 * the chosen game, or its store page, when a banner is tapped. _initialize must run first. It
 * sizes everything from one percent of the screen, lays the banners into a horizontal or vertical
 * scroll view and starts the timer. Each _timadv_tick starts a staggered one-stride slide for
 * every slot and advances _curr_index. _ap_animationend then shifts each slid image back one slot
 * in the layout, wrapping the leading one to the end.
 */
package ir.prisalix.mergebox;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class moregamesbanner extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance and filled only by the first innerInitialize.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public anywheresoftware.b4a.objects.PanelWrapper _p = null;
	public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _hs = null;
	public anywheresoftware.b4a.objects.ScrollViewWrapper _vs = null;
	/**
	 * Always twelve entries, but only the first _bcount are initialized and shown; an image's
	 * index is also its tag and its banner file number minus one.
	 */
	public anywheresoftware.b4a.objects.ImageViewWrapper[] _arr_img = null;
	public anywheresoftware.b4a.objects.Timer _timadv = null;
	/**
	 * Index of the image currently in slot 0, the left or top end of the strip.
	 */
	public int _curr_index = 0;
	public int _bcount = 0;
	public int _bmargin = 0;
	public int _bsize = 0;
	/**
	 * Distance between slot starts; the gap of _bstride minus _bsize is split equally on both
	 * sides of each image.
	 */
	public int _bstride = 0;
	public boolean _vertical = false;
	public float _sc = 0f;
	/**
	 * One animation per slot, not per image; each tick reuses them on whichever images occupy the
	 * slots.
	 */
	public flm.b4a.animationplus.AnimationPlusWrapper[] _ap = null;
	public ir.prisalix.mergebox.main _main = null;
	public ir.prisalix.mergebox.game _game = null;
	public ir.prisalix.mergebox.starter _starter = null;
	public ir.prisalix.mergebox.g _g = null;
	public ir.prisalix.mergebox.httputils2service _httputils2service = null;

private void innerInitialize(BA _ba) throws Exception {
    // The BA is built only once per instance, so repeated initialization keeps the first context.
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "ir.prisalix.mergebox.moregamesbanner");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
    }
    // Either path runs _class_globals, which must precede any other setup.
    if (BA.isShellModeRuntimeCheck(ba)) {
        this.getClass().getMethod("_class_globals", moregamesbanner.class).invoke(this, new Object[] {null});
    } else {
        ba.raiseEvent2(null, true, "class_globals", false);
    }
}

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports that this method handles no sub by name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

public String _ap_animationend() throws Exception{
flm.b4a.animationplus.AnimationPlusWrapper _ap1 = null;
int _n = 0;
int _aindex = 0;
_ap1 = new flm.b4a.animationplus.AnimationPlusWrapper();
// The event sender is the animation that finished, not the image it moved.
_ap1 = (flm.b4a.animationplus.AnimationPlusWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new flm.b4a.animationplus.AnimationPlusWrapper(), (android.view.animation.Animation)(__c.Sender(ba)));
// The duration was set to 1200 + slot offset in timAdv_Tick
_n = (int) (_ap1.getDuration()-1200);
// _curr_index was already advanced by the tick, so the image animated in slot n is old _curr_index
// plus n; e.g. old index 3, slot 0 gives 4+0-1=3.
_aindex = (int) (_curr_index+_n-1);
if (_aindex>=_bcount) { 
_aindex = (int) (_aindex-_bcount);};
if (_aindex<0) { 
_aindex = (int) (_aindex+_bcount);};
// The animation does not persist, so the view returns to its layout position here.
_ap1.Stop((android.view.View)(_arr_img[_aindex].getObject()));
// The image moves one slot toward the start, and slot 0 wraps to _bcount-1; e.g. with 12 banners,
// n=0 becomes 11.
_n = (int) (_n-1);
if (_n<0) { 
_n = (int) (_bcount+_n);};
// Moving the layout by one stride leaves the image where the slide ended, so the translation
// becomes permanent.
if (_vertical==__c.False) { 
_arr_img[_aindex].setLeft((int) (_n*_bstride+(_bstride-_bsize)/(double)2));
 }else {
_arr_img[_aindex].setTop((int) (_n*_bstride+(_bstride-_bsize)/(double)2));
 };
return "";
}
public String  _banner_click(int _stype,String _packagename,int _ad_id) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1 = _pm.GetApplicationIntent(_packagename);
// An intent that is not initialized means the package cannot be launched, and debug logging also
// forces the store path.
if ((_intent1.IsInitialized()==__c.False) || ir.prisalix.mergebox.g.debugLogging) { 
ir.prisalix.mergebox.g.openStorePage(ba,_stype,_packagename,(int) (0));
// The store path reports the ad id as positive, while launching the installed app below reports it
// negated.
ir.prisalix.mergebox.g._add_event_server(ba,(int) (-1),_ad_id);
 }else {
__c.StartActivity(ba,(Object)(_intent1.getObject()));
ir.prisalix.mergebox.g._add_event_server(ba,(int) (-1),-_ad_id);
 };
return "";
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _moregamesbitmap() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// A 30 by 120 pixel canvas, drawn on with the text rotated 90 degrees about its centre at (12,
// 60).
_bmp.InitializeMutable((int) (30),(int) (120));
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cv.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_cv.DrawTextRotated(ba,"More Games",(float) (12),(float) (60),(android.graphics.Typeface)(ir.prisalix.mergebox.g._appvars._mediumfont.getObject()),(float) (6),__c.Colors.LightGray,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"),(float) (90));
return _bmp;
}
public String  _class_globals() throws Exception{
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_hs = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
_vs = new anywheresoftware.b4a.objects.ScrollViewWrapper();
// Twelve slots cover the largest _bcount, so _initialize never indexes past the array.
_arr_img = new anywheresoftware.b4a.objects.ImageViewWrapper[(int) (12)];
{
int d0 = _arr_img.length;
for (int i0 = 0;i0 < d0;i0++) {
_arr_img[i0] = new anywheresoftware.b4a.objects.ImageViewWrapper();
}
}
;
_timadv = new anywheresoftware.b4a.objects.Timer();
_curr_index = 0;
_bcount = 0;
_bmargin = 0;
_bsize = 0;
_bstride = 0;
_vertical = false;
_sc = 0f;
// Left empty until _initialize knows _bcount and rebuilds it.
_ap = new flm.b4a.animationplus.AnimationPlusWrapper[(int) (0)];
{
int d0 = _ap.length;
for (int i0 = 0;i0 < d0;i0++) {
_ap[i0] = new flm.b4a.animationplus.AnimationPlusWrapper();
}
}
;
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel() throws Exception{
// The panel is only initialized after _initialize and must be added to a layout by the caller.
return _p;
}
public String  _imgbanner_click() throws Exception{
int _stype = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _imgx = null;
_stype = ir.prisalix.mergebox.g._appvars._appstoreid;
// Stores 1 and 11 are kept as they are. Any other store falls back to store 1 when its app is
// not installed.
if ((_stype==11) || (_stype==1)) { 
 }else if(ir.prisalix.mergebox.g._appstore_installed(ba,_stype)==__c.False) { 
_stype = (int) (1);
 };
_imgx = new anywheresoftware.b4a.objects.ImageViewWrapper();
// The sender is the tapped image, and its tag holds its index from _initialize.
_imgx = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(__c.Sender(ba)));
switch (BA.switchObjectToInt((int)(BA.ObjectToNumber(_imgx.getTag())),(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11))) {
// Stores from 8 up use different package names for some games.
case 0: {
_banner_click(_stype,(_stype>=8?"ir.samplegames.mench":"Samplegames.Mench"),(int) (1));
 break; }
case 1: {
_banner_click(_stype,(_stype>=8?"ir.Samplegames.Bulldozer":"Samplegames.Bulldozer"),(int) (2));
 break; }
case 2: {
// Only this game separates store 8 from store 11; any other store gets the unprefixed name.
_banner_click(_stype,(_stype==8?"am.Samplegames.Snake_Ladder":(_stype==11?"ir.Samplegames.Snake_Ladder":"Samplegames.Snake_Ladder")),(int) (3));
 break; }
case 3: {
_banner_click(_stype,(_stype>=8?"ir.Samplegames.Dots_Boxes":"Samplegames.Dots_Boxes"),(int) (4));
 break; }
case 4: {
_banner_click(_stype,"ir.samplegames.connect",(int) (6));
 break; }
case 5: {
_banner_click(_stype,"ir.samplegames.fourinarow",(int) (7));
 break; }
case 6: {
_banner_click(_stype,"ir.samplegames.backgammon",(int) (8));
 break; }
case 7: {
_banner_click(_stype,(_stype>=8?"ir.samplegames.bricksbreaker2":"ir.samplegames.bricksbreaker"),(int) (9));
 break; }
case 8: {
_banner_click(_stype,"com.samplegames.sortit",(int) (12));
 break; }
case 9: {
_banner_click(_stype,"com.samplegames.taskmanager",(int) (13));
 break; }
case 10: {
_banner_click(_stype,"com.samplegames.mastermind",(int) (15));
 break; }
case 11: {
_banner_click(_stype,"ir.samplegames.joorbajoor",(int) (16));
 break; }
}
;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,boolean _is_vertical,int _firstindex) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgh = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
int _s = 0;
int _i = 0;
_vertical = _is_vertical;
// _sc is one percent of the screen width for a horizontal strip or of its height for a vertical
// one, so every size below scales with the strip's length.
_sc = (float) (((_vertical==__c.False)?(__c.PerXToCurrent((float) (100),ba)/(double)100):(__c.PerYToCurrent((float) (100),ba)/(double)100)));
_bcount = (int) (12);
// Store 11 shows only the first eight banners, so tags 8 to 11 never occur there.
if (ir.prisalix.mergebox.g._appvars._appstoreid==11) { 
_bcount = (int) (8);};
// With _sc=10 these give a 60 margin, an 180 image and a 200 stride, so each image sits 10 inside
// its slot.
_bmargin = (int) (6*_sc);
_bsize = (int) (18*_sc);
_bstride = (int) (20*_sc);
_p.Initialize(ba,"");
// The caption is added only outside the Iranian market; the scroll view is added in every case.
if (ir.prisalix.mergebox.g.isIranianMarket(ba)==__c.False) { 
if (_vertical==__c.False) { 
_label1 = new anywheresoftware.b4a.objects.LabelWrapper();
_label1.Initialize(ba,"");
_label1.setText(BA.ObjectToCharSequence("More Games"));
_label1.setTypeface((android.graphics.Typeface)(ir.prisalix.mergebox.g._appvars._mediumfont.getObject()));
_label1.setTextColor(__c.Colors.LightGray);
_label1.setTextSize((float) (2.2*ir.prisalix.mergebox.g._appvars._textsizecalibrator));
_p.AddView((android.view.View)(_label1.getObject()),__c.PerXToCurrent((float) (1),ba),(int) (0),__c.PerXToCurrent((float) (98),ba),__c.PerXToCurrent((float) (7),ba));
 }else {
_imgv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgh = new anywheresoftware.b4a.objects.ImageViewWrapper();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp = _moregamesbitmap();
_imgv.Initialize(ba,"");
_imgh.Initialize(ba,"");
_imgv.SetBackgroundImageNew((android.graphics.Bitmap)(_bmp.getObject())).setGravity(__c.Gravity.FILL);
_imgh.SetBackgroundImageNew((android.graphics.Bitmap)(_bmp.getObject())).setGravity(__c.Gravity.FILL);
// Two copies of the rotated caption flank the scroll view, which spans 6*_sc to 24*_sc.
_p.AddView((android.view.View)(_imgv.getObject()),(int) (0),(int) (0),(int) (6*_sc),(int) (24*_sc));
_p.AddView((android.view.View)(_imgh.getObject()),(int) (24*_sc),(int) (0),(int) (6*_sc),(int) (24*_sc));
 };
 };
if (_vertical==__c.False) { 
// The inner content is exactly one stride per banner long.
_hs.Initialize(ba,(int) (_bstride*_bcount),"");
_p.AddView((android.view.View)(_hs.getObject()),(int) (0),_bmargin,__c.PerXToCurrent((float) (100),ba),_bsize);
 }else {
_vs.Initialize(ba,(int) (_bstride*_bcount));
_p.AddView((android.view.View)(_vs.getObject()),_bmargin,(int) (0),_bsize,__c.PerYToCurrent((float) (100),ba));
 };
// Slot placement below needs _firstindex between 0 and _bcount, or the remainder turns negative.
_curr_index = _firstindex;
{
final int step108 = 1;
final int limit108 = (int) (_bcount-1);
for (_i = (int) (0) ; (step108 > 0 && _i <= limit108) || (step108 < 0 && _i >= limit108); _i = ((int)(0 + _i + step108)) ) {
_arr_img[_i].Initialize(ba,"imgBanner");
_arr_img[_i].setGravity(__c.Gravity.FILL);
// Each bitmap file number is the index plus one, loaded at 250 by 250.
_arr_img[_i].setBitmap((android.graphics.Bitmap)(ir.prisalix.mergebox.g._load_bitmap(ba,"img_Banner"+BA.NumberToString((_i+1))+".png",(int) (250),(int) (250)).getObject()));
_arr_img[_i].setTag((Object)(_i));
// Position of the banner relative to the current first one
_s = (int) ((_i-_curr_index+_bcount));
// With 12 banners and _curr_index 3, image 1 gets slot (1-3+12)%12=10 and left 10*_bstride plus
// the half gap.
_s = (int) (_s%_bcount);
if (_vertical==__c.False) { 
_hs.getPanel().AddView((android.view.View)(_arr_img[_i].getObject()),(int) (_s*_bstride+(_bstride-_bsize)/(double)2),(int) (0),_bsize,_bsize);
 }else {
_vs.getPanel().AddView((android.view.View)(_arr_img[_i].getObject()),(int) (0),(int) (_s*_bstride+(_bstride-_bsize)/(double)2),_bsize,_bsize);
 };
 }
};
// The first tick comes five seconds after start, after the animations below have been created.
_timadv.Initialize(ba,"timAdv",(long) (5000));
_starttimer();
_ap = new flm.b4a.animationplus.AnimationPlusWrapper[_bcount];
{
int d0 = _ap.length;
for (int i0 = 0;i0 < d0;i0++) {
_ap[i0] = new flm.b4a.animationplus.AnimationPlusWrapper();
}
}
;
{
final int step130 = 1;
final int limit130 = (int) (_bcount-1);
for (_i = (int) (0) ; (step130 > 0 && _i <= limit130) || (step130 < 0 && _i >= limit130); _i = ((int)(0 + _i + step130)) ) {
if (_vertical==__c.False) { 
// Each animation slides its view one stride toward the start along the strip's axis.
_ap[_i].InitializeTranslate(ba,"AP",(float) (0),(float) (0),(float) (-_bstride),(float) (0));
 }else {
_ap[_i].InitializeTranslate(ba,"AP",(float) (0),(float) (0),(float) (0),(float) (-_bstride));
 };
_ap[_i].SetInterpolator((int) (2));
// Not keeping the end state is what lets _ap_animationend move the real layout instead.
_ap[_i].setPersistAfter(__c.False);
 }
};
return "";
}
public String  _disabletimer() throws Exception{
int _i = 0;
_timadv.setEnabled(__c.False);
{
final int step69 = 1;
final int limit69 = (int) (_bcount-1);
for (_i = (int) (0) ; (step69 > 0 && _i <= limit69) || (step69 < 0 && _i >= limit69); _i = ((int)(0 + _i + step69)) ) {
 }
};
return "";
}
public String  _starttimer() throws Exception{
_timadv.setEnabled(__c.True);
return "";
}
public String  _stoptimer() throws Exception{
_timadv.setEnabled(__c.False);
return "";
}
public String  _timadv_tick() throws Exception{
int _i = 0;
int _aindex = 0;
{
final int step60 = 1;
final int limit60 = (int) (_bcount-1);
for (_i = (int) (0) ; (step60 > 0 && _i <= limit60) || (step60 < 0 && _i >= limit60); _i = ((int)(0 + _i + step60)) ) {
// Slots start 100 ms apart, so the strip moves as a ripple from the first slot.
_ap[_i].setStartOffset((long) (0+_i*100));
// The duration's excess over 1200 is the slot number, read back in _ap_animationend.
_ap[_i].setDuration((long) (_i+1200));
// Slot i holds image (_curr_index+i) modulo _bcount, matching the placement in _initialize.
_aindex = (int) ((_curr_index+_i)%_bcount);
_ap[_i].Start((android.view.View)(_arr_img[_aindex].getObject()));
 }
};
// Advancing now makes the next image slot 0 once every slide has finished.
_curr_index = (int) ((_curr_index+1)%_bcount);
return "";
}
}
