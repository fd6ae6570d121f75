package ir.prisalix.mergebox;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;

/**
 * Holds app-wide settings, UI strings and fonts. Settings are kept in Setting.txt in the internal
 * directory, and every Set_Setting call rewrites that file.
 */
public class variables extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created once per instance. A second call only re-runs class_globals, which
        // resets every field to its default.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mergebox.variables");
            // htSubs is static, so the reflective sub lookup runs once per class and is shared by
            // later instances.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both paths run _class_globals. In shell mode it is called through reflection with a null
        // argument, and otherwise it is raised as an event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", variables.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

	public anywheresoftware.b4a.keywords.Common __c = null;
public int _appid = 0;
public anywheresoftware.b4a.objects.collections.Map _settings = null;
public int _musicon = 0;
public int _soundon = 0;
public String _countrycode = "";
public int _languagemode = 0;
public String[] _languagestrings = null;
public int _totalruns = 0;
public int _dontask5star = 0;
public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _mediumfont = null;
public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _boldfont = null;
public boolean _flagloaded = false;
public int[] _advtype = null;
public boolean _before_market_checking = false;
public boolean _usemyketdetailslink = false;
public String _deviceid = "";
public String _androidid = "";
public String _operatorname = "";
public int _versioncode = 0;
public int _sdkversion = 0;
public int _appstoreid = 0;
public float _textsizecalibrator = 0f;
public boolean _adshown = false;
public int _google_safe4kid = 0;
public float _bitmapresize_f = 0f;
public String[] _blocklabels = null;
public ir.prisalix.mergebox.main _main = null;
public ir.prisalix.mergebox.game _game = null;
public ir.prisalix.mergebox.starter _starter = null;
public ir.prisalix.mergebox.g _g = null;
public ir.prisalix.mergebox.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 9;BA.debugLine="Public AppID As Int = 10";
_appid = (int) (10);
 //BA.debugLineNum = 10;BA.debugLine="Public Settings As Map";
_settings = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 11;BA.debugLine="Public MusicOn As Int";
_musicon = 0;
 //BA.debugLineNum = 12;BA.debugLine="Public SoundOn As Int";
_soundon = 0;
 //BA.debugLineNum = 13;BA.debugLine="Public CountryCode As String";
_countrycode = "";
 //BA.debugLineNum = 14;BA.debugLine="Public LanguageMode As Int";
_languagemode = 0;
 //BA.debugLineNum = 15;BA.debugLine="Public LanguageStrings(41) As String";
_languagestrings = new String[(int) (41)];
// Filled with "" so unset indices read as an empty string rather than null.
java.util.Arrays.fill(_languagestrings,"");
 //BA.debugLineNum = 16;BA.debugLine="Public TotalRuns As Int";
_totalruns = 0;
 //BA.debugLineNum = 17;BA.debugLine="Public DontAsk5Star As Int";
_dontask5star = 0;
 //BA.debugLineNum = 18;BA.debugLine="Public MediumFont As Typeface";
_mediumfont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
 //BA.debugLineNum = 19;BA.debugLine="Public BoldFont As Typeface";
_boldfont = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
 //BA.debugLineNum = 20;BA.debugLine="Public flagloaded As Boolean";
_flagloaded = false;
 //BA.debugLineNum = 21;BA.debugLine="Public AdvType(4) As Int";
_advtype = new int[(int) (4)];
{
// All four AdvType entries start at 0 on every class_globals run.
int d0 = _advtype.length;
for (int i0 = 0;i0 < d0;i0++) {
_advtype[i0] = (int) (0);
}
}
;
 //BA.debugLineNum = 23;BA.debugLine="Public Before_market_checking As Boolean";
_before_market_checking = false;
_usemyketdetailslink = false;
 //BA.debugLineNum = 24;BA.debugLine="Public DeviceID,AndroidID,OperatorName As String";
_deviceid = "";
_androidid = "";
_operatorname = "";
 //BA.debugLineNum = 25;BA.debugLine="Public VersionCode,SdkVersion,AppStoreID";
_versioncode = (int) (0);
_sdkversion = (int) (0);
// AppStoreID starts at 11, not 0. load_setting skips g.get_countrycode only while this is
// still 11 and Before_market_checking is true.
_appstoreid = (int) (11);
 //BA.debugLineNum = 26;BA.debugLine="Public textSizeCalibrator As Float";
_textsizecalibrator = 0f;
 //BA.debugLineNum = 28;BA.debugLine="Public adshown As Boolean";
_adshown = false;
 //BA.debugLineNum = 29;BA.debugLine="Public google_safe4kid As Int";
