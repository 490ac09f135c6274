/*
 * Installs CrashHandler as the default uncaught-exception handler, with a log directory and a
 * callback. It then crashes a worker thread and checks that the callback receives the throwable
 * and that exactly one log file is written containing it. The previous default handler is restored
 * in finally, because the setting is process wide and would otherwise stay in place for later
 * tests.
 */
package com.lanlera.light.views.crash;

import com.lanlera.light.app.DApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsLoggedAndHandedToTheCallback() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash");
        CountDownLatch called = new CountDownLatch(1);
        AtomicReference<Throwable> reported = new AtomicReference<>();
        try {
            // init must make the singleton the JVM default handler, as asserted next.
            CrashHandler.getInstance().init(dir.getPath(), (thread, throwable) -> {
                reported.set(throwable);
                called.countDown();
            });
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            // join waits for the thread, but the latch still bounds the wait for the callback at
            // five seconds.
            worker.join();

            assertTrue(called.await(5, TimeUnit.SECONDS));
            assertEquals("boom", reported.get().getMessage());
            File[] logs = dir.listFiles();
            // A single crash must produce exactly one file in the directory.
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
            // Passing the log as the assertion message prints its contents if the expected header
            // line and stack-trace line are missing.
            assertTrue(log, log.contains("/ExceptionHandler boom\njava.lang.IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
