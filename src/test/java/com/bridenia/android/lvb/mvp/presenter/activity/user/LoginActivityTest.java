/*
 * Exercises the SMS login flow against a stub backend that is stopped in finally, even when an
 * assertion fails. The phone check runs locally, and a code request disables the button for a
 * countdown driven by main-looper time. A wrong code leaves the session logged out. The right code
 * fills UserSession, finishes the screen and sends the login and start-polling broadcasts in that
 * order.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A bad phone and a wrong code are told; the code button counts 60 s down; the right code logs in and closes. */
    @Test
    public void loginWithTheSmsCode() throws Exception {
        BackendServer backend = AppTests.startBackend();
        try {
            // UserSession is a process-wide singleton, so it is cleared first to stop a session
            // left by another test from counting as logged in.
            UserSession.getInstance().clear();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            EditText phone = login.findViewById(R.id.edt_phone);
            EditText code = login.findViewById(R.id.edt_code);
            Button send = login.findViewById(R.id.btn_code);
            // Seven digits fail the local format check, so the toast is immediate and the button
            // stays enabled.
            phone.setText("1390000");
            send.performClick();
            assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
            assertTrue(send.isEnabled());

            phone.setText("13900000031");
            send.performClick();
            // The button is disabled as soon as it is tapped, before the server reply arrives.
            assertFalse(send.isEnabled());
            AppTests.waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
            // After 10 s of looper time the label reads 60 - 10 = 50s. Another 50 s reach zero and
            // restore the original label and the enabled state.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals("50s", send.getText().toString());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(50));
            assertEquals("获取验证码", send.getText().toString());
            assertTrue(send.isEnabled());

            // Reads the code the stub issued and picks as the wrong code whichever of two fixed
            // values differs from it, so it can never match by chance.
            String right = backend.codeFor("13900000031");
            code.setText(right.equals("000000") ? "111111" : "000000");
            login.findViewById(R.id.btn_login).performClick();
            AppTests.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(UserSession.getInstance().isLoggedIn());
            assertFalse(login.isFinishing());

            code.setText(right);
            login.findViewById(R.id.btn_login).performClick();
            AppTests.waitFor(login::isFinishing);
            assertEquals("13900000031", UserSession.getInstance().getUserName());
            assertFalse(UserSession.getInstance().getToken().isEmpty());
            // Order matters here: index 0 must be the login action and index 1 the start-polling
            // action.
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals(BroadcastActions.loginAction, sent.get(0).getAction());
            assertEquals(BroadcastActions.startPollingAction, sent.get(1).getAction());
        } finally {
            backend.stop();
        }
    }
}
