/*
 * Glide module that has images decode as RGB_565 where possible and gives Glide an LRU disk cache
 * in the glide/imageCache folder, sized by getDiskCacheSize. It registers no components. Each
 * value comes from a public getter, so a subclass can change one by overriding it.
 */
package com.lanlera.light.views.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * Glide options: RGB_565 decoding and a disk cache under glide/imageCache.
 */
public class DGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(this.getDecodeFormat());
        builder.setDiskCache(new DiskLruCacheFactory(this.getDiskCacheName(), this.getDiskCacheSize()));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    public int getDiskCacheSize() {
        // This is 100 × 1024 × 1024 bytes, that is 100 MiB.
        return 104857600;
    }

    public String getDiskCacheName() {
        return "glide" + File.separator + "imageCache";
    }

    public DecodeFormat getDecodeFormat() {
        return DecodeFormat.PREFER_RGB_565;
    }
}
