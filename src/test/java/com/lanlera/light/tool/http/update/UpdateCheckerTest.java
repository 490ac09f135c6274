/*
 * Drives the update flow end to end against a loopback HTTP server that each test starts and
 * stops, and that serves one seeded random payload. UpdateChecker gets a stubbed version fetcher.
 * The tests read its outcome from Robolectric's latest dialog, latest toast and started
 * activities. They poll with Loopback.await because the fetch and the download finish off the test
 * thread. signApps steers the signature comparison by giving the installed package and the
 * downloaded archive path chosen signatures, and the last test drives DownloadTask directly with a
 * recording listener.
 */
package com.lanlera.light.tool.http.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import com.lanlera.light.Loopback;
import com.lanlera.light.R;
import com.lanlera.light.app.DApplication;
import com.lanlera.light.tool.http.download.DownloadError;
import com.lanlera.light.tool.http.download.DownloadListener;
import com.lanlera.light.tool.http.download.DownloadTask;
import com.lanlera.light.tool.version.VersionHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric creates DApplication as the application, so any code that reaches the Application
 * gets that class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class UpdateCheckerTest {

    // UpdateManager keeps the first cache directory it is given for the whole process.
    private static final File TAG = new File(System.getProperty("java.io.tmpdir"), "lanlera-update-test");

    /**
     * The payload is 250 × 1024 = 256000 bytes, and it is later compared byte for byte with the
     * downloaded file.
     */
    private final byte[] apk = new byte[250 * 1024];

    /**
     * Recreated in setUp for every test; one test stops it early to force a failed connection.
     */
    private HttpServer server;

    private Activity activity;

    /**
     * Request paths such as "app.apk" and "chunked" are appended directly to this base.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        // A fixed seed makes the payload identical on every run.
        new Random(7).nextBytes(apk);
        // "chunked" answers without a length; everything else sends the whole file.
        server = Loopback.start(exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("chunked")) {
                // With the JDK server a response length of 0 selects chunked transfer encoding, so
                // the client receives no Content-Length.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(apk);
                // Closing the exchange ends the chunked body after the whole payload has been
                // written.
                exchange.close();
            } else {
                Loopback.respond(exchange, 200, apk);
            }
        });
        url = Loopback.url(server);
        // setup() takes the activity through create, start and resume so it can host dialogs and
        // record started activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops at once, with no grace delay for open exchanges.
        server.stop(0);
    }

    /**
     * Gives the installed package the signature in installed and registers archive info carrying
     * archive for TAG/update.apk. A signature check on the downloaded file then compares these
     * two: equal strings pass and different ones fail.
     */
    private void signApps(String installed, String archive) {
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(installed)};
        PackageInfo info = new PackageInfo();
        info.packageName = activity.getPackageName();
        info.signatures = new Signature[]{new Signature(archive)};
        shadowOf(pm).setPackageArchiveInfo(new File(TAG, "update.apk").getPath(), info);
    }

    /**
     * Builds a version whose code is step above the installed one, so step 1 offers an update and
     * step 0 matches the installed build; the confirm dialog shows its changelog and name.
     */
    private VersionInfo newerVersion(int step) {
        VersionInfo info = new VersionInfo();
        info.setVersionCode(VersionHelper.getVersionCode() + step);
        info.setVersionName("2.0");
        info.setChangelog("fixes");
        info.setDownloadUrl(url + "app.apk");
        return info;
    }

    @Test
    public void confirmedUpdateDownloadsAndInstallsTheSignedApk() throws Exception {
        // Matching signatures, so the downloaded archive is accepted for install.
        signApps("0a0b", "0a0b");
        UpdateChecker.getInstance().setTag(TAG.getPath()).setVersionFetcher(() -> newerVersion(1))
                .checkUpdateWithProgress(activity, true);
        // Polls until the confirm dialog is the latest dialog shown.
        Loopback.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateConfirmDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("fixes", ((TextView) confirm.findViewById(R.id.tv_log)).getText().toString());
        assertEquals("2.0", ((TextView) confirm.findViewById(R.id.tv_version)).getText().toString());

        // Tapping update starts the download, and the install intent appears only after the
        // download completes.
        confirm.findViewById(R.id.tv_update).performClick();
        Loopback.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at update.apk inside TAG, the same path signApps registered.
        assertEquals(new File(TAG, "update.apk").getPath(), install.getData().getPath());
        // The saved file must equal the served payload exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(TAG, "update.apk").toPath()));
    }

    @Test
    public void noUpdateForeignApkAndFailedDownloadOnlyToast() throws Exception {
        // Step 0 gives the installed version code, which must produce the up-to-date toast instead
        // of a confirm dialog.
        UpdateChecker.getInstance().setVersionFetcher(() -> newerVersion(0)).checkUpdateWithProgress(activity, true);
        Loopback.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Different signatures: the download succeeds but the archive must be refused with the
        // failure toast.
        signApps("0a0b", "0c0d");
        UpdateManager manager = UpdateManager.getInstance(TAG.getPath());
        manager.init(activity, R.mipmap.ic_download, R.mipmap.ic_download, false);
        manager.startDownload(url + "app.apk");
        // Checked right after startDownload with no wait, so this toast must be shown
        // synchronously before the background work.
        assertEquals("已转入后台下载，请稍候", ShadowToast.getTextOfLatestToast());
        Loopback.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing toasts keeps the next await from matching the failure toast left by the
        // signature case.
        ShadowToast.reset();
        // With the server gone the connection fails, which exercises the second failure path.
        server.stop(0);
        manager.startDownload(url + "app.apk");
        Loopback.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure may launch an installer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadReportsProgressInTensAndOneResult() throws Exception {
        // Synchronized because the listener is called from the download thread while the test
        // thread polls the lists.
        List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());
        List<DownloadError> results = Collections.synchronizedList(new ArrayList<DownloadError>());
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onResult(DownloadError error) {
                results.add(error);
            }
        };
        new DownloadTask(url + "app.apk", new File(TAG, "a.bin").getPath(), listener).start();
        // Each download is expected to report exactly one result, so a size of 1 marks completion.
        Loopback.await(() -> results.size() == 1);
        assertEquals(DownloadError.OK, results.get(0));
        // Progress must end at 100, and every reported value must be a multiple of ten.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int percent : progress) {
            assertEquals(0, percent % 10);
        }

        // Without a length the byte count cannot be confirmed: one error and no success after it.
        new DownloadTask(url + "chunked", new File(TAG, "b.bin").getPath(), listener).start();
        Loopback.await(() -> results.size() == 2);
        // The pause leaves time for a stray extra callback, which would then appear in the exact
        // list compared below.
        Thread.sleep(200);
        assertEquals("[OK, DOWNLOAD_ERROR]", results.toString());
    }
}
