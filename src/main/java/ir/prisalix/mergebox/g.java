/*
 * Holds the process-wide state in _appvars and the static helpers the other modules call: tile
 * bitmap drawing, device identity, HTTP event and crash reports, store links, sharing, and bitmap
 * scaling by free memory. _process_globals must run first; it builds _appvars and the 21-slot
 * blockBitmaps array that _create_bmpblocks then fills. _get_device_info and _get_deviceid write
 * identity and version data into _appvars, and _add_event_server and sendCrashReport read it back
 * into their query strings. Each helper that starts an activity or an httpjob uses ba.processBA
 * when it is set and ba otherwise. Every HTTP job gets a name and starter.getObject() as its
 * target.
 */
package ir.prisalix.mergebox;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

/**
 * Static helpers for the game's modules. Every method reads _appvars, so _process_globals must run
 * before any of them.
 */
public class g {
    /**
     * The single instance, created at class load; the module reference fields below live on it.
     */
    private static g mostCurrent = new g();
	
    /**
     * Stays null until _process_globals creates it.
     */
    public static variables _appvars = null;
    /**
     * When true, _add_event_server and _get_init_variable also log their query strings.
     * _process_globals resets it to false.
     */
    public static boolean debugLogging = false;
    public static boolean _close_main_module = false;
    public static boolean _kill_starter_service = false;
    /**
     * Holds 21 entries. Index 0 is never drawn; _create_bmpblocks fills 1..20.
     */
    public static CanvasWrapper.BitmapWrapper[] blockBitmaps = null;
	
    public Common __c = null;
    public main mainModule = null;
    public game gameModule = null;
    public starter starterModule = null;
    public httputils2service httpService = null;

