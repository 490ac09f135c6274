/*
 * Covers MainActivity's tab switching and its press-back-twice prompt. It also covers the
 * auth-state polling while logged in, and the window behaviour it shares with LoginActivity: a
 * translucent status bar and an offline banner added to the window manager while no network is
 * active. Polling runs against a BackendServer with AppConfig.pollIntervalSeconds lowered to 1 and
 * restored in finally. Network changes are faked by setting the shadow connectivity manager's
 * active network and sending the connectivity broadcast.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.app.AppConfig;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;
import com.bridenia.android.lvb.mvp.presenter.activity.home.LoanHomePresenter;
import com.bridenia.android.lvb.mvp.presenter.activity.user.LoginActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.user.UserCenterPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first fragment in the manager that is not hidden, or null when every one is
     * hidden.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Tabs switch the pages; a back press asks for a second one within a second. The second press
     * within that second calls ActivityStack.exitApp, which ends the JVM with System.exit, so only
     * the first press and the lapse of the pending state are tried here.
     */
    @Test
    public void tabsSwitchAndBackAsksTwiceToExit() {
        UserSession.getInstance().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof LoanHomePresenter);
        main.findViewById(R.id.btn_user).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof UserCenterPresenter);
        // After the user tab has been visited, both tab fragments are in the manager.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        main.findViewById(R.id.btn_tour).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof LoanHomePresenter);

        // Each pass idles one second so the pending exit state lapses, which makes the next press
        // a first press again: the toast count rises by one and the screen stays open.
        for (int press = 1; press <= 2; press++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(press, ShadowToast.shownToastCount());
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** While logged in, auth/state is polled every AppConfig.pollIntervalSeconds seconds; the home tab follows the session. */
    @Test
    public void pollingUpdatesTheSessionAndTheHomeTab() throws Exception {
        BackendServer backend = AppTests.startBackend();
        int interval = AppConfig.pollIntervalSeconds;
        // Lowered so that a poll comes within a second; the old value is put back in finally so
        // later tests keep the normal interval.
        AppConfig.pollIntervalSeconds = 1;
        ActivityController<MainActivity> controller = null;
        try {
            UserSession.getInstance().clear();
            String userId = AppTests.login(backend, "13900000011").getUserInfo().getUserId();
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            TextView available = controller.get().findViewById(R.id.tv_available);
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The first broadcast after opening is the login action, and the session status is 0
            // before certification.
            AppTests.waitFor(() -> sent.size() > 0);
            assertEquals(BroadcastActions.loginAction, sent.get(0).getAction());
            assertEquals(0, UserSession.getInstance().getStatus());

            // The next poll picks up the backend certification: the session turns certified and
            // the home tab's available amount shows 20,000.
            AppTests.certify(userId, 20000);
            AppTests.waitFor(() -> UserSession.getInstance().isCertified());
            AppTests.waitFor(() -> "20,000".equals(available.getText().toString()));
        } finally {
            AppConfig.pollIntervalSeconds = interval;
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            backend.stop();
        }
    }

    private static List<View> windowViews(Activity activity) {
        // Lists the views added through the activity's window manager; the offline banner counts
        // as one of them.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private static void network(Activity activity, NetworkInfo info) {
        // Sets the active network, sends the connectivity broadcast and idles the looper so that
        // the screen reacts before the next assertion.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    /** App screens tint the status bar and show the offline banner while the network is gone. */
    @Test
    public void appScreensTintTheStatusBarAndShowTheOfflineBanner() {
        for (Class<? extends Activity> screen : new Class[]{MainActivity.class, LoginActivity.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity activity = controller.get();
            // Each screen must set the translucent status flag on its window.
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
            int views = windowViews(activity).size();
            // A null active network adds one window view, and a connected Wi-Fi network removes it
            // again.
            network(activity, null);
            assertEquals(views + 1, windowViews(activity).size());
            network(activity, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(views, windowViews(activity).size());
            // Each controller is destroyed before the next screen is built.
            controller.pause().stop().destroy();
        }
    }
}
