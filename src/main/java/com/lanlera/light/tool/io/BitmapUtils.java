/*
 * Decodes image files to bitmaps, optionally downsampled to a size limit, and compresses bitmaps
 * to byte arrays, through a lazily created shared instance.
 */
package com.lanlera.light.tool.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static BitmapUtils instance;

    public static BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    /**
     * Null when the file is missing or not an image.
     */
    public Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes with the smallest power-of-two sample size that keeps both sides within maxSide.
     */
    public Bitmap decodeFileScaled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both sides fit, e.g. 4000x3000 with maxSide 1000 gives 2000x1500 at 2,
        // then 1000x750 at 4, so 4 is used.
        while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bytes stay in memory; quality is ignored for lossless formats such as PNG.
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
