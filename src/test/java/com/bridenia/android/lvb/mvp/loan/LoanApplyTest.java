/*
 * Checks the periods that LoanApply.refreshPeriods builds from the rates cached in UserSession,
 * and the order of validate's messages. Rates must be saved before refreshPeriods runs, and the
 * periods follow the saved order, so index 0 is the 12-month rate.
 */
package com.bridenia.android.lvb.mvp.loan;

import com.bridenia.android.lvb.domain.loan.model.Rate;
import com.bridenia.android.lvb.domain.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoanApplyTest {

    private static Rate rate(int month, float rate) {
        Rate r = new Rate();
        r.setMonth(month);
        r.setRate(rate);
        return r;
    }

    @Test
    public void periodsCarryTruncatedFeeAndMonthlyPayment() {
        UserSession.getInstance().saveRates(Arrays.asList(rate(12, 0.01f), rate(3, 0.025f)));
        LoanApply apply = new LoanApply();
        apply.setAmount(10000);
        apply.refreshPeriods();
        LoanPeriod year = apply.getPeriods().get(0), quarter = apply.getPeriods().get(1);
        // The expected values read as 10000 × 0.01 = 100 fee per month, shown as 10000, and 10000
        // / 12 + 100 = 933.33…, cut to 93333. For 3 months, 250 gives 25000 and 3333.33… + 250
        // gives 358333.
        assertEquals("12 10000 93333", year.getTerm() + " " + year.getFee() + " " + year.getMonthlyPayment());
        assertEquals("3 25000 358333", quarter.getTerm() + " " + quarter.getFee() + " " + quarter.getMonthlyPayment());

        apply.selectPeriod(3);
        assertEquals(3, apply.getSelectedTerm());
        // Rebuilding the periods drops the selected term back to 0.
        apply.refreshPeriods();
        assertEquals(0, apply.getSelectedTerm());
    }

    @Test
    public void validateReportsAccountThenAmountThenTerm() {
        UserSession.getInstance().saveRates(Arrays.asList(rate(3, 0.025f)));
        LoanApply apply = new LoanApply();
        // The amount 9999 is below the minimum, but the missing payee account is reported first.
        apply.setAmount(9999);
        apply.refreshPeriods();
        assertEquals("请选择收款账户", apply.validate().getMessage());
        apply.setPayeeAccount("7");
        assertEquals("借贷金额必须大于10000", apply.validate().getMessage());
        apply.setAmount(10000);
        assertEquals("请选择分期数", apply.validate().getMessage());
        apply.selectPeriod(3);
        assertTrue(apply.validate().getValid());
    }
}
