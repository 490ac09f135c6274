/*
 * Drives ApplyActivity, opened with an amount in the extra_money extra, against the test backend.
 * The long test follows one application from start to finish: it edits the amount in a popup,
 * picks a payee card on CardsActivity through an activity result, chooses a period and submits for
 * a contract. It then fetches pay info, and a WeChat pay response lowers the wallet and closes the
 * page. Popup views are reached through AppTests.popup, and idling the main looper lets posted
 * work and list layout finish before views are read.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.certificate;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.loan.model.ApplyResult;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;
import com.bridenia.android.lvb.mvp.presenter.activity.user.CardsActivity;
import com.bridenia.android.lvb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    @Rule
    public AppTests.Backend backend = new AppTests.Backend();

    /**
     * Runs the main looper after setup so that work posted while the screen starts is done before
     * the test reads views.
     */
    private static ApplyActivity open(int money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("extra_money", money);
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void applyWithPickedCardPayAndClose() throws Exception {
        // Logging in, certifying with 50000 and logging in again give a session with that quota
        // and three cached rates; the bound card gives the card list a row.
        String userId = AppTests.login(backend.server, "13800000071").getUserInfo().getUserId();
        AppTests.certify(userId, 50000);
        AppTests.login(backend.server, "13800000071");
        AppTests.waitFor(() -> UserSession.getInstance().getRates().size() == 3);
        AppTests.bindCard("工商银行", "6222020000000001234");

        ApplyActivity activity = open(20000);
        RecyclerView periods = activity.findViewById(R.id.lst);
        assertEquals("20,000.00", text(activity, R.id.tv_money));
        // One period per cached rate, so three rows.
        assertEquals(3, periods.getAdapter().getItemCount());

        // the amount: below the minimum is refused, otherwise the periods are rebuilt
        activity.findViewById(R.id.btn_edit).performClick();
        PopupWindow moneyPopup = latestPopup();
        EditText money = (EditText) AppTests.popup(R.id.edt_money);
        assertEquals("20000", money.getText().toString());
        money.setText("5000");
        AppTests.popup(R.id.btn_sure).performClick();
        // The amount 5000 is refused with the minimum message and the popup stays open; 30000
        // closes the popup and updates the shown amount.
        assertEquals("最小借款金额为10000", ShadowToast.getTextOfLatestToast());
        assertTrue(moneyPopup.isShowing());
        money.setText("30000");
        AppTests.popup(R.id.btn_sure).performClick();
        assertFalse(moneyPopup.isShowing());
        assertEquals("30,000.00", text(activity, R.id.tv_money));
        // The period list is rebuilt for 30000, so the looper is idled before the second row's fee
        // is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("含每期手续费：750.00", ((TextView) periods.getChildAt(1).findViewById(R.id.tv_cost)).getText());

        // the card, picked on the card list
        activity.findViewById(R.id.ck_agreement).performClick();
        activity.findViewById(R.id.btn_sure).performClick();
        // With the agreement ticked, submitting still stops first on the missing payee account.
        assertEquals("请选择收款账户", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_bank).performClick();
        // Tapping the bank row starts CardsActivity for a result; the test builds that screen from
        // the same intent, taps its first card and passes the result back through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        CardsActivity cards = Robolectric.buildActivity(CardsActivity.class, pick.intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView cardList = AppTests.list(cards.findViewById(R.id.lst_cards));
        AppTests.waitFor(() -> cardList.getChildCount() > 0);
        cardList.getChildAt(0).performClick();
        assertTrue(cards.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The chosen card shows as the bank name plus the last four digits of its number.
        assertEquals("工商银行1234", text(activity, R.id.tv_bank_name));

        // a period, then submit: the contract and the pay popup with its fee
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择分期数", ShadowToast.getTextOfLatestToast());
        periods.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_sure).performClick();
        // Submitting fetches a contract in the background; once it is set, the pay popup shows the
        // fee for the chosen period.
        AppTests.waitFor(() -> activity.loanCalculator.getContract() != null);
        PopupWindow payPopup = latestPopup();
        assertTrue(payPopup.isShowing());
        assertEquals("750", ((TextView) AppTests.popup(R.id.tv_cost)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pay).getVisibility());

        // pay: the pay info comes from the backend and goes to the WeChat SDK
        AppTests.popup(R.id.btn_pay).performClick();
        // Paying fetches pay info carrying a prepay id and closes the popup.
        AppTests.waitFor(() -> activity.loanCalculator.getPayInfo() != null);
        assertFalse(payPopup.isShowing());
        assertNotNull(activity.loanCalculator.getPayInfo().getPrepayId());

        // back with a contract asks; going on reopens the pay popup
        activity.onBackPressed();
        // While a contract is held, back opens a confirm popup instead of finishing; its sure
        // button brings the pay popup back.
        AppTests.popup(R.id.btn_sure).performClick();
        assertTrue(payPopup.isShowing());
        assertFalse(activity.isFinishing());

        // WeChat answers paid: the balance is lowered and the page closes
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the paid response and 500 ms of looper time, the available money is 50000 − 30000
        // = 20000 and the screen is finishing.
        assertEquals(20000, (int) UserSession.getInstance().getWallet().getAvailableMoney());
        assertEquals("申请成功，请耐心等待下款", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceUntilAContractThenAsksAndCancelCloses() {
        // Without a contract, back finishes at once; with one set by hand, back asks first and
        // cancel finishes.
        ApplyActivity activity = open(20000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open(20000);
        activity.loanCalculator.setContract(new ApplyResult());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AppTests.popup(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amountInputIsCappedAtTheLimitAndLosesLeadingZeros() {
        // Opened with 500, the amount field turns a typed 900 into 600 and strips the leading zero
        // from 050.
        open(500).findViewById(R.id.btn_edit).performClick();
        EditText money = (EditText) AppTests.popup(R.id.edt_money);
        money.setText("900");
        assertEquals("600", money.getText().toString());
        money.setText("050");
        assertEquals("50", money.getText().toString());
    }
}
