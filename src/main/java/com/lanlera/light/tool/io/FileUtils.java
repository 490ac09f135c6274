/*
 * Offers the external storage root path, a whole-file reader for assets and a check that external
 * storage is mounted, through a lazily created shared instance.
 */
package com.lanlera.light.tool.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

    /**
     * Root of the external storage, ending with a separator.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    private static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * Reads a whole text file from assets as UTF-8; a missing file gives "".
     */
    public String readAsset(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            // Reads in 4096-character chunks; an IOException partway returns whatever text was
            // read before it.
            char[] buff = new char[4096];
            int len;
            while ((len = reader.read(buff)) != -1) {
                builder.append(buff, 0, len);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    public boolean isSdCardMounted() {
        // Only the fully mounted state counts; read-only or removed storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