_google_safe4kid = 0;
 //BA.debugLineNum = 34;BA.debugLine="Public bitmapresize_f As Float";
_bitmapresize_f = 0f;
 //BA.debugLineNum = 40;BA.debugLine="Public BlockLabels(21) As String";
_blocklabels = new String[(int) (21)];
// Same as LanguageStrings: unset entries read as "".
java.util.Arrays.fill(_blocklabels,"");
 //BA.debugLineNum = 43;BA.debugLine="End Sub";
return "";
}
/**
 * A read can write. A missing key with a non-null default is stored and saved to the file, while a
 * null default is returned without being stored. A present key is returned even if its value is
 * null.
 */
public Object  _get_setting(String _key,Object _default) throws Exception{
 //BA.debugLineNum = 353;BA.debugLine="Public Sub Get_Setting(Key As String, Default As O";
 //BA.debugLineNum = 354;BA.debugLine="If Settings.ContainsKey(key) Then Return Settings.";
if (_settings.ContainsKey((Object)(_key))) { 
// Values read back through File.ReadMap come back as text, so numeric callers convert them with
// ObjectToNumber.
if (true) return _settings.Get((Object)(_key));};
 //BA.debugLineNum = 355;BA.debugLine="If Default <> Null Then Set_Setting(key, default)";
if (_default!= null) { 
_set_setting(_key,_default);};
 //BA.debugLineNum = 356;BA.debugLine="Return Default";
if (true) return _default;
 //BA.debugLineNum = 357;BA.debugLine="End Sub";
return null;
}
/**
 * Initialize first checks a package-name hash against 6015. Any other value returns at once, so
 * Settings stays an uninitialized Map, every language string stays "" and no font is loaded.
 * DateFormat is set before DateParse because DateParse uses the current global format.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
// This must come first, because getActivityBA and the g calls below need ba to be set.
innerInitialize(_ba);
 //BA.debugLineNum = 47;BA.debugLine="Sub Initialize(activity As Activity)";
 //BA.debugLineNum = 48;BA.debugLine="If activity.PackageName.GetHashCode  <> 6015 Then";
if (g.hashString(getActivityBA(),__c.Application.getPackageName())!=6015L) { 
// Everything past this point, including load_setting, runs only when the hash matches.
return "";
 };
 //BA.debugLineNum = 51;BA.debugLine="g.get_init_variable";
g._get_init_variable(getActivityBA());
 //BA.debugLineNum = 52;BA.debugLine="load_setting";
_load_setting();
 //BA.debugLineNum = 53;BA.debugLine="g.get_device_info";
g._get_device_info(getActivityBA());
 //BA.debugLineNum = 54;BA.debugLine="g.create_bmpBlocks";
g._create_bmpblocks(getActivityBA());
 //BA.debugLineNum = 64;BA.debugLine="textSizeCalibrator = g.calc_textsizeca";
_textsizecalibrator = g._calc_textsizecalibrator(getActivityBA(),_activity);
 //BA.debugLineNum = 65;BA.debugLine="DateTime.DateFormat = \"MM/dd/yyyy\"";
__c.DateTime.setDateFormat("MM/dd/yyyy");
 //BA.debugLineNum = 66;BA.debugLine="If DateTime.Now < DateTime.DateParse(\"09/03/2023\"";
if (__c.DateTime.getNow()<__c.DateTime.DateParse("09/03/2023")) { 
 //BA.debugLineNum = 67;BA.debugLine="Before_market_checking = True";
_before_market_checking = __c.True;
 };
 //BA.debugLineNum = 69;BA.debugLine="g.update_bitmapresize_f";
g._update_bitmapresize_f(getActivityBA());
 //BA.debugLineNum = 74;BA.debugLine="End Sub";
return "";
}
/**
 * Only indices 1-12, 16-26, 28, 34-36, 39 and 40 are set. Every other index stays "" from
 * class_globals. Any LanguageMode other than 0 takes the second branch.
 */