    /**
     * A code module has no instance to return, so this always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Builds a GET query from _appvars and the two event codes and sends it through a new httpjob
     * named EventJob. For example, category -13 and action 2 add EC1=-13&EC2=2 to the query.
     */
    public static String _add_event_server(BA ba, int eventCategory, int eventAction) throws Exception {
        // The event is dropped only for a market outside Iran while _before_market_checking is
        // still true.
        if (!isIranianMarket(ba) && _appvars._before_market_checking) {
            return "";
        }
        httpjob httpJob = new httpjob();
        BA contextBA = (ba.processBA != null) ? ba.processBA : ba;
        // Each call creates and sends its own job; nothing is reused between events.
        httpJob._initialize(contextBA, "EventJob", starter.getObject());
        // AC, AV and OP come from versionCode, sdkVersion and operatorName, which
        // _get_device_info fills. Call that first. Sc is always sent as 0.
        String eventParams = "ID=" + _appvars._deviceid + "&EC1=" + BA.NumberToString(eventCategory) + "&EC2=" + BA.NumberToString(eventAction) + "&AC=" + BA.NumberToString(_appvars._versioncode) + "&AV=" + BA.NumberToString(_appvars._sdkversion) + "&OP=" + _appvars._operatorname + "&Sc=" + BA.NumberToString(0) + "&Mu=" + BA.NumberToString(_appvars._musicon) + "&So=" + BA.NumberToString(_appvars._soundon) + "&AS=" + BA.NumberToString(_appvars._appstoreid);
        // A failed send is logged and swallowed, so callers never see it. The method always
        // returns "".
        try {
            httpJob.sendRequest("https://www.gamestudio.example/Game/MergeBox/getdata.aspx?" + eventParams, "");
        } catch (Exception e) {
            BA contextForException = (ba.processBA != null) ? ba.processBA : ba;
            contextForException.setLastException(e);
            // Only the exception text is logged here; the query itself is still logged below when
            // debugLogging is on.
            Common.LogImpl("46094858", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        // Runs after the send attempt, whether or not it threw.
        if (debugLogging) {
            Common.LogImpl("46094860", eventParams, 0);
        }
        return "";
    }

    public static boolean _application_installed(BA ba, String appPackageName) throws Exception {
        PackageManagerWrapper pm = new PackageManagerWrapper();
        // The result is true only when the package has a launch intent. An installed package
        // without one counts as absent.
        return pm.GetApplicationIntent(appPackageName).IsInitialized();
    }

    public static boolean _appstore_installed(BA ba, int appStoreId) throws Exception {
        String pkgName = "";
        // Only ids 1 to 5 and 11 map to a package name. These are the same store ids that
        // openStorePage handles.
        switch (appStoreId) {
            case 1:
                pkgName = "com.farsitel.bazaar";
                break;
            case 2:
                pkgName = "ir.mservices.market";
                break;
            case 3:
                pkgName = "net.jhoobin.jhub.charkhune";
                break;
            case 4:
                pkgName = "ir.tgbs.android.iranapp";
                break;
            case 5:
                pkgName = "com.ada.market";
                break;
            case 11:
                pkgName = "com.android.vending";
        }
        // Any other id leaves pkgName empty, and that empty name is still looked up.
        return _application_installed(ba, pkgName);
    }

    /**
     * Returns a text size scaled to the screen for the medium font, so _appvars._mediumfont must
     * be loaded before the call.
     */
    public static float _calc_textsizecalibrator(BA ba, ActivityWrapper target) throws Exception {
        CanvasWrapper targetCanvas = new CanvasWrapper();
        // The canvas wraps the activity only so there is something to measure with; nothing is
        // drawn on it.
        targetCanvas.Initialize(target.getObject());
        // Takes 10% of the screen's smaller side. For example, 1080x1920 gives 108.
        double minDimension = (float) Common.Min(Common.PerXToCurrent(10.0f, ba), Common.PerYToCurrent(10.0f, ba));
        // The width of the sample text at size 16 is the reference that the ratio below divides
        // by.
        double measuredWidth = targetCanvas.MeasureStringWidth("Golden Coins", _appvars._mediumfont.getObject(), 16.0f);
        // If text width grows linearly with size, using the result as a text size makes "Golden
        // Coins" about 1.05 times minDimension wide (16.8 / 16). For example, with minDimension
        // 108 and a measured width of 100, the result is 18.144.
        return (float) (minDimension * (16.8d / measuredWidth));
    }

    public static boolean _chake_validserial(BA ba, String serialText) throws Exception {
        // Matching is case-sensitive, so a serial that contains abcdef in lower case passes.
        boolean isValid = true;
        // A serial is rejected if it contains "1234567" or "ABCDEF", or if it equals either listed
        // value. The caller then replaces it with a random id.
        if (serialText.indexOf("1234567") < 0 && serialText.indexOf("ABCDEF") < 0 && !serialText.equals("LenovoTAB2A8") && !serialText.equals("b8bc1bb6904c")) {
            isValid = true;
        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Draws 128x128 number tiles into blockBitmaps[1..20] and stores each label in
     * _appvars._blocklabels[i], so that array needs at least 21 entries. _process_globals must have
     * created blockBitmaps first.
     */
    public static String _create_bmpblocks(BA ba) throws Exception {
        CanvasWrapper blockCanvas = new CanvasWrapper();
        CanvasWrapper.RectWrapper outerRect = new CanvasWrapper.RectWrapper();
        CanvasWrapper.RectWrapper innerRect = new CanvasWrapper.RectWrapper();
        // The font is loaded from assets once per call and shared by all 20 tiles.
        TypefaceWrapper textTypeface = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets("mikado_black.otf"));
        // The outer rect is the full tile. The inner rect insets it by 8 px on each side, leaving
        // 112 px for the color fill.
        outerRect.Initialize(0, 0, 128, 128);
        innerRect.Initialize(8, 8, 120, 120);
        // Zero marks the text size as not yet measured; the first tile replaces it.
        float textScale = 0.0f;
        int tileColor = 0;
        // Slot 0 is left as _process_globals created it.
        for (int i = 1; i <= 20; i++) {
            if (i == 1) {
                // Tile 1 gets a fixed color and tile 20 gets white. Tiles 2 to 19 get colors
                // computed by _hsb_2_rgb.
                tileColor = -8618884;
            } else if (i == 20) {
                tileColor = Common.Colors.White;
            } else {
                int adjustedIndex = i - 2;
                // For tiles 2 to 19, adjustedIndex runs 0 to 17. Each group of six steps hue by 60
                // degrees. Groups 0, 1 and 2 shift hue by 0, 30 or 60, use saturation 1.0, 0.7 or
                // 0.4, and brightness 0.8, 0.9 or 1.0. For example, tile 9 gives hue 90,
                // saturation 0.7, brightness 0.9.
                int hue = (adjustedIndex % 6) * 60;
                float saturation = (float) (1.0d - (Common.Floor(adjustedIndex / 6) * 0.3d));
                tileColor = _hsb_2_rgb(ba, hue + ((int) (Common.Floor(adjustedIndex / 6) * 30.0d)), saturation, (float) (Common.Floor(adjustedIndex / 6) * 0.1d + 0.8d));
            }
            int labelColor = Common.Colors.Black;
            // These tiles draw their label in white; all the others draw it in black.
            if (i == 1 || i == 5 || i == 6 || i == 7 || i == 11 || i == 13) {
                labelColor = Common.Colors.White;
            }
            // InitializeMutable gives the slot a new bitmap, so calling this method again redraws
            // every tile instead of drawing over the old ones.
            blockBitmaps[i].InitializeMutable(outerRect.getWidth(), outerRect.getHeight());
            // The same canvas is rebound to each new bitmap in turn, so each pass draws only on
            // the current tile.
            blockCanvas.Initialize2(blockBitmaps[i].getObject());
            // The text size is computed once, on the first tile, and reused for all 20 tiles.
            if (textScale == 0.0f) {
                float baseSize = 10.0f;
                double defaultTextSize = blockCanvas.MeasureStringWidth("256", textTypeface.getObject(), baseSize);
                // The first measurement picks a size at which "256" should be about 66 px wide.
                // The second measurement corrects for non-linear font scaling. For example, if
                // "256" is 20 px wide at size 10, scaleFactor is 33, its width there is about 66,
                // and textScale comes out near 33.
                float scaleFactor = (float) (660.0d / defaultTextSize);
                double desiredSize = 66.0f * scaleFactor;
                double scaledTextWidth = blockCanvas.MeasureStringWidth("256", textTypeface.getObject(), scaleFactor);
                textScale = (float) (desiredSize / scaledTextWidth);
            }
            // A new drawable per tile carries that tile's color and the 22 px corner radius.
            ColorDrawable colorDrawable = new ColorDrawable();
            // The rounded (radius 22) color fill covers the inner 8..120 square. The shade image
            // is then laid over the full 128 px tile.
            colorDrawable.Initialize(tileColor, 22);
            blockCanvas.DrawDrawable(colorDrawable.getObject(), innerRect.getObject());
            // The shade image is decoded from assets on each of the 20 passes. A Null source rect
            // draws the whole image into the tile.
            blockCanvas.DrawBitmap(Common.LoadBitmap(File.getDirAssets(), "img_BlockShade.webp").getObject(), (Rect) Common.Null, outerRect.getObject());
            float sizeAdjustment = 1.0f;
            String formattedText = "";
            // Tiles 1 to 13 are labelled 2 to 8192. Tiles 14 to 19 are labelled 16K to 512K, and
            // tile 20 is labelled 1M.
            if (i <= 13) {
                // For example, i = 3 gives 8. i = 15 gives 2^5 = 32 and so 32K, and i = 20 gives
                // 2^0 = 1 and so 1M.
                formattedText = BA.NumberToString(Common.Power(2.0d, i));
            } else if (i <= 19) {
                formattedText = BA.NumberToString(Common.Power(2.0d, i - 10)) + "K";
            } else {
                formattedText = BA.NumberToString(Common.Power(2.0d, i - 20)) + "M";
            }
            // Stored at the same index as the bitmap, so a tile's label and image share one value.
            _appvars._blocklabels[i] = formattedText;
            // Labels longer than three characters, such as 1024 or 128K, are drawn at 85% size so
            // they fit the tile.
            if (formattedText.length() > 3) {
                sizeAdjustment = 0.85f;
            } else {
                sizeAdjustment = 1.0f;
            }
            // The baseline sits 10 px below the tile centre, scaled with the text. That gives y =
            // 74 normally, or 72.5 at 0.85 scale.
            float textY = (float) ((outerRect.getHeight() / 2.0d) + (10.0f * sizeAdjustment));
            // Black text gets a white copy offset 2 px down-right. White text gets a dark gray
            // copy offset 2 px up-left. The offset copy is drawn before the main text so the main
            // text stays on top.
            if (labelColor == Common.Colors.Black) {
                blockCanvas.DrawText(ba, formattedText, (float) ((outerRect.getWidth() / 2.0d) + (2.0f * sizeAdjustment)), textY + (2.0f * sizeAdjustment), textTypeface.getObject(), textScale * sizeAdjustment, Common.Colors.White, BA.getEnumFromString(Paint.Align.class, "CENTER"));
            } else {
                blockCanvas.DrawText(ba, formattedText, (float) ((outerRect.getWidth() / 2.0d) - (2.0f * sizeAdjustment)), textY - (2.0f * sizeAdjustment), textTypeface.getObject(), textScale * sizeAdjustment, Common.Colors.DarkGray, BA.getEnumFromString(Paint.Align.class, "CENTER"));
            }
            // The main label is centred on x = 64 at the shared baseline, in the tile's label
            // color.
            blockCanvas.DrawText(ba, formattedText, (float) (outerRect.getWidth() / 2.0d), textY, textTypeface.getObject(), textScale * sizeAdjustment, labelColor, BA.getEnumFromString(Paint.Align.class, "CENTER"));
        }
        return "";
    }

    /**
     * Language mode 1 opens a VIEW intent on a resolve link. Every other mode composes an email to
     * the support address through a chooser.
     */
    public static String openSupportContact(BA ba) throws Exception {
        IntentWrapper emailIntent = new IntentWrapper();
        try {
            if (_appvars._languagemode != 1) {
                emailIntent.Initialize("android.intent.action.SENDTO", "mailto:support@gamestudio.example");
                // The version code is joined to the label with no separator. For example, label
                // "Game" and version 12 give "Game12 'Suggestion'".
                emailIntent.PutExtra("android.intent.extra.SUBJECT", Common.Application.getLabelName() + BA.NumberToString(Common.Application.getVersionCode()) + " 'Suggestion'");
                emailIntent.PutExtra("android.intent.extra.TEXT", "Hi, I have some suggestions that I believe would greatly improve " + Common.Application.getLabelName());
                // The chooser lets the user pick a mail app instead of starting one directly.
                emailIntent.WrapAsIntentChooser("Send E-mail");
            } else {
                emailIntent.Initialize("android.intent.action.VIEW", "tg://resolve?domain=GameStudio");
            }
            // Any failure, including no app able to handle the intent, is only logged.
            Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, emailIntent.getObject());
        } catch (Exception e) {
            BA contextForException = (ba.processBA != null) ? ba.processBA : ba;
            contextForException.setLastException(e);
            Common.LogImpl("46488079", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }

    /**
     * Returns the device serial, or the android_id setting when the serial is unknown, or a random
     * GSDEV id when the result fails _chake_validserial.
     */
    public static String _get_android_serial(BA ba) throws Exception {
        Reflection reflectionHelper = new Reflection();
        String serialValue = "-";
        // SDK_INT is read by reflection, and so is SERIAL below.
        Object versionObject = reflectionHelper.GetStaticField("android.os.Build$VERSION", "SDK_INT");
        int sdkVersion = (int) BA.ObjectToNumber(versionObject);
        // Build.SERIAL is read only on SDK 9 or later. On older versions serialValue stays "-" and
        // a random id is generated.
        if (sdkVersion >= 9) {
            Object serialObject = reflectionHelper.GetStaticField("android.os.Build", "SERIAL");
            serialValue = BA.ObjectToString(serialObject);
            // An "unknown" serial in any letter case is replaced by the android_id setting.
            if (serialValue.toLowerCase().equals("unknown")) {
                // The android_id then goes through the same _chake_validserial check as any
                // serial.
                serialValue = Phone.GetSettings("android_id");
            }
        }
        // Both the unset "-" value and a rejected serial lead to a random id.
        if (serialValue.equals("-") || !_chake_validserial(ba, serialValue)) {
            // Rnd excludes its upper bound, so the suffix has 9 or 10 digits. The whole id is 14
            // or 15 characters, which is under the 20-character cut made by the callers.
            long randomSuffix = (long) Common.Rnd(268435456, 2147483647);
            serialValue = "GSDEV" + BA.NumberToString(randomSuffix);
        }
        return serialValue;
    }

    /**
     * Sends two lookups and returns "" at once. The country code is not returned here.
     */
    public static String _get_countrycode(BA ba) throws Exception {
        httpjob httpJobMyIp = new httpjob();
        httpjob httpJobIpSb = new httpjob();
        BA contextBA = (ba.processBA != null) ? ba.processBA : ba;
        // Both jobs share the name "Get_CountryCode", so a response handler cannot tell them apart
        // by name.
        httpJobMyIp._initialize(contextBA, "Get_CountryCode", starter.getObject());
        // The two requests are started one after the other, without waiting for either to finish.
        httpJobMyIp.sendRequest("https://api.myip.com", "");
        httpJobIpSb._initialize(contextBA, "Get_CountryCode", starter.getObject());
        httpJobIpSb.sendRequest("https://api.ip.sb/geoip", "");
        return "";
    }

    /**
     * Fills _appvars with the device id, android_id, version code, SDK level and operator name.
     */
    public static String _get_device_info(BA ba) throws Exception {
        // _get_deviceid may store a new id on first use; the cut below changes only the copy in
        // _appvars.
        _appvars._deviceid = _get_deviceid(ba);
        // Kept to at most 20 characters, the same limit sendCrashReport applies.
        if (_appvars._deviceid.length() > 20) {
            // For example, a 25-character id keeps its first 20 characters.
            _appvars._deviceid = _appvars._deviceid.substring(0, 20);
        }
        // android_id is kept as read, with no length cut.
        _appvars._androidid = Phone.GetSettings("android_id");
        _appvars._versioncode = Common.Application.getVersionCode();
        _appvars._sdkversion = Phone.getSdkVersion();
        // Spaces become '-' and the result is cut to 10 characters. For example, "My Net Operator"
        // becomes "My-Net-Ope".
        _appvars._operatorname = Phone.GetNetworkOperatorName().trim().replace(" ", "-");
        if (_appvars._operatorname.length() > 10) {
            _appvars._operatorname = _appvars._operatorname.substring(0, 10);
        }
        return "";
    }

    /**
     * The first id obtained is stored under "DeviceID", so later calls return the same value even
     * when it was random. Only an empty stored value triggers generating a new one.
     */
    public static String _get_deviceid(BA ba) throws Exception {
        // _get_setting falls back to "" when no DeviceID is stored, which sends the code down the
        // generation path.
        String storedId = BA.ObjectToString(_appvars._get_setting("DeviceID", ""));
        if (!storedId.equals("")) {
            return storedId;
        }
        String androidSerial = _get_android_serial(ba);
        // The full serial is stored; the 20-character cut is made only by callers on their own
        // copies.
        _appvars._set_setting("DeviceID", androidSerial);
        return androidSerial;
    }

    /**
     * Requests the server's init values with the app id, version code and store id, through a job
     * named Init_Variable.
     */
    public static String _get_init_variable(BA ba) throws Exception {
        // Uses the same gate as _add_event_server.
        if (!isIranianMarket(ba) && _appvars._before_market_checking) {
            return "";
        }
        httpjob httpJob = new httpjob();
        BA contextBA = (ba.processBA != null) ? ba.processBA : ba;
        httpJob._initialize(contextBA, "Init_Variable", starter.getObject());
        String paramAppId = BA.NumberToString(_appvars._appid);
        // The version code is read from the application directly, so this does not depend on
        // _get_device_info having run.
        String paramVersionCode = BA.NumberToString(Common.Application.getVersionCode());
        String paramStoreId = BA.NumberToString(_appvars._appstoreid);
        // For example, app id 7, version 12 and store 1 give AppID=7&AppVer=12&AppStoreID=1.
        String query = "AppID=" + paramAppId + "&AppVer=" + paramVersionCode + "&AppStoreID=" + paramStoreId;
        httpJob.sendRequest("https://www.gamestudio.example/Game/Report/InitVariable.aspx?" + query, "");
        if (debugLogging) {
            Common.LogImpl("46160393", query, 0);
        }
        return "";
    }

    public static Object getFileUri(BA ba, String dir, String fileName, boolean useProvider) throws Exception {
        if (useProvider) {
            JavaObject fileProviderHelper = new JavaObject();
            JavaObject fileObject = new JavaObject();
            JavaObject contextObject = new JavaObject();
            BA contextBA = (ba.processBA != null) ? ba.processBA : ba;
            contextObject.InitializeContext(contextBA);
            // FileProvider is reached by reflection, so the AndroidX core library must be present
            // at run time.
            fileProviderHelper.InitializeStatic("androidx.core.content.FileProvider");
            fileObject.InitializeNewInstance("java.io.File", new Object[]{dir, fileName});
            // The authority is the package name plus ".provider". It must match the FileProvider
            // declared in the manifest, and the directory must be covered by its paths, or
            // getUriForFile throws.
            return fileProviderHelper.RunMethod("getUriForFile", new Object[]{contextObject.getObject(), Common.Application.getPackageName() + ".provider", fileObject.getObject()});
        }
        JavaObject uriHelper = new JavaObject().InitializeStatic("android.net.Uri");
        return uriHelper.RunMethod("parse", new Object[]{"file://" + File.Combine(dir, fileName)});
    }

    /**
     * Builds a two-color background drawable as a radial gradient with the given radius.
     */
    public static GradientDrawable createGradientBackground(BA ba, float radiusPercent) throws Exception {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Once the type becomes radial below, the first color sits at the centre and the second at
        // the radius.
        gradientDrawable.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class, "TOP_BOTTOM"), new int[]{Common.Colors.RGB(40, 90, 150), Common.Colors.RGB(17, 46, 74)});
        Reflection reflectionHelper = new Reflection();
        reflectionHelper.Target = gradientDrawable.getObject();
        // The radius set next only has an effect for a radial gradient.
        reflectionHelper.RunMethod2("setGradientType", BA.NumberToString(android.graphics.drawable.GradientDrawable.RADIAL_GRADIENT), "java.lang.int");
        // radiusPercent is passed to setGradientRadius unchanged. No percentage conversion is done
        // here.
        reflectionHelper.RunMethod2("setGradientRadius", BA.NumberToString(radiusPercent), "java.lang.float");
        return gradientDrawable;
    }

    // The hue is shifted by 60 degrees before being mapped to RGB.
    public static int _hsb_2_rgb(BA ba, int hue, float saturation, float brightness) throws Exception {
        // Saturation blends each channel toward a gray of brightness*255: 0 gives pure gray and 1
        // gives the full hue. For example, hue 90, saturation 0.7, brightness 0.9 gives
        // normalizedHue 150 and RGB(68, 229, 148).
        int normalizedHue = (hue + 60) % 360;
        // Red 255 and blue 0 are defaults that a band keeps when it does not set that channel. For
        // example, input hue 0 lands at normalizedHue 60, which gives red 255 and green 255.
        int red = 255;
        int blue = 0;
        int green;
        float factor;
        // Each 60-degree band ramps one channel while holding the others. For example,
        // normalizedHue 30 gives factor 0.5, red 255 and green 127.
        if (normalizedHue <= 60) {
            factor = (float) (normalizedHue / 60.0d);
            green = (int) (factor * 255.0f);
        } else if (normalizedHue <= 120) {
            factor = (float) ((normalizedHue - 60) / 60.0d);
            red = (int) ((1.0f - factor) * 255.0f);
            green = 255;
        } else if (normalizedHue <= 180) {
            factor = (float) ((normalizedHue - 120) / 60.0d);
            blue = (int) (factor * 255.0f);
            green = 255;
            red = 0;
        } else if (normalizedHue <= 240) {
            factor = (float) ((normalizedHue - 180) / 60.0d);
            green = (int) ((1.0f - factor) * 255.0f);
            red = 0;
            blue = 255;
        } else if (normalizedHue <= 300) {
            factor = (float) ((normalizedHue - 240) / 60.0d);
            blue = 255;
            red = (int) (factor * 255.0f);
            green = 0;
        } else if (normalizedHue <= 360) {
            factor = (float) ((normalizedHue - 300) / 60.0d);
            blue = (int) ((1.0f - factor) * 255.0f);
            green = 0;
        } else {
            green = 0;
            red = 0;
            blue = 255;
        }
        // Brightness scales the pure hue color. The gray level below is the same brightness with
        // no hue.
        int redComponent = (int) (red * brightness);
        int greenComponent = (int) (green * brightness);
        int blueComponent = (int) (blue * brightness);
        int grayValue = (int) (brightness * 255.0f);
        // Each channel is the gray level plus saturation times its distance from gray, truncated
        // to int.
        return Colors.RGB((int) (grayValue + ((redComponent - grayValue) * saturation)), (int) (grayValue + ((greenComponent - grayValue) * saturation)), (int) (grayValue + ((blueComponent - grayValue) * saturation)));
    }

    /**
     * Returns true when a non-loopback address exists and either the mobile data state is
     * CONNECTED or the Wi-Fi address is not loopback.
     */
    public static boolean hasInternetConnection(BA ba) throws Exception {
        SocketWrapper.ServerSocketWrapper serverSocket = new SocketWrapper.ServerSocketWrapper();
        try {
            BA contextBA = (ba.processBA != null) ? ba.processBA : ba;
            // Port 0 lets the system choose a port. The socket is only used to query local
            // addresses.
            serverSocket.Initialize(contextBA, 0, "");
            String myIp = serverSocket.GetMyIP();
            // A loopback address means no active network interface.
            if (myIp.equals("127.0.0.1")) {
                return false;
            }
            // The comparison below ignores case.
            String dataState = Phone.GetDataState();
            boolean cellularConnected = dataState.equalsIgnoreCase("CONNECTED");
            String wifiIp = serverSocket.GetMyWifiIP();
            return cellularConnected || !wifiIp.equals("127.0.0.1");
        } catch (Exception e) {
            BA contextForException = (ba.processBA != null) ? ba.processBA : ba;
            contextForException.setLastException(e);
            // Any failure is reported as no connection.
            return false;
        } finally {
            // Runs on every path, including both return false cases, so the socket is always
            // closed.
            serverSocket.Close();
        }
    }

    // True for store ids below 8 or when the country code is IR.
    public static boolean isIranianMarket(BA ba) throws Exception {
        // Store ids below 8 short-circuit, so _countrycode is read only for ids 8 and above, and
        // it must then be non-null.
        if (_appvars._appstoreid < 8 || _appvars._countrycode.equals("IR")) {
            return true;
        }
        return false;
    }

    /**
     * Loads an asset scaled by the factor that _update_bitmapresize_f stores, so that method
     * decides the size loaded here.
     */
    public static CanvasWrapper.BitmapWrapper _load_bitmap(BA ba, String fileName, int width, int height) throws Exception {
        float scaleFactor = _appvars._bitmapresize_f;
        // A factor of zero or less is treated as 1. For example, a 200x100 request with factor 0.5
        // loads a 100x50 sample.
        if (scaleFactor <= 0.0f) {
            scaleFactor = 1.0f;
        }
        // The scaled sizes are truncated to int. For example, 125 x 0.7 = 87.5 gives 87.
        return Common.LoadBitmapSample(File.getDirAssets(), fileName, (int) (width * scaleFactor), (int) (height * scaleFactor));
    }

    /**
     * Cuts an asset into vertical strips that are blockSize wide and as tall as the source.
     */
    public static CanvasWrapper.BitmapWrapper[] splitBitmap(BA ba, String fileName, int blockSize) throws Exception {
        CanvasWrapper.BitmapWrapper sourceBitmap = Common.LoadBitmap(File.getDirAssets(), fileName);
        // Any leftover width is dropped. For example, a 650 px image with 128 px blocks gives 5
        // tiles, and the last 10 columns are unused. blockSize must be positive: 0 makes the count
        // Integer.MAX_VALUE.
        int blockCount = (int) (sourceBitmap.getWidth() / (double) blockSize);
        int sourceHeight = sourceBitmap.getHeight();
        // Every slot gets a wrapper before drawing, so each InitializeMutable below has an object
        // to work on.
        CanvasWrapper.BitmapWrapper[] resultArray = new CanvasWrapper.BitmapWrapper[blockCount];
        for (int i = 0; i < blockCount; i++) {
            resultArray[i] = new CanvasWrapper.BitmapWrapper();
        }
        int limit = blockCount - 1;

        for (int i = 0; i <= limit; i++) {
            CanvasWrapper blockCanvas = new CanvasWrapper();
            resultArray[i].InitializeMutable(blockSize, sourceHeight);
            blockCanvas.Initialize2(resultArray[i].getObject());
            CanvasWrapper.RectWrapper sourceRect = new CanvasWrapper.RectWrapper();
            CanvasWrapper.RectWrapper targetRect = new CanvasWrapper.RectWrapper();
            // Strip i copies source columns i*blockSize to (i+1)*blockSize. With blockSize 128,
            // strip 2 covers 256 to 384.
            sourceRect.Initialize(i * blockSize, 0, (i + 1) * blockSize, sourceHeight);
            targetRect.Initialize(0, 0, blockSize, sourceHeight);
            // Source and target rects are the same size, so pixels are copied without scaling.
            blockCanvas.DrawBitmap(sourceBitmap.getObject(), sourceRect.getObject(), targetRect.getObject());
        }
        return resultArray;
    }

    /**
     * storeIndex uses the same ids as _appstore_installed. pageType 0 opens the app page, 1 the
     * comment or rating page, and 2 the developer page. An unlisted storeIndex does nothing.
     */
    public static String openStorePage(BA ba, int storeIndex, String packageName, int pageType) throws Exception {
        String intentUri;
        // Any exception while starting an intent, such as no app handling the URI, moves to the
        // catch block, which shows a toast and then opens a web page.
        try {
            switch (storeIndex) {
                case 1:
                    // The pageType checks are separate ifs, but only one can match. A pageType
                    // outside 0 to 2 starts nothing for stores 1 to 5.
                    if (pageType == 0) {
                        IntentWrapper launchIntent = new IntentWrapper();
                        intentUri = "bazaar://details?id=" + packageName;
                        launchIntent.Initialize("android.intent.action.VIEW", intentUri);
                        JavaObject javaHelper = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), launchIntent.getObject());
                        // Restricting the intent to the store package stops a browser or another
                        // app from taking the link.
                        javaHelper.RunMethod("setPackage", new Object[]{"com.farsitel.bazaar"});
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, launchIntent.getObject());
                    }
                    if (pageType == 1) {
                        IntentWrapper launchIntent = new IntentWrapper();
                        intentUri = "bazaar://details?id=" + packageName;
                        // Store 1's comment page is opened with the EDIT action on the same
                        // details URI.
                        launchIntent.Initialize("android.intent.action.EDIT", intentUri);
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, launchIntent.getObject());
                    }
                    if (pageType == 2) {
                        // Store 1's developer page is opened as a browser URI, not as an intent
                        // limited to the store package.
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("bazaar://collection?slug=by_author&aid=YOUR_BAZAAR_AUTHOR_ID"));
                    }
                    break;
                case 2:
                    if (pageType == 0) {
                        // _usemyketdetailslink selects the details link; otherwise an intent-style
                        // download link is used.
                        if (_appvars._usemyketdetailslink) {
                            Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("myket://details?id=" + packageName));
                        } else {
                            Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("myket://download/#Intent;scheme=comment;package=" + packageName + ";end"));
                        }
                    }
                    if (pageType == 1) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("myket://comment/#Intent;scheme=comment;package=" + packageName + ";end"));
                    }
                    if (pageType == 2) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("myket://developer/" + packageName));
                    }
                    break;
                case 3:
                    if (pageType == 0) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("jhoobin://search?q=" + packageName));
                    }
                    if (pageType == 1) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("jhoobin://comment?q=" + packageName));
                    }
                    if (pageType == 2) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("jhoobin://collection?type=GAME&id=YOUR_CHARKHONEH_COLLECTION_ID"));
                    }
                    break;
                case 4:
                    if (pageType == 0) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("iranapps://app/" + packageName));
                    }
                    if (pageType == 1) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("iranapps://app/" + packageName + "?a=comment&r=5"));
                    }
                    if (pageType == 2) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("iranapps://user/GameStudio"));
                    }
                    break;
                case 5:
                    if (pageType == 0) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("cando://appdetails?id=" + packageName));
                    }
                    if (pageType == 1) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("cando://reviews?id=" + packageName));
                    }
                    if (pageType == 2) {
                        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("cando://publisher?id=YOUR_CANDO_PUBLISHER_ID"));
                    }
                    break;
                case 6:
                    // Stores 6 and 8 ignore pageType.
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("market://rate?id=" + packageName));
                    break;
                case 8:
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("amzn://apps/android?p=" + packageName));
                    break;
                case 11:
                    IntentWrapper launchIntent = new IntentWrapper();
                    // Any pageType other than 0, 1 or 2 leaves uriText empty.
                    intentUri = "";
                    // For store 11, pageTypes 0 and 1 both open the details page.
                    if (pageType == 0 || pageType == 1) {
                        intentUri = "market://details?id=" + packageName;
                    }
                    String uriText = intentUri;
                    if (pageType == 2) {
                        uriText = "market://search?q=pub:GameStudio";
                    }
                    launchIntent.Initialize("android.intent.action.VIEW", uriText);
                    JavaObject javaHelper = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), launchIntent.getObject());
                    // As with store 1, the intent is limited to one package.
                    javaHelper.RunMethod("setPackage", new Object[]{"com.android.vending"});
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, launchIntent.getObject());
                    break;
            }
        } catch (Exception e) {
            BA contextForException = (ba.processBA != null) ? ba.processBA : ba;
            contextForException.setLastException(e);
            // Shows _languagestrings[27] as a long toast before the fallback is tried.
            Common.ToastMessageShow(BA.ObjectToCharSequence(_appvars._languagestrings[27]), true);

            int effectiveStore = storeIndex;
            // Unless the store is 11 or _before_market_checking is true, the fallback always opens
            // store 1's web page.
            if (effectiveStore != 11 && !_appvars._before_market_checking) {
                effectiveStore = 1;
            }

            // For example, store 2 failing while _before_market_checking is false opens store 1's
            // page; when it is true, store 2's own page opens. A failure inside this fallback is
            // not caught here and reaches the caller.
            switch (effectiveStore) {
                case 1:
                // Store 5 shares store 1's web page. Store 6, and any unlisted id, gets only the
                // toast.
                case 5:
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("https://cafebazaar.ir/app/" + packageName));
                    break;
                case 2:
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("https://www.myket.ir/app/" + packageName));
                    break;
                case 3:
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("https://www.charkhoneh.com/content/YOUR_CHARKHONEH_CONTENT_ID"));
                    break;
                case 4:
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("https://iranapps.ir/app/" + packageName));
                    break;
                case 8:
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("https://www.amazon.com/gp/mas/dl/android?p=" + packageName));
                    break;
                case 11:
                    Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/details?id=" + packageName));
                    break;
            }
        }
        return "";
    }

    /**
     * Resets all globals. This must run before _create_bmpblocks, which writes blockBitmaps[1..20]
     * into this 21-slot array.
     */
    public static String _process_globals() throws Exception {
        // A new variables object replaces the previous one, so any values set earlier in _appvars
        // are dropped.
        _appvars = new variables();
        debugLogging = false;
        _close_main_module = false;
        _kill_starter_service = false;
        
        // Each slot starts as an uninitialized wrapper. InitializeMutable in _create_bmpblocks
        // then gives slots 1 to 20 their bitmaps.
        blockBitmaps = new CanvasWrapper.BitmapWrapper[21];
        for (int i = 0; i < blockBitmaps.length; i++) {
            blockBitmaps[i] = new CanvasWrapper.BitmapWrapper();
        }
        return "";
    }

    // Draws the activity's root view into a new bitmap.
    public static CanvasWrapper.BitmapWrapper captureScreen(BA ba, ActivityWrapper target) throws Exception {
        CanvasWrapper.BitmapWrapper screenshot = new CanvasWrapper.BitmapWrapper();
        // The bitmap takes the activity's size, so content outside it is clipped.
        screenshot.InitializeMutable(target.getWidth(), target.getHeight());
        CanvasWrapper canvas = new CanvasWrapper();
        canvas.Initialize2(screenshot.getObject());
        
        Reflection sourceRef = new Reflection();
        Reflection canvasRef = new Reflection();
        
        // GetActivityBA returns the activity's BA, which holds the root view field read next.
        sourceRef.Target = sourceRef.GetActivityBA((ba.processBA != null) ? ba.processBA : ba);
        // The root view is read from the BA field "vg". The android Canvas inside the
        // CanvasWrapper is read from its field "canvas", and view.draw(Canvas) is then called by
        // reflection.
        sourceRef.Target = sourceRef.GetField("vg");
        
        canvasRef.Target = canvas;
        canvasRef.Target = canvasRef.GetField("canvas");
        
        // draw is looked up with an explicit android.graphics.Canvas parameter type. It renders
        // the view hierarchy onto the screenshot's canvas.
        sourceRef.RunMethod4("draw", new Object[]{canvasRef.Target}, new String[]{"android.graphics.Canvas"});
        return screenshot;
    }

    /**
     * Reduces a stack trace to its first line plus one line from this package, then sends it with
     * device data through a job named SendCrash.
     */
    public static String sendCrashReport(BA ba, String stackTrace) throws Exception {
        Common.LogImpl("46815745", "Sending Crash StackTrace", 0);
        try {
            // Splits the trace on line feeds.
            String[] parts = Regex.Split(Common.CRLF, stackTrace);
            
            // An empty trace still yields one empty part, so parts[0] is always present.
            String firstLine = parts[0].trim();
            int lastIndex = parts.length - 1;
            for (int i = 1; i <= lastIndex; i++) {
                // Appends the first later line that mentions the package name at position 1 or
                // beyond, joined with "__". At most one such line is added.
                if (parts[i].lastIndexOf(Common.Application.getPackageName()) > 0) {
                    // For example, "NullPointerException" followed by a tab-indented "at
                    // ir.prisalix.mergebox.game._x(game.java:10)" gives "NullPointerException__at
                    // ir.prisalix.mergebox.game._x(game.java:10)".
                    firstLine = firstLine + "__" + parts[i].trim();
                    break;
                }
            }
            
            httpjob httpJob = new httpjob();
            BA contextBA = (ba.processBA != null) ? ba.processBA : ba;
            httpJob._initialize(contextBA, "SendCrash", starter.getObject());
            
                // _get_deviceid may generate and store an id if none exists yet.
                String deviceId = _get_deviceid(ba);
            if (deviceId.length() > 20) {
                deviceId = deviceId.substring(0, 20);
            }
            
            int versionCode = Common.Application.getVersionCode();
            int sdkVersion = Phone.getSdkVersion();
            String manufacturer = Phone.getManufacturer();
            String model = Phone.getModel();
            
            // For example, maker M and model X 1 give "M-X 1", which the space replacement below
            // turns into "M-X-1".
            String deviceModel = manufacturer + "-" + model;
            // Device id is capped at 20 characters and manufacturer-model at 30.
            if (deviceModel.length() > 30) {
                deviceModel = deviceModel.substring(0, 30);
            }
            
            // ST comes last, so the trace text, which can be the longest value, ends the query.
            String paramString = "ID=" + deviceId +
                               "&DM=" + deviceModel +
                               "&AI=" + BA.NumberToString(_appvars._appid) +
                               "&VC=" + BA.NumberToString(versionCode) +
                               "&AV=" + BA.NumberToString(sdkVersion) +
                               "&AS=" + BA.NumberToString(_appvars._appstoreid) +
                               "&ST=" + firstLine;
            
            // These replacements cover the whole query, including the device model and the trace
            // text.
            paramString = paramString.replace(" ", "-");
            // Double quotes become '!'; no other characters are changed.
            paramString = paramString.replace("\"", "!");
            
            Common.LogImpl("46815773", "Crash Details: " + paramString, 0);
            
            httpJob.sendRequest("https://www.gamestudio.example/Android/CrashLog/getdata.aspx?" + paramString, "");
        } catch (Exception e) {
            BA contextForException = (ba.processBA != null) ? ba.processBA : ba;
            contextForException.setLastException(e);
            Common.LogImpl("46815776", BA.ObjectToString(Common.LastException(ba)), 0);
            // If building or sending the report fails, the application exits. A successful send
            // does not exit.
            Common.ExitApplication();
        }
        return "";
    }

    /**
     * Picks a store web page from _appstoreid and shares it as plain text through a chooser.
     */
    public static String _share_application(BA ba, int actionType) throws Exception {
        int appStoreId = _appvars._appstoreid;
        // Store ids other than 11 and 3 map to store 1 unless _before_market_checking is true. So
        // the 4, 2 and 6 URLs are only used before that check.
        if (appStoreId != 11 && appStoreId != 3 && !_appvars._before_market_checking) {
            appStoreId = 1;
        }
        
        String storeUrl = "";
        // The default case covers store 1 and every id not listed.
        switch (appStoreId) {
            case 4:
                storeUrl = "https://iranapps.ir/app/" + Common.Application.getPackageName();
                break;
            case 3:
                storeUrl = "https://www.charkhoneh.com/content/YOUR_CHARKHONEH_CONTENT_ID";
                break;
            case 2:
                storeUrl = "https://myket.ir/app/" + Common.Application.getPackageName();
                break;
            case 6:
                storeUrl = "https://www.avvalmarket.ir/frontpage/apps/" + Common.Application.getPackageName();
                break;
            case 11:
                storeUrl = "https://play.google.com/store/apps/details?id=" + Common.Application.getPackageName();
                break;
            default:
                storeUrl = "https://cafebazaar.ir/app/" + Common.Application.getPackageName();
                break;
        }
        
        IntentWrapper shareIntent = new IntentWrapper();
        shareIntent.Initialize("android.intent.action.SEND", "");
        shareIntent.SetType("text/plain");
        // The text is _languagestrings[39], a line break, then the store URL.
        shareIntent.PutExtra("android.intent.extra.TEXT", _appvars._languagestrings[39] + Common.CRLF + storeUrl);
        shareIntent.WrapAsIntentChooser(_appvars._languagestrings[16]);
        
        // The event below is sent as soon as the chooser starts, whether or not the user completes
        // the share.
        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, shareIntent.getObject());
        // Event -13 reports the shared app link, with actionType as the second value.
        _add_event_server(ba, -13, actionType);
        return "";
    }

    /**
     * Saves a screenshot of target as base.png and shares it with the score text and a link, then
     * reports event -12.
     */
    public static String _share_screen(BA ba, ActivityWrapper target, long currentScore) throws Exception {
        String sharedPath = "";
        boolean requiresProvider = true;
        RuntimePermissions runtimePermissions = new RuntimePermissions();
        
        if (Phone.getSdkVersion() < 24 && File.getExternalWritable()) {
            sharedPath = runtimePermissions.GetSafeDirDefaultExternal("shared");
            requiresProvider = false;
        } else {
            sharedPath = File.Combine(File.getDirInternal(), "shared");
            // MakeDir gets the full path with an empty parent and creates the folder if needed.
            File.MakeDir("", sharedPath);
            requiresProvider = true;
        }
        
        CanvasWrapper.BitmapWrapper screenshot = captureScreen(ba, target);
        
        // "base.png" is overwritten on every share.
        File.OutputStreamWrapper outputStream = File.OpenOutput(sharedPath, "base.png", false);
        // PNG is lossless, so the quality value 100 has no effect.
        try {
            screenshot.WriteToStream(outputStream.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
        } finally {
            // The stream is closed even if the write throws.
            outputStream.Close();
        }
        
        IntentWrapper shareIntent = new IntentWrapper();
        shareIntent.Initialize("android.intent.action.SEND", "");
        shareIntent.SetType("image/text/plain");
        
        // The score is formatted with no decimal places and placed between language strings 24 and
        // 25.
        String message = _appvars._languagestrings[24] + 
                        Common.NumberFormat(currentScore, 0, 0) + 
                        _appvars._languagestrings[25] + 
                        Common.CRLF;
        
        String shareUrl = "https://gamestudio.example/game/mergebox.html";
        // Store 11 gets its own page. Store 4 gets another page only while _before_market_checking
        // is true.
        if (_appvars._appstoreid == 11) {
            shareUrl = "https://gamestudio.example/game/mergebox2.html";
        }
        // Both checks run, but at most one can match because they test different store ids.
        if (_appvars._appstoreid == 4 && _appvars._before_market_checking) {
            shareUrl = "https://gamestudio.example/game/mergebox3.html";
        }
        
        shareIntent.PutExtra("android.intent.extra.TEXT", message + shareUrl);
        
        // The URI points at the folder and file name written above and uses the provider choice
        // made at the top.
        ContentResolverWrapper.UriWrapper fileUri = (ContentResolverWrapper.UriWrapper) AbsObjectWrapper.ConvertToWrapper(new ContentResolverWrapper.UriWrapper(), (Uri) getFileUri(ba, sharedPath, "base.png", requiresProvider));
        
        shareIntent.PutExtra("android.intent.extra.STREAM", fileUri.getObject());
        // The chooser title is _languagestrings[26].
        shareIntent.WrapAsIntentChooser(_appvars._languagestrings[26]);
        
        Common.StartActivity((ba.processBA != null) ? ba.processBA : ba, shareIntent.getObject());
        // The cast keeps the low 32 bits, so scores above 2147483647 arrive wrapped.
        _add_event_server(ba, -12, (int) currentScore);
        return "";
    }
	
    // Sum of the ASCII codes, each multiplied by three.
    public static long hashString(BA ba, String text) throws Exception {
        // Characters outside ASCII are encoded as '?' (63). An empty string gives 0. Order doesn't
        // matter: "AB" and "BA" both give (65 + 66) * 3 = 393.
        byte[] charBytes = text.getBytes("ASCII");
        int byteCount = charBytes.length - 1;
        long hashValue = 0L;
        
        for (int i = 0; i <= byteCount; i++) {
            // ASCII encoding yields values 0 to 127, so the signed byte is never negative here.
            hashValue = hashValue + (long) (charBytes[i] * 3);
        }
        
        return hashValue;
    }
	
    // Bytes the heap can still grow by: max - (total - free).
    public static long getAvailableMemory(BA ba) throws Exception {
        Reflection runtimeRef = new Reflection();
        // Runtime.getRuntime is called by reflection with no arguments.
        runtimeRef.Target = runtimeRef.RunStaticMethod("java.lang.Runtime", "getRuntime", (Object[])Common.Null, (String[])Common.Null);
        
        long freeMem = BA.ObjectToLongNumber(runtimeRef.RunMethod("freeMemory"));
        long totalMem = BA.ObjectToLongNumber(runtimeRef.RunMethod("totalMemory"));
        // totalMem minus freeMem is the heap in use.
        long maxMem = BA.ObjectToLongNumber(runtimeRef.RunMethod("maxMemory"));
        
        // For example, max 256 MB, total 100 MB and free 40 MB leave 196 MB.
        return maxMem - (totalMem - freeMem);
    }

    // Picks the bitmap scale from the available memory in megabytes.
    public static String _update_bitmapresize_f(BA ba) throws Exception {
        // Bytes are divided by 1048576 to give megabytes. For example, 100 MB matches the second
        // condition and sets 0.7.
        float availableMegabytes = (float) (getAvailableMemory(ba) / 1048576.0);
        
        // switchObjectToInt returns the index of the first condition equal to true, or -1 when
        // none are. The thresholds are strict: exactly 64 MB falls into index 2, so 0.5.
        int caseIndex = BA.switchObjectToInt(true, 
            availableMegabytes > 128.0f, 
            availableMegabytes > 64.0f, 
            availableMegabytes > 32.0f, 
            availableMegabytes > 20.0f
        );
        
        // _load_bitmap multiplies requested sizes by the factor chosen here.
        switch (caseIndex) {
            case 0:
                _appvars._bitmapresize_f = 1.0f;
                break;
            case 1:
                _appvars._bitmapresize_f = 0.7f;
                break;
            case 2:
                _appvars._bitmapresize_f = 0.5f;
                break;
            case 3:
                _appvars._bitmapresize_f = 0.3f;
                break;
            default:
                // 20 MB or less, or a negative amount, gives 0.15.
                _appvars._bitmapresize_f = 0.15f;
                break;
        }
        return "";
    }
}
