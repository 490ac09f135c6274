/*
 * Feeds payment responses straight into WXPayEntryActivity.onResp and checks which broadcasts the
 * application received. Only the success code sends the pay-success action, and every tested code
 * finishes the activity.
 */
package com.bridenia.android.lvb.wxapi;

import android.content.Intent;

import com.bridenia.android.lvb.mvp.BroadcastActions;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Builds a new activity for each call, delivers a PayResp with the given errCode, and returns
     * all broadcasts the application has recorded so far, not only those from this call.
     */
    private List<Intent> answer(int errCode) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void paidAnswerSendsPaySuccess() {
        List<Intent> sent = answer(BaseResp.ErrCode.ERR_OK);
        assertEquals(1, sent.size());
        assertEquals(BroadcastActions.paySuccessAction, sent.get(0).getAction());
    }

    @Test
    public void cancelOrErrorOnlyCloses() {
        // Both calls share one application, so the second empty list also shows that the first
        // call sent nothing.
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isEmpty());
        assertTrue(answer(BaseResp.ErrCode.ERR_COMM).isEmpty());
    }
}
