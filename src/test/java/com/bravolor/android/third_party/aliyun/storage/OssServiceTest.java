/*
 * Runs the object storage service against a local stub server started on port 18089 with the token
 * "sts-token". Each test reinitialises the singleton service with a config whose token provider
 * returns the given token, then uploads small image files written to temp storage. Synchronous
 * puts store each file under its own key, async uploads report the access-key base joined with
 * prefix, folder and name, and a wrong token ends in onFailure.
 */
package com.bravolor.android.third_party.aliyun.storage;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.oss.OssServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OssServiceTest {

    /**
     * The stored bodies are compared against these exact bytes, so a change here changes what
     * every test expects.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private static OssServer server;
    /**
     * JUnit makes a new instance per test, so each test starts with no answers; the upload
     * listener appends to this list.
     */
    private final List<String> answers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class and shared, so objects left by one test stay on the
        // server; the test that counts objects clears them first.
        server = new OssServer(18089, "sts-token");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static OssService service(final String securityToken) {
        OssService.init(RuntimeEnvironment.getApplication(), new OssConfig() {
            @Override
            public String getAccessKey() {
                return "https://img.example.test/";
            }

            @Override
            public String getEndpoint() {
                return "http://127.0.0.1:18089";
            }

            @Override
            public String getBucketName() {
                return "photos";
            }

            @Override
            public TokenProvider getTokenProvider() {
                return new TokenProvider() {
                    @Override
                    public StsToken getToken() {
                        StsToken token = new StsToken();
                        token.setAccessKeyId("STS.id");
                        token.setAccessKeySecret("secret");
                        token.setSecurityToken(securityToken);
                        token.setExpiration("2099-01-01T00:00:00Z");
                        return token;
                    }
                };
            }
        });
        // Rebuilds the singleton's client after init, so this test's token reaches the upload
        // calls.
        OssService.getInstance().rebuildClient();
        return OssService.getInstance();
    }

    private static String image() throws Exception {
        // Each call writes a fresh temp file, so two puts read two different paths.
        File file = File.createTempFile("card", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(IMAGE);
        out.close();
        return file.getPath();
    }

    private void uploadAsync(OssService service) throws Exception {
        service.setPrefixAndFolder("app", "id").setListener(new OssService.UploadListener() {
            @Override
            public void onSuccess(String path) {
                answers.add(path);
            }

            @Override
            public void onFailure(String errCode) {
                answers.add("failure");
            }
        }).uploadImageAsync("photos", "front", image());
        // Waits up to 100 × 50 ms = 5 s, idling the main looper so the listener's callback runs;
        // if none comes, the list stays empty and the caller's equality check fails.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void putImageDefaultStoresEachFileUnderANewKey() throws Exception {
        server.objects.clear();
        OssService service = service("sts-token");
        assertNotNull(service.putImageDefault(image()));
        assertNotNull(service.putImageDefault(image()));
        // Two puts of two distinct files leave two keys, so the default key differs per call.
        assertEquals(2, server.objects.size());
        for (byte[] body : server.objects.values()) {
            assertArrayEquals(IMAGE, body);
        }
    }

    @Test
    public void uploadAsyncGivesAccessKeyAndKey() throws Exception {
        uploadAsync(service("sts-token"));
        assertEquals("[https://img.example.test/app/id/front.png]", answers.toString());
        assertArrayEquals(IMAGE, server.objects.get("photos/app/id/front.png"));
    }

    @Test
    public void refusedUploadReachesOnFailure() throws Exception {
        // A token other than the one the server was started with makes the upload fail, and the
        // listener adds "failure".
        uploadAsync(service("expired"));
        assertEquals("[failure]", answers.toString());
    }
}
