/*
 * Checks the record, message, about and contact screens for a user who is logged in on the stub
 * backend before each test. Data is created through AppTests helpers and the real service classes,
 * with AppTests.await turning their callbacks into return values. Each list screen is then opened
 * new, so its first load reflects that data, and rows are read through the R.id.lst list and the
 * R.id.lyt_empty view.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.auth.AuthServiceImpl;
import com.bridenia.android.lvb.domain.loan.LoanServiceImpl;
import com.bridenia.android.lvb.domain.loan.model.ApplyResult;
import com.bridenia.android.lvb.domain.model.BankCard;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @Rule
    public AppTests.Backend backend = new AppTests.Backend();

    private String userId;

    @Before
    public void setUp() throws Exception {
        // The user id from this login is needed later by the certify, card and loan calls.
        userId = AppTests.login(backend.server, "13800000091").getUserInfo().getUserId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the list screen and waits for its first load to show. */
    private static Activity open(Class<? extends Activity> screen, int rows) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = AppTests.list(activity.findViewById(R.id.lst));
        View empty = activity.findViewById(R.id.lyt_empty);
        AppTests.waitFor(() -> rows == 0 ? empty.getVisibility() == View.VISIBLE : list.getChildCount() == rows);
        return activity;
    }

    private static View row(Activity activity, int index) {
        return AppTests.list(activity.findViewById(R.id.lst)).getChildAt(index);
    }

    @Test
    public void recordsEmptyThenTheApplyShows() throws Exception {
        // The empty-state text is looked up from the decor view, so the search starts from the
        // window rather than the list.
        assertEquals("您还没有借款记录 ！！！", text(open(RecordActivity.class, 0).getWindow().getDecorView(), R.id.tv_msg));

        AppTests.certify(userId, 50000);
        AppTests.bindCard("工商银行", "6222020000000001234");
        // The bank id for the loan must come from the server's card list, read back after binding.
        List<BankCard> cards = AppTests.await(cb -> new AuthServiceImpl().getBankCards(userId, cb), null);
        AppTests.<ApplyResult>await(cb -> new LoanServiceImpl().applyLoan(userId, 20000, 1, cards.get(0).getBankId(), cb), null);
        View row = row(open(RecordActivity.class, 1), 0);
        assertEquals("借款金额：20,000.00", text(row, R.id.tv_money));
        // 600.00 is 3% of 20,000.00.
        assertEquals("手续费：600.00", text(row, R.id.tv_cost));
        assertEquals("审核中", text(row, R.id.tv_state));
    }

    @Test
    public void messagesFromTheBackendNewestFirst() throws Exception {
        AppTests.certify(userId, 50000);
        // After certify the backend holds two messages, and newest-first order puts the approval
        // at row 0, ahead of the submission.
        Activity messages = open(MsgActivity.class, 2);
        assertEquals("认证已通过，信用额度50000元", text(row(messages, 0), R.id.tv_content));
        assertEquals("认证资料已提交，请等待审核", text(row(messages, 1), R.id.tv_content));
    }

    @Test
    public void aboutAndContactShowTheirScreens() {
        // These screens need no backend data, and only the toolbar title is checked.
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.tv_tool_title)).getText());
        Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("联系我们", ((TextView) contact.findViewById(R.id.tv_tool_title)).getText());
    }
}
