/*
 * Runs the request classes against a loopback JDK server that echoes each request's method, raw
 * query, Content-Type, X-Token and body as JSON. Each async call clears a shared result, starts
 * the request and polls with Loopback.await until a callback fills it, so one call finishes before
 * the next begins. The tests cover GET query encoding, form and JSON POST bodies, and the
 * synchronous path. They also check how 500s, non-JSON bodies, timeouts, unparseable URLs and a
 * stopped server map to ResponseError types or a null sync result.
 */
package com.lanlera.light.tool.http.request;

import android.os.Looper;

import com.lanlera.light.Loopback;
import com.lanlera.light.app.DApplication;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class HttpRequestTest {

    private HttpServer server;

    /**
     * Callbacks write this slot and the test thread polls it. Null means no answer yet, so it is
     * reset before each request.
     */
    private AtomicReference<Object> result = new AtomicReference<>();

    /**
     * Records which thread delivered an error, for the main-thread check. It is volatile because
     * the test thread reads it.
     */
    private volatile Thread errorThread;

    @Before
    public void setUp() throws Exception {
        // "echo" answers what it received (the X-Token header as "token"); "fail" is a 500, "bad"
        // is not JSON, "slow" waits.
        server = Loopback.start(exchange -> {
            String path = exchange.getRequestURI().getPath();
            // slow sleeps 1 s before answering, longer than the 200 ms read timeout given to the
            // slow request.
            if (path.endsWith("slow")) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
            // The \A delimiter makes next() return the whole body as one token. An empty body has
            // no token, hence the hasNext check.
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            // JSONObject.quote renders a null header or query as an empty string, so missing
            // values still give valid JSON.
            String echo = "{\"method\":" + JSONObject.quote(exchange.getRequestMethod())
                    + ",\"query\":" + JSONObject.quote(exchange.getRequestURI().getRawQuery())
                    + ",\"type\":" + JSONObject.quote(exchange.getRequestHeaders().getFirst("Content-Type"))
                    + ",\"token\":" + JSONObject.quote(exchange.getRequestHeaders().getFirst("X-Token"))
                    + ",\"body\":" + JSONObject.quote(scanner.hasNext() ? scanner.next() : "") + "}";
            // fail still sends the echo body, but with status 500. bad sends status 200 with a
            // body that is not JSON.
            Loopback.respond(exchange, path.endsWith("fail") ? 500 : 200,
                    (path.endsWith("bad") ? "not json" : echo).getBytes("UTF-8"));
        });
        // Points the shared HttpManager at this server's random port so that relative URLs such as
        // echo resolve here.
        HttpManager.setBaseUrl(Loopback.url(server));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private JsonRequest newRequest() {
        return new JsonRequest(new JsonCallback() {
            @Override
            public void onError(ResponseError error) {
                errorThread = Thread.currentThread();
                result.set(error);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                result.set(jsonObject);
            }
        });
    }

    /**
     * Clears the slot, hands the builder to HttpManager and waits until a callback sets the
     * result, which is then either a JSONObject or a ResponseError.
     */
    private Object send(AsyncRequestBuilder<JSONObject> request) throws Exception {
        result.set(null);
        HttpManager.getInstance().executeRequest(request);
        Loopback.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void getQueryFormAndJsonBodyReachTheServer() throws Exception {
        JSONObject get = (JSONObject) send(newRequest().setUrl("echo").addParam("q", "a b")
                .addHeader("X-Token", "tok-G"));
        assertEquals("GET", get.getString("method"));
        // The space in "a b" is form-encoded as +.
        assertEquals("q=a+b", get.getString("query"));
        assertEquals("tok-G", get.getString("token"));

        JSONObject form = (JSONObject) send(newRequest().setUrl("echo").addParam("k", "v")
                .addParam("skipped", null).addHeader("X-Token", "tok-P").setMethod(Method.POST));
        assertEquals("POST", form.getString("method"));
        assertEquals("tok-P", form.getString("token"));
        assertEquals("k=v", form.getString("body"));
        assertEquals("application/x-www-form-urlencoded", form.getString("type"));

        JSONObject json = (JSONObject) send(newRequest().setUrl("echo").addParam("k", "v")
                .setBody("{\"a\":1}").setMethod(Method.POST));
        assertEquals("{\"a\":1}", json.getString("body"));
        assertEquals("application/json; charset=utf-8", json.getString("type"));

        SyncJsonRequest sync = new SyncJsonRequest();
        sync.setUrl("echo").addParam("n", 1);
        // executeSync returns the parsed JSONObject directly, so no callback or looper wait is
        // needed.
        assertEquals("n=1", HttpManager.getInstance().executeSync(sync).getString("query"));
    }

    @Test
    public void failuresArriveAsTypedErrors() throws Exception {
        // A 500 maps to TYPE_NETWORK and a 200 with non-JSON to TYPE_DATA_FORMAT, and the sync
        // path returns null for both.
        assertEquals(ResponseError.TYPE_NETWORK, ((ResponseError) send(newRequest().setUrl("fail"))).type);
        assertEquals(ResponseError.TYPE_DATA_FORMAT, ((ResponseError) send(newRequest().setUrl("bad"))).type);
        assertNull(HttpManager.getInstance().executeSync(new SyncJsonRequest().setUrl("fail")));
        assertNull(HttpManager.getInstance().executeSync(new SyncJsonRequest().setUrl("bad")));

        JsonRequest slow = newRequest();
        slow.setUrl("slow");
        // This request bypasses HttpManager, so its base URL and client are set on it directly.
        // The 200 ms read timeout expires before slow's 1 s sleep ends.
        slow.setBaseUrl(Loopback.url(server));
        slow.setClient(new OkHttpClient.Builder().readTimeout(200, TimeUnit.MILLISECONDS).build());
        result.set(null);
        slow.execute();
        Loopback.await(() -> result.get() != null);
        assertEquals(ResponseError.TYPE_TIMEOUT, ((ResponseError) result.get()).type);

        // A URL OkHttp cannot parse fails before the call exists; the error still comes on the main thread.
        JsonRequest malformed = newRequest();
        malformed.setUrl("echo");
        malformed.setBaseUrl("no-scheme/");
        malformed.setClient(new OkHttpClient());
        result.set(null);
        malformed.execute();
        Loopback.await(() -> result.get() != null);
        assertEquals(ResponseError.TYPE_NETWORK, ((ResponseError) result.get()).type);
        assertEquals(Looper.getMainLooper().getThread(), errorThread);

        // With the server stopped the connection fails, and that is reported as TYPE_NETWORK.
        server.stop(0);
        assertEquals(ResponseError.TYPE_NETWORK, ((ResponseError) send(newRequest().setUrl("echo"))).type);
    }
}