public String  _load_language() throws Exception{
 //BA.debugLineNum = 359;BA.debugLine="Public Sub load_language";
 //BA.debugLineNum = 360;BA.debugLine="If LanguageMode  = 0 Then";
if (_languagemode==0) { 
_languagestrings[1] = "Reset Game";
_languagestrings[2] = "More Games";
_languagestrings[3] = "Share Score";
_languagestrings[4] = "Game Over";
_languagestrings[5] = "Yes";
_languagestrings[6] = "No";
_languagestrings[7] = "Tap To Play";
_languagestrings[8] = "GOOD JOB!";
_languagestrings[9] = "Let's create the largest number!";
_languagestrings[10] = "Great, New Record";
_languagestrings[11] = "Excellent";
_languagestrings[12] = "Leader Board";
_languagestrings[16] = "Send MergeBox to your friends";
_languagestrings[17] = "MergeBox is free game. I developed and published this game to make you happy.";
_languagestrings[18] = "Please leave feedback if you have any suggestions or questions!";
_languagestrings[19] = "If you like it, please support me by giving a 5 star rating and left a positive comment. Thanks!";
_languagestrings[20] = "5 Star";
_languagestrings[21] = "feedback";
_languagestrings[22] = "OK";
_languagestrings[23] = "later";
_languagestrings[24] = "I have achieved a score of ";
_languagestrings[25] = "  on MergeBox. Think you can beat my score?";
_languagestrings[26] = "Share your Score with your friends.";
_languagestrings[28] = "You Have Old Version of Game, Do You Want Update To New Version?";
_languagestrings[34] = "Feedback";
_languagestrings[35] = "If you have any comments or suggestions please let me know.";
_languagestrings[36] = "Email";
// The application label is read each time load_language runs.
_languagestrings[39] = "Play '"+__c.Application.getLabelName()+"'";
_languagestrings[40] = "Do you like it?";
 }else {
_languagestrings[1] = "\u0628\u0627\u0632\u06cc \u0627\u0632 \u0646\u0648";
_languagestrings[2] = "\u0628\u0627\u0632\u06cc \u0647\u0627\u06cc \u0628\u06cc\u0634\u062a\u0631";
_languagestrings[3] = "\u0627\u0645\u062a\u06cc\u0627\u0632\u062a\u0648  \u0628\u0641\u0631\u0633\u062a";
// This entry is the same in both branches.
_languagestrings[4] = "Game Over";
_languagestrings[5] = "\u0628\u0644\u06cc";
_languagestrings[6] = "\u062e\u06cc\u0631";
_languagestrings[7] = "\u0635\u0641\u062d\u0647 \u0631\u0648 \u0644\u0645\u0633 \u06a9\u0646";
_languagestrings[8] = "\u0627\u06cc\u0648\u0644!";
_languagestrings[9] = "\u062d\u0627\u0644\u0627 \u0628\u06cc\u0627 \u0639\u062f\u062f \u0647\u0627\u06cc \u0628\u0632\u0631\u06af\u062a\u0631\u06cc \u0628\u0633\u0627\u0632\u06cc\u0645";
_languagestrings[10] = "\u0627\u06cc\u0648\u0644\u060c \u0631\u06a9\u0648\u0631\u062f \u062c\u062f\u06cc\u062f";
_languagestrings[11] = "\u062f\u0645\u062a \u06af\u0631\u0645";
_languagestrings[12] = "\u0646\u0641\u0631\u0627\u062a \u0627\u0648\u0644";
_languagestrings[16] = "\u0628\u0627\u0632\u06cc '2048' \u0631\u0648 \u0648\u0627\u0633\u0647 \u062f\u0648\u0633\u062a\u0627\u062a \u0628\u0641\u0631\u0633\u062a";
_languagestrings[17] = "\u0627\u06cc\u0646 \u0628\u0627\u0632\u06cc \u0631\u0648 \u0646\u0648\u0634\u062a\u0645 \u0648 \u0628\u0635\u0648\u0631\u062a \u06a9\u0627\u0645\u0644\u0627 \u0631\u0627\u06cc\u06af\u0627\u0646 \u062f\u0631 \u0627\u062e\u062a\u06cc\u0627\u0631 \u0634\u0645\u0627 \u0642\u0631\u0627\u0631 \u062f\u0627\u062f\u0645 \u062a\u0627 \u0644\u062d\u0638\u0627\u062a \u062e\u0648\u0634\u06cc \u0631\u0648 \u062f\u0631 \u06a9\u0646\u0627\u0631 \u062f\u0648\u0633\u062a\u0627\u0646 \u0648 \u062e\u0627\u0646\u0648\u0627\u062f\u0647 \u0628\u0631\u0627\u062a\u0648\u0646 \u0628\u0633\u0627\u0632\u0645";
_languagestrings[18] = ".\u0627\u06af\u0631 \u0646\u0638\u0631 \u06cc\u0627 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f\u06cc \u062f\u0627\u0631\u06cc\u062f \u062e\u0648\u0634\u062d\u0627\u0644 \u0645\u06cc\u0634\u0645 \u0627\u0632 \u0637\u0631\u06cc\u0642 \u0627\u0631\u062a\u0628\u0627\u0637 \u0645\u0633\u062a\u0642\u06cc\u0645 \u0628\u0627 \u0645\u0646 \u062f\u0631\u0645\u06cc\u0648\u0646 \u0628\u06af\u0630\u0627\u0631\u06cc\u062f";
_languagestrings[19] = "\u0627\u06af\u0647 \u0627\u06cc\u0646 \u0628\u0627\u0632\u06cc \u0648 \u062f\u0648\u0633\u062a \u062f\u0627\u0631\u06cc \u0628\u0627 5 \u062a\u0627 \u0633\u062a\u0627\u0631\u0647\u060c \u0633\u062a\u0627\u0631\u0647 \u0628\u0627\u0631\u0648\u0646\u0645 \u06a9\u0646";
_languagestrings[20] = "\u067e\u0646\u0686 \u0633\u062a\u0627\u0631\u0647";
_languagestrings[21] = "\u0627\u0631\u062a\u0628\u0627\u0637 \u0645\u0633\u062a\u0642\u06cc\u0645";
_languagestrings[22] = "\u0628\u0627\u0634\u0647";
_languagestrings[23] = "\u0628\u0639\u062f\u0627 \u0627\u06cc\u0634\u0627\u0644\u0627";
_languagestrings[24] = "\u0645\u0646 \u062a\u0648 \u0627\u06cc\u0646 \u0628\u0627\u0632\u06cc ";
_languagestrings[25] = " \u0627\u0645\u062a\u06cc\u0627\u0632 \u06af\u0631\u0641\u062a\u0645. \u062a\u0648 \u0686\u0642\u062f\u0631 \u0645\u06cc \u062a\u0648\u0646\u06cc \u0627\u0645\u062a\u06cc\u0627\u0632 \u0628\u06af\u06cc\u0631\u06cc\u061f ";
_languagestrings[26] = "\u0628\u0647 \u062f\u0648\u0633\u062a\u0627\u062a \u0646\u0634\u0648\u0646 \u0628\u062f\u0647 \u0686\u0642\u062f\u0631 \u0627\u0645\u062a\u06cc\u0627\u0632 \u06af\u0631\u0641\u062a\u06cc";
_languagestrings[28] = "\u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u0628\u0627\u0632\u06cc \u0627\u0648\u0645\u062f\u0647\u060c \u0628\u0647\u062a\u0631\u0647 \u06a9\u0647 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u06a9\u0646\u06cc";
_languagestrings[34] = "\u0646\u0638\u0631\u0633\u0646\u062c\u06cc";
_languagestrings[35] = "\u0644\u0637\u0641\u0627 \u0646\u0638\u0631 \u0648 \u0627\u0646\u062a\u0642\u0627\u062f\u062a\u0648\u0646 \u0631\u0648 \u0628\u0647 \u0645\u0646 \u0628\u06af\u06cc\u062f \u062a\u0627 \u0628\u062a\u0648\u0646\u0645 \u0627\u06cc\u0646 \u0628\u0627\u0632\u06cc \u0631\u0648 \u0628\u0647\u062a\u0631\u0634 \u06a9\u0646\u0645.";
_languagestrings[36] = "\u062a\u0644\u06af\u0631\u0627\u0645";
_languagestrings[39] = "'"+__c.Application.getLabelName()+"' \u0628\u0627\u0632\u06cc \u06a9\u0646\u06cc\u062f";
_languagestrings[40] = "\u0627\u06cc\u0646 \u0628\u0627\u0632\u06cc \u0631\u0648 \u062f\u0648\u0633\u062a \u062f\u0627\u0631\u06cc\u062f\u061f";
 };
 //BA.debugLineNum = 426;BA.debugLine="If LanguageMode  = 0 Then";
if (_languagemode==0) { 
 //BA.debugLineNum = 427;BA.debugLine="mediumFont.LoadFromAssets(\"mikado_medium.otf\")";
_mediumfont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), __c.Typeface.LoadFromAssets("mikado_medium.otf"));
 //BA.debugLineNum = 428;BA.debugLine="boldFont.LoadFromAssets(\"mikado_black.otf\")";
