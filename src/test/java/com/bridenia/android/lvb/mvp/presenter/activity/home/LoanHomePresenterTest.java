/*
 * Checks LoanHomePresenter on MainActivity's home tab: how the quota, the seek bar's range and the
 * apply button follow the session in UserSession. The session is set up before the screen opens,
 * through the backend or AppTests.session. Later changes reach the screen through login or
 * certificate broadcasts sent from the activity, each followed by idling the main looper. home
 * keeps the controller so that close can destroy the activity after each test.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.IntentFactory;
import com.bridenia.android.lvb.mvp.presenter.activity.certificate.ApplyActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.certificate.CertificateActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.sys.MainActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanHomePresenterTest {

    /**
     * Set by home; close uses it after every test, so each test must call home.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity home() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String startedScreen(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next start; null means nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A certified user's quota shows on the card; the seek bar's amount goes to the apply screen. */
    @Test
    public void certifiedUserPicksAnAmountAndApplies() throws Exception {
        // The backend is needed only to log in and certify; it is stopped before the screen opens,
        // so the screen works from the session alone.
        BackendServer backend = AppTests.startBackend();
        try {
            UserSession.getInstance().clear();
            AppTests.certify(AppTests.login(backend, "13900000021").getUserInfo().getUserId(), 20000);
            AppTests.login(backend, "13900000021");
        } finally {
            backend.stop();
        }
        MainActivity main = home();
        // Certified with 20000, the quota and available amount show with grouping, the bar runs
        // from 600 to 20000, and the certify image is hidden.
        assertEquals("信用额度：20,000", text(main, R.id.tv_quota));
        assertEquals("20,000", text(main, R.id.tv_available));
        assertEquals("600元", text(main, R.id.tv_min));
        assertEquals("20000元", text(main, R.id.tv_max));
        assertEquals(View.GONE, main.findViewById(R.id.img_certificate).getVisibility());

        ((SeekBar) main.findViewById(R.id.sk_money)).setProgress(400);
        assertEquals("1000", text(main, R.id.tv_money));
        main.findViewById(R.id.btn_apply).performClick();
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(1000, apply.getIntExtra(ApplyActivity.EXTRA_MONEY, 0));
    }

    /** Apply asks for login, then certification; under review it is locked; a balance not above the minimum is refused. */
    @Test
    public void applyRoutesByLoginCertificationAndBalance() {
        UserSession.getInstance().clear();
        MainActivity main = home();
        main.findViewById(R.id.btn_apply).performClick();
        assertEquals(LoginActivity.class.getName(), startedScreen(main));

        // With a session set to 0, 0, 0, the certify label shows, and both the certify image and
        // apply lead to CertificateActivity.
        AppTests.session("13900000022", 0, 0, 0);
        main.sendBroadcast(IntentFactory.createLoginIntent());
        shadowOf(getMainLooper()).idle();
        assertEquals("认证", text(main, R.id.tv_certificate));
        main.findViewById(R.id.img_certificate).performClick();
        assertEquals(CertificateActivity.class.getName(), startedScreen(main));
        main.findViewById(R.id.btn_apply).performClick();
        assertEquals(CertificateActivity.class.getName(), startedScreen(main));

        // Under review, the apply button is relabelled and disabled, and the certify label
        // changes.
        UserSession.getInstance().setUnderReview();
        main.sendBroadcast(IntentFactory.createCertificateIntent());
        shadowOf(getMainLooper()).idle();
        Button apply = main.findViewById(R.id.btn_apply);
        assertEquals("资料审核中", apply.getText().toString());
        assertFalse(apply.isEnabled());
        assertEquals("审核中", text(main, R.id.tv_certificate));

        // With 1, 10000, 10000, apply is enabled again, but the tap starts nothing and shows the
        // insufficient-quota toast.
        AppTests.session("13900000022", 1, 10000, 10000);
        main.sendBroadcast(IntentFactory.createLoginIntent());
        shadowOf(getMainLooper()).idle();
        assertTrue(apply.isEnabled());
        apply.performClick();
        assertEquals(null, startedScreen(main));
        assertEquals("可用额度不足", ShadowToast.getTextOfLatestToast());
        // a wallet without its available money is refused too
        UserSession.getInstance().getWallet().setAvailableMoney(null);
        // Resetting the toasts makes the next assertion see a toast from this tap, not the earlier
        // one with the same text.
        ShadowToast.reset();
        apply.performClick();
        assertEquals("可用额度不足", ShadowToast.getTextOfLatestToast());
    }

    /** Logged out the bar runs over the default 600 to 3000; a balance of 600 or less starts the bar at 0. */
    @Test
    public void seekBarRangeFollowsTheBalance() {
        UserSession.getInstance().clear();
        MainActivity main = home();
        SeekBar bar = main.findViewById(R.id.sk_money);
        // With no session the quota defaults to 3000 and the bar's max is 3000 − 600 = 2400, so
        // progress 400 reads 1000.
        assertEquals("信用额度：3,000", text(main, R.id.tv_quota));
        assertEquals(2400, bar.getMax());
        bar.setProgress(400);
        assertEquals("1000", text(main, R.id.tv_money));

        AppTests.session("13900000023", 1, 5000, 500);
        main.sendBroadcast(IntentFactory.createLoginIntent());
        shadowOf(getMainLooper()).idle();
        // With 500 available, the minimum drops to 0 and the max to 500, so progress 300 reads
        // 300.
        assertEquals("0元", text(main, R.id.tv_min));
        assertEquals("500元", text(main, R.id.tv_max));
        bar.setProgress(300);
        assertEquals("300", text(main, R.id.tv_money));
    }
}
