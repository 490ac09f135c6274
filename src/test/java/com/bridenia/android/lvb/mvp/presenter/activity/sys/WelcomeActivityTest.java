/*
 * Checks with Robolectric that the splash activity runs full screen without a translucent status
 * bar. After three seconds of simulated main-looper time it should start MainActivity and finish
 * itself.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.sys;

import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** The full-screen splash sets no status-bar tint, plays its animation, then opens the main screen and closes. */
    @Test
    public void splashOpensMainAndFinishes() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        int flags = welcome.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // FLAG_TRANSLUCENT_STATUS must be clear, and masking the flags gives 0 only when that bit
        // is unset.
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Runs the main-looper tasks that fall due within the next 3 s of simulated time, which is
        // where the test expects the hand-off to MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
