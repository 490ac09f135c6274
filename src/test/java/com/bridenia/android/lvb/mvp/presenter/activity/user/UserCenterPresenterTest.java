/*
 * Tests the me tab of MainActivity, where the activity each row opens depends on UserSession state
 * set directly through AppTests.session or setUnderReview. Logged in, the rows open their pages
 * and withdraw passes an amount in EXTRA_MONEY. Logged out, the user rows lead to LoginActivity.
 * Withdraw is further gated on review state and amount, with toasts instead of navigation. Each
 * test builds its own controller, which close() then runs down.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import android.content.Intent;
import android.widget.TextView;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.presenter.activity.certificate.ApplyActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.certificate.CertificateActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.sys.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterPresenterTest {

    /**
     * Kept as a field so close() can run the lifecycle down after each test. Both tests call meTab
     * first, so it is never null there.
     */
    private ActivityController<MainActivity> controller;

    /** The main screen with the me tab picked. */
    private MainActivity meTab() {
        // setup() creates, starts and resumes the activity. The tab click plus idle lets the tab
        // switch finish before any row is clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.btn_user).performClick();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Clicks a row and returns the class of the next started activity, or null when the click
     * started none, as when only a toast is shown.
     */
    private static String open(MainActivity main, int row) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A logged-in user sees the phone and reaches every page; logout clears the session and asks to log in. */
    @Test
    public void loggedInUserReachesThePagesAndLogsOut() {
        // The last session argument, 3000, is what the withdraw row is later expected to carry as
        // EXTRA_MONEY.
        AppTests.session("13900000041", 1, 5000, 3000);
        MainActivity main = meTab();
        TextView phone = main.findViewById(R.id.tv_phone);
        assertEquals("13900000041", phone.getText().toString());

        main.findViewById(R.id.lyt_widtdraw).performClick();
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        // With a default of 0, a missing extra fails this check rather than passing it.
        assertEquals(3000, apply.getIntExtra(ApplyActivity.EXTRA_MONEY, 0));
        assertEquals(RecordActivity.class.getName(), open(main, R.id.lyt_record));
        assertEquals(CardsActivity.class.getName(), open(main, R.id.lyt_cards));
        assertEquals(MsgActivity.class.getName(), open(main, R.id.lyt_message));
        assertEquals(ContactActivity.class.getName(), open(main, R.id.lyt_contact));
        assertEquals(AboutActivity.class.getName(), open(main, R.id.lyt_about));

        // Exit starts LoginActivity, and the looper is idled before the session checks so that any
        // work posted by the logout has run.
        assertEquals(LoginActivity.class.getName(), open(main, R.id.lyt_exit));
        shadowOf(getMainLooper()).idle();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("", UserSession.getInstance().getToken());
        assertEquals("未登录", phone.getText().toString());
    }

    /** Logged out, the user's pages ask for login; apply goes by the certification state and the balance. */
    @Test
    public void userPagesNeedLoginAndApplyFollowsTheState() {
        UserSession.getInstance().clear();
        MainActivity main = meTab();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        // Each of these rows, the phone label included, must redirect to login while logged out.
        for (int row : new int[]{R.id.lyt_widtdraw, R.id.lyt_record, R.id.lyt_cards, R.id.lyt_message, R.id.tv_phone}) {
            assertEquals(LoginActivity.class.getName(), open(main, row));
        }

        // With this session, withdraw goes to CertificateActivity and the phone row no longer
        // opens anything.
        AppTests.session("13900000042", 0, 0, 0);
        assertEquals(CertificateActivity.class.getName(), open(main, R.id.lyt_widtdraw));
        assertNull(open(main, R.id.tv_phone));
        // Under review, withdraw starts nothing and only toasts.
        UserSession.getInstance().setUnderReview();
        assertNull(open(main, R.id.lyt_widtdraw));
        assertEquals("您的资料正在审核中", ShadowToast.getTextOfLatestToast());
        // With 0 as the last session value, withdraw is refused by a toast, while the same row
        // opened ApplyActivity with 3000 in the first test.
        AppTests.session("13900000042", 1, 5000, 0);
        assertNull(open(main, R.id.lyt_widtdraw));
        assertEquals("可用额度不足", ShadowToast.getTextOfLatestToast());
    }
}
