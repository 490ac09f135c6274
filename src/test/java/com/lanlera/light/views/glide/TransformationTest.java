/*
 * Runs two Glide bitmap transformations over the same 40 × 20 bitmap. The circle crop must come
 * out 20 × 20, the shorter side, and the rounded-corner one must keep 40 × 20 in a new bitmap.
 * BitmapPoolAdapter is Glide's no-op pool, so every bitmap the transforms request is freshly
 * allocated.
 */
package com.lanlera.light.views.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.lanlera.light.app.DApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = DApplication.class)
public class TransformationTest {

    @Test
    public void circleCropsToTheShortSideAndRoundedKeepsTheSize() {
        BitmapPool pool = new BitmapPoolAdapter();
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

        // The target size equals the source size, so only the crop decides the result's
        // dimensions.
        Resource<Bitmap> circle = new CircleCropTransformation(pool)
                .transform(BitmapResource.obtain(source, pool), 40, 20);
        assertEquals(20, circle.get().getWidth());
        assertEquals(20, circle.get().getHeight());

        Resource<Bitmap> rounded = new RoundedCornersTransformation(RuntimeEnvironment.getApplication(), 4f)
                .transform(BitmapResource.obtain(source, pool), 40, 20);
        // Rounding draws into another bitmap rather than returning the source.
        assertNotSame(source, rounded.get());
        assertEquals(40, rounded.get().getWidth());
        assertEquals(20, rounded.get().getHeight());
    }
}
