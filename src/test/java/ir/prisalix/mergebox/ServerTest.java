package ir.prisalix.mergebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerTest {
    /** What the local server received: "METHOD uri body" per request. */
    static final List<String> received = new CopyOnWriteArrayList<>();

    /** A server on 127.0.0.1 that answers every request with status and answer. */
    static HttpServer serve(int status, String answer) throws Exception {
        // Cleared for every new server, so received.get(0) is the first request that reached the
        // server just started.
        received.clear();
        // Port 0 lets the OS pick a free port, which callers read back through
        // getAddress().getPort(). A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The URI keeps its query string, so an empty GET is recorded as "GET /q?a=1 " with a
            // trailing space where the body would be.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 answer. An empty answer gives 0 here,
            // which HttpServer treats as chunked encoding.
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Sends a job named name, to starter, the way the game's modules do. */
    static httpjob send(int port, String name, String text) throws Exception {
        httpjob job = new httpjob();
        job._initialize(game.processBA, name, starter.getObject());
        // Every job goes to /q?a=1 on the given port. As the tests below show, an empty text is
        // sent as a GET, and a non-empty text as a POST with the text as its body.
        job.sendRequest("http://127.0.0.1:" + port + "/q?a=1", text);
        return job;
    }

    /** Runs the main looper until done holds, waiting for the job's thread (bounded). */
    static void await(BooleanSupplier done) throws Exception {
        // At most 400 rounds of 25 ms, about 10 seconds, before the assertion below fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Idling runs whatever the job's thread has posted to the main looper, and the sleep
            // gives that thread time to finish the HTTP exchange.
            Host.idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Answers one job named name with reply and runs the looper until starter has read it. */
    static void answer(String name, String reply) throws Exception {
        HttpServer server = serve(200, reply);
        try {
            httpjob job = send(server.getAddress().getPort(), name, "");
            // Done once the job has succeeded and its _response has been emptied, which this wait
            // takes as the sign that starter has read the reply.
            await(() -> job._success && job._response.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    static boolean logged(String text) {
        // Searches every line captured by ShadowLog since the test started, so a message logged by
        // an earlier step still matches.
        return ShadowLog.getLogs().stream().anyMatch(line -> line.msg.contains(text));
    }

    @Test
    public void getAndPostEndInStartersJobDone() throws Exception {
        Host.launch("TotalRun", "3");
        HttpServer server = serve(200, "1,11,12,13,14");
        try {
            send(server.getAddress().getPort(), "Init_Variable", "");
            await(() -> g._appvars._flagloaded);
            // Of the reply 1,11,12,13,14, only the last four values end up in _advtype.
            assertArrayEquals(new int[] {11, 12, 13, 14}, g._appvars._advtype);
            assertEquals("GET /q?a=1 ", received.get(0));
        } finally {
            server.stop(0);
        }
        server = serve(200, "{\"country_code\":\"DE\"}");
        try {
            send(server.getAddress().getPort(), "Get_CountryCode", "ip=1");
            await(() -> g._appvars._countrycode.equals("DE"));
            assertEquals("POST /q?a=1 ip=1", received.get(0));
            // The code is also stored as the CountryCode setting, not only kept in _countrycode.
            assertEquals("DE", g._appvars._get_setting("CountryCode", null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedRequestIsAFailedJob() throws Exception {
        Host.launch("TotalRun", "3");
        // Binding port 0 and then closing the socket gives a port with nothing listening on it, so
        // the request fails with a ConnectException.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        send(closed, "Init_Variable", "");
        await(() -> logged("Init_Variable failed: java.net.ConnectException"));
        // A 500 status fails the job even though the body is valid, and the status is logged
        // inside an IOException.
        HttpServer server = serve(500, "1,11,12,13,14");
        try {
            send(server.getAddress().getPort(), "Init_Variable", "");
            await(() -> logged("Init_Variable failed: java.io.IOException: 500"));
        } finally {
            server.stop(0);
        }
        // An HTML body for Get_CountryCode can't be parsed as JSON, and the failure is logged as a
        // JSONException.
        server = serve(200, "<html>not a country</html>");
        try {
            send(server.getAddress().getPort(), "Get_CountryCode", "");
            await(() -> logged("JSONException"));
        } finally {
            server.stop(0);
        }
        // None of the three failures above set _flagloaded.
        assertFalse(g._appvars._flagloaded);
    }

    @Test
    public void anUncaughtErrorSendsACrashReport() throws Exception {
        Host.launch("TotalRun", "3");
        // Calls the process's default handler directly, on the test thread, the way an uncaught
        // exception would reach it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        assertTrue(logged("Sending Crash StackTrace"));
        // In the expected text, spaces appear as "-" and the break before "at" appears as "__".
        // The match stops at the colon before the line number, so it still holds if this test
        // moves within the file.
        assertTrue(logged("&AS=11&ST=java.lang.RuntimeException:-boom__at-ir.prisalix.mergebox.ServerTest.anUncaughtErrorSendsACrashReport(ServerTest.java:"));
        // The test ends by waiting until the report's own job has logged its failure.
        await(() -> logged("SendCrash failed: "));
    }
}
