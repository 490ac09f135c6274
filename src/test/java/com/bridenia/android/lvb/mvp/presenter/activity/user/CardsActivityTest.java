/*
 * Drives the bank-card screens against a stub backend. A newly logged-in user sees the empty view,
 * and AddCardActivity rejects a short number locally and a duplicate on the server. Once
 * CardsActivity receives the OK result, its list reloads and shows the new card masked. The login,
 * the rule's server and each screen share one backend state, so the steps depend on their order.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardsActivityTest {

    /**
     * JUnit applies this rule around each test, and its server is the one the login below talks
     * to.
     */
    @Rule
    public AppTests.Backend backend = new AppTests.Backend();

    /**
     * Builds and sets up a new AddCardActivity, fills bank, number and holder name, and taps add.
     * Callers check toasts and finishing afterwards, because a server answer may arrive later.
     */
    private static AddCardActivity addCard(String bank, String cardNo) {
        AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_bank_name)).setText(bank);
        ((EditText) activity.findViewById(R.id.edt_card_no)).setText(cardNo);
        ((EditText) activity.findViewById(R.id.edt_account)).setText("张三");
        activity.findViewById(R.id.btn_add).performClick();
        return activity;
    }

    @Test
    public void emptyListThenAddedCardShows() throws Exception {
        AppTests.login(backend.server, "13800000101");
        CardsActivity cards = Robolectric.buildActivity(CardsActivity.class).setup().get();
        View empty = cards.findViewById(R.id.lyt_empty);
        // Lets the queued main-looper work of the first load run before polling for the empty
        // view.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        AppTests.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        cards.findViewById(R.id.btn_add).performClick();
        // Tapping add should start AddCardActivity for a result, and its intent is kept to feed
        // back through receiveResult later.
        ShadowActivity.IntentForResult add = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(AddCardActivity.class.getName(), add.intent.getComponent().getClassName());

        // a short card number is refused before any request
        AddCardActivity refused = addCard("工商银行", "62220200");
        // Eight digits are below the 16-digit minimum, so the toast is read at once and the screen
        // stays open.
        assertEquals("长度不能小于16", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());

        // Nineteen digits pass the length check, and the screen finishes only after the server
        // accepts the bind, so waitFor polls for it.
        AddCardActivity added = addCard("工商银行", "6222020000000005678");
        AppTests.waitFor(added::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(added).getResultCode());

        // a card bound already is refused by the server, and the screen stays
        AddCardActivity twice = addCard("工商银行", "6222020000000005678");
        // The same number a second time is refused by the server, so the toast is awaited rather
        // than read at once.
        AppTests.waitFor(() -> "银行卡已存在,无需再次绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(twice.isFinishing());

        // Simulates the add screen returning RESULT_OK. The empty view is expected to hide at
        // once, before the reload has delivered any rows.
        shadowOf(cards).receiveResult(add.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, empty.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = AppTests.list(cards.findViewById(R.id.lst_cards));
        AppTests.waitFor(() -> list.getChildCount() == 1);
        // Only the last four digits, 5678, stay visible in the masked number.
        assertEquals("****  ****  ****   5678", ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_no)).getText());

        // without req_form_apply a tap only views
        list.getChildAt(0).performClick();
        // Built with no extras, the list must stay open after a row tap.
        assertFalse(cards.isFinishing());
    }
}
