/*
 * Runs the loan service against the stub backend as a logged-in user: rates by term, applications
 * gated by certification and quota, the list of loans, and payment of an applied loan. Reads for
 * an unknown user end in an empty list with no error, while applying and paying refuse with a
 * message. Two of the three tests first certify the user with a 5000 quota and bind a card, whose
 * id an application needs.
 */
package com.bridenia.android.lvb.domain.loan;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.domain.auth.AuthServiceImpl;
import com.bridenia.android.lvb.domain.loan.model.ApplyResult;
import com.bridenia.android.lvb.domain.loan.model.PayResult;
import com.bridenia.android.lvb.domain.loan.model.Rate;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.domain.model.LoanApply;
import com.bridenia.android.lvb.mvp.auth.bank.BankCardPresenter;
import com.lanlera.light.tool.http.request.ResponseError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.bridenia.android.lvb.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rate, loan and pay calls against the replacement backend, through the app's own service. */
@RunWith(RobolectricTestRunner.class)
public class LoanServiceTest {
    @Rule
    public AppTests.Backend backend = new AppTests.Backend();
    private final LoanServiceImpl loans = new LoanServiceImpl();
    private String userId;

    @Before
    public void setUp() throws Exception {
        // The rule has already started a fresh backend and cleared the session, so each test logs
        // this phone in again.
        userId = AppTests.login(backend.server, "13700000001").getUserInfo().getUserId();
    }

    @Test
    public void ratesListTermsAndRefusalGivesEmptyList() throws Exception {
        List<Rate> rates = await(cb -> loans.listRates(userId, cb), null);
        assertEquals(3, rates.size());
        assertEquals(3, rates.get(1).getMonth());
        // Rates are float values compared with a tolerance; the second entry is the 3-month term
        // at 0.025.
        assertEquals(0.025f, rates.get(1).getRate(), 1e-6f);
        // An error holder is passed so a refusal would be seen; the unknown user instead gets a
        // success with an empty list, and the holder stays null.
        AtomicReference<ResponseError> error = new AtomicReference<>();
        rates = await(cb -> loans.listRates("nobody", cb), error);
        assertTrue(rates.isEmpty());
        assertNull(error.get());
    }

    @Test
    public void applyNeedsCertificationAndQuota() throws Exception {
        // LOAN_APPLY_NO_AUTH has no message of its own: the caller's text stands in
        assertEquals("申请失败", AppTests.<ApplyResult>refusal(cb -> loans.applyLoan(userId, 1000, 3, "1", cb)));
        String cardId = certifiedWithCard();
        // 6000 exceeds the 5000 quota approved in certifiedWithCard, so the application is refused
        // with the quota message.
        assertEquals("额度不够，无法申请", AppTests.<ApplyResult>refusal(cb -> loans.applyLoan(userId, 6000, 3, cardId, cb)));
        // Applying for 1000 over 3 months within the quota gives a price of 2500 and an apply id,
        // which listing and paying use later.
        ApplyResult applied = await(cb -> loans.applyLoan(userId, 1000, 3, cardId, cb), null);
        assertEquals(Integer.valueOf(2500), applied.getPrice());
        assertFalse(applied.getApplyId().isEmpty());
    }

    @Test
    public void appliedLoanIsListedAndPayable() throws Exception {
        String cardId = certifiedWithCard();
        // The explicit type argument lets the lambda's callback type be known, so getApplyId can
        // be chained straight onto await.
        String applyId = AppTests.<ApplyResult>await(cb -> loans.applyLoan(userId, 1000, 3, cardId, cb), null).getApplyId();
        List<LoanApply> records = await(cb -> loans.listLoans(userId, cb), null);
        assertEquals(1, records.size());
        assertEquals(applyId, records.get(0).getId());
        assertEquals(Integer.valueOf(1000), records.get(0).getApplyMoney());
        // The listed cost equals the price the application returned.
        assertEquals(Integer.valueOf(2500), records.get(0).getCost());
        AtomicReference<ResponseError> error = new AtomicReference<>();
        records = await(cb -> loans.listLoans("nobody", cb), error);
        assertTrue(records.isEmpty());
        assertNull(error.get());

        // Paying the applied loan returns the price from its application and the pay info; an
        // unknown apply id is refused with the pay-failure text.
        PayResult pay = await(cb -> loans.payLoan(userId, applyId, cb), null);
        assertEquals(Integer.valueOf(2500), pay.getPrice());
        assertEquals("Sign=WXPay", pay.getPayInfo().getPack());
        assertFalse(pay.getPayInfo().getPrepayId().isEmpty());
        assertEquals("支付失败", AppTests.<PayResult>refusal(cb -> loans.payLoan(userId, "no-such-apply", cb)));
    }

    /** Certifies the user with a 5000 yuan quota and binds a card as the add-card screen does; gives its id. */
    private String certifiedWithCard() throws Exception {
        AppTests.certify(userId, 5000);
        BankCardPresenter card = new BankCardPresenter();
        card.setBankName("建设银行");
        card.setCardNumber("6217000000000000002");
        card.setCardHolder("李四");
        AppTests.<Boolean>await(card::submit, null);
        List<BankCard> cards = await(cb -> new AuthServiceImpl().getBankCards(userId, cb), null);
        // Each test starts a new backend, so the list holds only the card just bound and the first
        // entry is its id.
        return cards.get(0).getBankId();
    }
}
