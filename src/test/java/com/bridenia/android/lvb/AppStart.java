/*
 * Drives a launch from the splash activity to whichever activity it starts, on the main looper's
 * fake clock, and prints each visible text with its resource entry name; beyond the launch
 * completing without an exception, nothing is asserted.
 */
package com.bridenia.android.lvb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridenia.android.lvb.mvp.presenter.activity.sys.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: the replacement backend listens where the app's config points, the
 * launcher activity runs its splash, the activity it starts is launched, and the screen's texts are
 * printed. Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = AppTests.startBackend();
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // Advances the main looper three seconds so delayed work posted by the splash runs; if
            // nothing was started, next is null and the following line throws.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            System.out.println("splash finished: " + welcome.isFinishing() + ", next: " + next.getComponent().getClassName());
            // Builds the next activity from the class name in the intent and passes that same
            // intent, so its extras reach the new activity.
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            print(main.getWindow().getDecorView(), main);
        } finally {
            // Stops the backend even when the launch throws, since every start uses the same port
            // from the config.
            backend.stop();
        }
    }

    private static void print(View v, Activity activity) {
        // A hidden view skips its whole subtree, since isShown is false for every child of a
        // hidden view.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views without a positive id are printed as "-" instead of a resource name.
            String id = v.getId() > 0 ? activity.getResources().getResourceEntryName(v.getId()) : "-";
            System.out.println(id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), activity);
            }
        }
    }
}
