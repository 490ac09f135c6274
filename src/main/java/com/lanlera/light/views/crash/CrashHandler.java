/*
 * Catches uncaught exceptions process-wide: the private constructor, run by the first getInstance
 * call, installs this as the default handler. init must supply the directory and callback first;
 * each crash is written to <directory>/<millis>.txt and then reported.
 */
package com.lanlera.light.views.crash;

import android.os.Looper;

import java.io.File;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private String directory;

    private ExceptionCallback callback;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }

    private CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void init(String directory, ExceptionCallback callback) {
        this.directory = directory;
        this.callback = callback;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {

        File logFile = new File(directory + File.separator + System.currentTimeMillis() + ".txt");

        LogWriter.writeLog(logFile, "ExceptionHandler", throwable.getMessage(), throwable);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the new thread a looper so the callback can use looper-bound APIs; loop
                // then keeps the thread running.
                Looper.prepare();

                callback.onException(thread, throwable);

                Looper.loop();
            }
        }).start();
    }

}
