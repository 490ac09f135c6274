/*
 * The server binds port 0 so the system picks a free port, which url reads back. respond writes a
 * body of known length and closes it, and await polls a condition for up to 10 s while draining
 * the main looper.
 */
package com.lanlera.light;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Test helpers: a JDK HTTP server on the loopback address, and a wait that keeps the main
 * looper running so results posted to it arrive.
 */
public class Loopback {

    public static HttpServer start(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets a slow handler run without holding up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        // The trailing slash lets relative paths such as echo be appended directly.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Headers must be sent before writing. body.length sets the length, but an empty body passes
     * 0, which the JDK server treats as chunked rather than as no body. Closing the stream ends
     * the exchange.
     */
    public static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms. The condition is checked before any wait, so one that is
        // already true returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs tasks posted to the paused main looper, where results are delivered, then
            // sleeps 10 ms so background threads can progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
