/*
 * Robolectric tests of the pay helper: a pay made where no payment app is installed ends in
 * FAILURE through the callback, and the resultStatus inside a result string maps to SUCCESS,
 * CONFIRM, CANCEL or FAILURE.
 */
package com.bravolor.android.third_party.aliyun.pay;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    @Test
    public void payWithoutAlipayStaysUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a device has been up a while (the SDK answers a pay right after boot as a repeated one)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        final PayResult.DResult[] got = new PayResult.DResult[1];
        new PayHelper().setActivity(activity).setCallback(new PayHelper.PayCallback() {
            @Override
            public void onResult(PayResult.DResult result) {
                got[0] = result;
            }
        }).pay("app_id=1&biz_content={}");
        // Sleeps and drains the main looper until the callback fires, for at most 200 × 50 ms = 10
        // s; if no answer comes, got[0] stays null and the assert fails.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PayResult.DResult.FAILURE, got[0]);
    }

    @Test
    public void parsesResultStatus() {
        // Each string is a resultStatus={code};memo={...};result={...} triple; the codes 9000,
        // 8000 and 6001 map to SUCCESS, CONFIRM and CANCEL.
        assertEquals(PayResult.DResult.SUCCESS,
                new PayResult("resultStatus={9000};memo={};result={ok}").getDResult());
        assertEquals(PayResult.DResult.CONFIRM,
                new PayResult("resultStatus={8000};memo={};result={}").getDResult());
        assertEquals(PayResult.DResult.CANCEL,
                new PayResult("resultStatus={6001};memo={cancelled};result={}").getDResult());
        // Any other code, here 6002, gives FAILURE, which carries the digits read from inside the
        // braces.
        PayResult.DResult failure = new PayResult("resultStatus={6002};memo={no network};result={}").getDResult();
        assertEquals(PayResult.DResult.FAILURE, failure);
        assertEquals("6002", failure.getStatus());
    }
}
