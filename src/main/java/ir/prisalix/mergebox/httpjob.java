/*
 * Holds one server request's inputs (job name, target, URL, post text) and its results (success
 * flag, error text, response). _initialize must run first, so the job has a BA and a target.
 * sendRequest stores the URL and text and hands the job to httputils2service._submitjob, which
 * fills the result fields before JobDone(job) reaches the target. The target reads the answer with
 * _getstring and then calls _release.
 */
package ir.prisalix.mergebox;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One request to a server. httputils2service runs it and raises JobDone(job) on the target with
 * the name, success, error message and answer filled.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first one to initialize loads the sub table, and later
     * instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ir.prisalix.mergebox.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public String _link = "";
public String _posttext = "";
public String _response = "";
/**
 * Puts every field back to its blank value, so a job starts each initialization without an earlier
 * job's answer or error.
 */
public String _class_globals() throws Exception{
_jobname = "";
_success = false;
_errormessage = "";
_target = null;
_link = "";
_posttext = "";
_response = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
/**
 * An empty text sends a GET, any other text is POSTed.
 */
public String  sendRequest(String _url,String _text) throws Exception{
_link = _url;
_posttext = _text;
// Returns at once, and the answer arrives later through JobDone. Calling this before _initialize
// leaves the job without a BA or a target for that event.
httputils2service._submitjob(this);
return "";
}
public String  _getstring() throws Exception{
return _response;
}
public String  _release() throws Exception{
// Only the answer text is cleared; the name, success flag and error text stay readable.
_response = "";
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No sub is found by name here, so the job's events go through the reflected htSubs table.
return BA.SubDelegator.SubNotFound;
}
}
