/*
 * Service that sets up a process BA for the app. _jobdone takes the results of the Get_CountryCode
 * and Init_Variable jobs and stores them in g._appvars. _application_error forwards stack traces
 * through g.sendCrashReport.
 */
package ir.prisalix.mergebox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * The app's service. It is up before game goes on, reads the answers of the server jobs and
 * reports uncaught errors.
 */
public class starter extends Service {
    public static BA processBA;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // loadHtSubs lets events reach _jobdone and _application_error by name.
        processBA = new BA(this, null, null, "ir.prisalix.mergebox", "ir.prisalix.mergebox.starter");
        processBA.loadHtSubs(this.getClass());
        anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.starterCreated(processBA);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart this service if it kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

/**
 * Get_CountryCode answers JSON with "cc" or "country_code". Init_Variable answers
 * "update,adv1,adv2,adv3,adv4": update 1 means a newer version exists.
 */
public static String  _jobdone(httpjob _job) throws Exception{
if (_job._success) {
try {
// A job name other than these two matches no case and is only released.
switch (BA.switchObjectToInt(_job._jobname,"Get_CountryCode","Init_Variable")) {
case 0: {
org.json.JSONObject _reply = new org.json.JSONObject(_job._getstring());
// "cc" wins and "country_code" is the fallback; {"country_code":" DE "} gives "DE". A blank or
// missing code leaves the stored one unchanged.
String _cc = _reply.optString("cc",_reply.optString("country_code","")).trim();
if (!_cc.equals("")) {
g._appvars._countrycode = _cc;
g._appvars._set_setting("CountryCode",_cc);
}
break; }
case 1: {
String[] _values = anywheresoftware.b4a.keywords.Regex.Split(",",_job._getstring().trim());
// "1,2,0,3,1" sets _flagloaded true and fills _advtype with 2, 0, 3, 1. With fewer values, the
// later entries keep their old values.
g._appvars._flagloaded = _values[0].equals("1");
for (int _i = 0; _i < g._appvars._advtype.length && _i+1 < _values.length; _i++) {
g._appvars._advtype[_i] = (int) BA.ObjectToNumber(_values[_i+1]);
}
break; }
}
} 
       catch (Exception e) {
			// A JSON error or a non-numeric value lands here; values assigned before the error
			// stay in place.
			processBA.setLastException(e);
// A reply in another form is logged and dropped.
Common.LogImpl("4131082",BA.ObjectToString(Common.LastException(processBA)),0);
 }
} else {
Common.LogImpl("4131084",_job._jobname+" failed: "+_job._errormessage,0);
}
// Runs after success and failure alike, so the answer text is dropped once it has been handled.
_job._release();
return "";
}
public static boolean  _application_error(Throwable _error,String _stacktrace) throws Exception{
g.sendCrashReport(processBA,_stacktrace);
return true;
}
}
