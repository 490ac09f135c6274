/*
 * Checks that a pay request filled with server-signed fields is not sent when the payment app is
 * missing: pay returns false, and no activity start and no broadcast are recorded.
 */
package com.bravolor.android.third_party.pay;

import android.app.Activity;

import com.bravolor.android.third_party.config.AppIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    @Test
    public void payWithoutWeChatIsNotSentAndNothingPaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayRequest req = new PayRequest();
        req.setAppId("wx-app");
        req.setPartnerId("partner");
        req.setPrepayId("prepay-1");
        req.setNonceStr("nonce");
        req.setTimeStamp("1700000000");
        req.setPackageValue("Sign=WXPay");
        req.setSign("server-sign");

        boolean sent = new PayHelper(activity, new AppIdProvider() {
            @Override
            public String getAppId() {
                return "wx-app";
            }
        }).pay(req);

        assertFalse(sent);
        // Robolectric records started activities and broadcasts instead of delivering them, so
        // both records being empty means pay made no attempt to reach another app.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