_boldfont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), __c.Typeface.LoadFromAssets("mikado_black.otf"));
 }else {
// A non-zero mode loads one typeface. mediumFont then refers to the same wrapper as boldFont, so
// replacing one replaces what both fields show only until the next reload.
_boldfont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), __c.Typeface.LoadFromAssets("bkoodb.ttf"));
_mediumfont = _boldfont;
 };
 //BA.debugLineNum = 433;BA.debugLine="End Sub";
return "";
}
/**
 * The whole body is inside Try, so a failure part way leaves the remaining fields at their
 * class_globals values. The country lookup runs when the stored code is blank, unless
 * AppStoreID is 11 and Before_market_checking is set. TotalRun goes up once per call and is
 * written back at once; for example, a stored 4 becomes 5. On a first run, each Get_Setting below
 * that has a non-null default writes Setting.txt again.
 */
public String  _load_setting() throws Exception{
 //BA.debugLineNum = 315;BA.debugLine="Public Sub load_setting";
 //BA.debugLineNum = 320;BA.debugLine="Try";
try { //BA.debugLineNum = 321;BA.debugLine="If File.Exists(File.DirInternal,\"Setting.txt\")";
// With no file, Settings starts empty, and the Get_Setting calls below fill it from their
// defaults.
if (__c.File.Exists(__c.File.getDirInternal(),"Setting.txt")) { 
 //BA.debugLineNum = 322;BA.debugLine="Settings = File.ReadMap(File.DirInternal, \"Sett";
_settings = __c.File.ReadMap(__c.File.getDirInternal(),"Setting.txt");
 }else {
 //BA.debugLineNum = 324;BA.debugLine="Settings.Initialize";
_settings.Initialize();
 };
 //BA.debugLineNum = 327;BA.debugLine="countrycode = Get_Setting(\"CountryCode\", \"\")";
_countrycode = BA.ObjectToString(_get_setting("CountryCode",(Object)("")));
 //BA.debugLineNum = 328;BA.debugLine="If countrycode.Trim.Equals(\"\") Then";
if ((_countrycode.trim()).equals("") && (_appstoreid!=11 || _before_market_checking==__c.False)) { 
 //BA.debugLineNum = 330;BA.debugLine="g.get_countrycode";
g._get_countrycode(getActivityBA());
 };
 //BA.debugLineNum = 334;BA.debugLine="If g.IsIranianMarket Then";
if (g.isIranianMarket(getActivityBA())) { 
 //BA.debugLineNum = 335;BA.debugLine="LanguageMode = 1";
_languagemode = (int) (1);
 }else {
 //BA.debugLineNum = 337;BA.debugLine="LanguageMode = 0";
_languagemode = (int) (0);
 };
 //BA.debugLineNum = 340;BA.debugLine="load_language";
_load_language();
 //BA.debugLineNum = 342;BA.debugLine="DontAsk5Star = Get_Setting(\"DontAsk5Star\", 0)";
_dontask5star = (int) (BA.ObjectToNumber(_get_setting("DontAsk5Star",(Object)(0))));
 //BA.debugLineNum = 343;BA.debugLine="MusicOn = Get_Setting(\"Music\", 0)";
_musicon = (int) (BA.ObjectToNumber(_get_setting("Music",(Object)(0))));
 //BA.debugLineNum = 344;BA.debugLine="SoundOn = Get_Setting(\"Sound\", 0)";
_soundon = (int) (BA.ObjectToNumber(_get_setting("Sound",(Object)(0))));
 //BA.debugLineNum = 345;BA.debugLine="TotalRuns = Get_Setting(\"TotalRun\", 0)";
_totalruns = (int) (BA.ObjectToNumber(_get_setting("TotalRun",(Object)(0))));
 //BA.debugLineNum = 346;BA.debugLine="TotalRuns = TotalRuns+1";
_totalruns = (int) (_totalruns+1);
 //BA.debugLineNum = 347;BA.debugLine="Set_Setting(\"TotalRun\", TotalRuns)";
_set_setting("TotalRun",(Object)(_totalruns));
 } 
       catch (Exception e) {
			// The exception is stored first so that LastException on the next line returns this
			// one.
			ba.setLastException(e); //BA.debugLineNum = 350;BA.debugLine="Log(LastException)";
__c.LogImpl("45505050",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
 //BA.debugLineNum = 353;BA.debugLine="End Sub";
return "";
}
/**
 * Settings must be initialized first, which load_setting does. Each call saves the whole map, not
 * just one key.
 */
public String  _set_setting(String _key,Object _value) throws Exception{
 //BA.debugLineNum = 363;BA.debugLine="Public Sub Set_Setting(Key As String, Value As Obj";
 //BA.debugLineNum = 364;BA.debugLine="Settings.Put(key, value)";
_settings.Put((Object)(_key),_value);
 //BA.debugLineNum = 365;BA.debugLine="File.WriteMap(File.DirInternal, \"Setting.txt\", S";
__c.File.WriteMap(__c.File.getDirInternal(),"Setting.txt",_settings);
 //BA.debugLineNum = 366;BA.debugLine="End Sub";
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	// The sender is recorded, but no sub is ever dispatched. The result is always SubNotFound.
	BA.senderHolder.set(sender);
	return BA.SubDelegator.SubNotFound;
}
}
