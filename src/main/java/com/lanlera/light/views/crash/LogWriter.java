/*
 * Appends one log entry per call to a given file: a header line of time, level, tag and message,
 * followed by the throwable's stack trace. The method is synchronized, which also keeps the shared
 * date format in use by one thread at a time.
 */
package com.lanlera.light.views.crash;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LogWriter {

    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault());

    public static synchronized void writeLog(File logFile, String tag, String message, Throwable throwable) {
        BufferedWriter bw = null;
        FileWriter fw = null;
        PrintWriter pw = null;

        File parentFile = logFile.getParentFile();

        // Missing parent directories are created; if that fails, nothing is written.
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                Log.d("LogWriter", "创建文件失败");
                return;
            }
        }

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Log.d("LogWriter", "创建文件失败");
                return;
            }
        }

        String time = DATE_FORMAT.format(Calendar.getInstance().getTime());
        // Level is left empty, so a header reads "<time> /ExceptionHandler boom" for tag
        // ExceptionHandler and message boom.
        String level = "";

        try {
            // Append mode lets entries from several calls accumulate in the same file.
            fw = new FileWriter(logFile, true);
            bw = new BufferedWriter(fw);
            pw = new PrintWriter(fw);

            StringBuilder logBuilder = new StringBuilder(time)
                    .append(" ")
                    .append(level)
                    .append('/')
                    .append(tag)
                    .append(" ")
                    .append(message)
                    .append('\n');

            bw.append(logBuilder.toString());
            // The buffered header is flushed before the stack trace goes through the PrintWriter
            // on the same FileWriter, so the header comes first.
            bw.flush();

            throwable.printStackTrace(pw);
            pw.flush();

            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (pw != null) {
                pw.close();
            }
        }
    }

}
