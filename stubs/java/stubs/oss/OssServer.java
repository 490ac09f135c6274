// Replacement for the OSS storage server, which can't be had here: a loopback HTTP server that
// keeps the objects PUT to it (path style, /bucket/key) in memory and refuses a wrong STS token.
package stubs.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer {

    /** Stored bodies by "bucket/key" */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    public OssServer(int port, final String securityToken) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String requestId = UUID.randomUUID().toString();
                exchange.getResponseHeaders().add("x-oss-request-id", requestId);
                byte[] body = read(exchange.getRequestBody());
                if (!securityToken.equals(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
                    byte[] error = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidSecurityToken</Code>"
                            + "<Message>The security token is invalid.</Message><RequestId>" + requestId
                            + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes("UTF-8");
                    exchange.getResponseHeaders().add("Content-Type", "application/xml");
                    exchange.sendResponseHeaders(403, error.length);
                    exchange.getResponseBody().write(error);
                } else {
                    // Any method that carries the right token stores its body under the path, so a
                    // GET or DELETE here overwrites the object with its often empty body, whereas
                    // OSS would serve or remove it. The request's Authorization signature, which
                    // OSS verifies, is not checked.
                    objects.put(exchange.getRequestURI().getPath().substring(1), body);
                    exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                    exchange.sendResponseHeaders(200, -1);
                }
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
