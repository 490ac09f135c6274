package com.lanlera.light.views.glide;

import android.content.Context;

import com.bumptech.glide.l;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.b.d;
import com.bumptech.glide.m;

import java.io.File;

/**
 * Glide options: RGB_565 decoding and a disk cache under glide/imageCache.
 */
public class DGlideModule implements com.bumptech.glide.e.a {

    @Override
    public void a(Context context, m builder) {
        builder.a(this.getDecodeFormat());
        builder.a(new d(this.getDiskCacheName(), this.getDiskCacheSize()));
    }

    @Override
    public void a(Context context, l glide) {
    }

    public int getDiskCacheSize() {
        return 104857600;
    }

    public String getDiskCacheName() {
        return "glide" + File.separator + "imageCache";
    }

    public DecodeFormat getDecodeFormat() {
        return DecodeFormat.PREFER_RGB_565;
    }
}
