/*
 * Carries out a job's HTTP exchange off the main thread and gives the result back on the main
 * thread. _submitjob starts a thread that calls _request with the job's link and post text,
 * records the outcome in the job, and then posts the JobDone call to the main handler. _request
 * sends a GET when the text is empty, otherwise a UTF-8 POST body, and treats any status of 300 or
 * more as an error.
 */
package ir.prisalix.mergebox;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * Runs each job's request on its own thread and raises JobDone(job) on the job's target on the
 * main thread. A request that fails is a failed job.
 */
public class httputils2service {

public static void  _submitjob(final httpjob _job) {
new Thread(new Runnable() {
public void run() {
try {
_job._response = _request(_job._link,_job._posttext);
_job._success = true;
} catch (Exception e) {
_job._success = false;
// For example "java.io.IOException: 404 Not Found"; _response keeps whatever it held before.
_job._errormessage = String.valueOf(e);
}
// The job's fields are all written before this post, so JobDone sees the finished result on the
// main thread.
BA.handler.post(new Runnable() {
public void run() {
try {
Common.CallSubNew2(_job.getBA(),_job._target,"JobDone",_job);
} catch (Exception e) {
// An error thrown inside JobDone is rethrown unchecked on the main thread and is not turned into a
// failed job.
throw new RuntimeException(e);
}
}
});
}
}).start();
}
private static String  _request(String _link,String _text) throws Exception{
HttpURLConnection _connection = (HttpURLConnection) new URL(_link).openConnection();
// If either 30-second limit runs out, the exception fails the job.
_connection.setConnectTimeout(30000);
_connection.setReadTimeout(30000);
try {
if (_text.length() > 0) {
_connection.setDoOutput(true);
_connection.setRequestMethod("POST");
OutputStream _out = _connection.getOutputStream();
_out.write(_text.getBytes("UTF-8"));
_out.close();
}
// A 500 reply, for example, fails the job with "500 Internal Server Error"; a 3xx reply that is
// not followed fails it too.
if (_connection.getResponseCode() >= 300) {
throw new java.io.IOException(_connection.getResponseCode()+" "+_connection.getResponseMessage());
}
InputStream _in = _connection.getInputStream();
ByteArrayOutputStream _answer = new ByteArrayOutputStream();
byte[] _buffer = new byte[4096];
// read returns -1 at the end of the stream, which ends the loop.
for (int _n = _in.read(_buffer); _n > 0; _n = _in.read(_buffer)) {
_answer.write(_buffer,0,_n);
}
_in.close();
return _answer.toString("UTF-8");
} finally {
// Runs on success and on error alike, so the connection is always released.
_connection.disconnect();
}
}
}
