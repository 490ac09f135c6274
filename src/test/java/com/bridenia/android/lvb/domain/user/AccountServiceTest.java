/*
 * Exercises the account and message services against the backend that the Backend rule starts for
 * each test. AppTests.await runs a call with its callback and returns the result, or fills the
 * error holder when one is given. AppTests.refusal returns the message of a refused call instead.
 * Each test uses a different phone number, and message listing first needs a login and a
 * certification through AppTests. The last test stops the server to reach the network-error path.
 */
package com.bridenia.android.lvb.domain.user;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.domain.loan.model.Rate;
import com.bridenia.android.lvb.domain.model.LoginResult;
import com.bridenia.android.lvb.domain.model.MessageItem;
import com.lanlera.light.tool.http.request.ResponseError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.bridenia.android.lvb.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account and message calls against the replacement backend, through the app's own services. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    /**
     * The rule gives each test a running backend, reachable as backend.server, which the last test
     * uses to stop it.
     */
    @Rule
    public AppTests.Backend backend = new AppTests.Backend();
    private final AccountServiceImpl account = new AccountServiceImpl();

    @Test
    public void sendCodeRefusalGivesCallersText() throws Exception {
        assertEquals(Boolean.TRUE, AppTests.<Boolean>await(cb -> account.sendCode("13800000001", cb), null));
        // A three-digit number is refused, and the refusal text reaches the caller unchanged.
        assertEquals("发送验证码失败", AppTests.<Boolean>refusal(cb -> account.sendCode("123", cb)));
    }

    @Test
    public void loginChecksCodeAndCachesRates() throws Exception {
        String phone = "13800000002";
        // The cached rates are emptied first, so the wait for three rates below can only pass once
        // this login has fetched them again.
        UserSession.getInstance().saveRates(new ArrayList<Rate>());
        AppTests.<Boolean>await(cb -> account.sendCode(phone, cb), null);
        assertEquals("验证码错误", AppTests.<LoginResult>refusal(cb -> account.login(phone, "000000x", cb)));
        // The code comes from the server's own record for this phone; a fresh user starts with
        // auth 0 and available money 0.
        LoginResult result = await(cb -> account.login(phone, backend.server.codeFor(phone), cb), null);
        assertEquals(phone, result.getUserInfo().getPhone());
        assertEquals(0, result.getUserInfo().getAuth());
        assertEquals(Integer.valueOf(0), result.getAuthInfo().getAvailableMoney());
        // The rates are not yet in place when the login callback runs, so the test polls for them
        // instead of reading them at once.
        AppTests.waitFor(() -> UserSession.getInstance().getRates().size() == 3);
    }

    @Test
    public void tokenLoginKnowsIssuedTokensOnly() throws Exception {
        LoginResult first = AppTests.login(backend.server, "13800000003");
        // A token from an earlier login signs in the same user id, while a token the backend never
        // issued is refused.
        LoginResult again = await(cb -> account.tokenLogin(first.getLoginToken(), cb), null);
        assertEquals(first.getUserInfo().getUserId(), again.getUserInfo().getUserId());
        assertEquals("登录失败", AppTests.<LoginResult>refusal(cb -> account.tokenLogin("unknown", cb)));
    }

    @Test
    public void messagesListAndRefusalGivesEmptyList() throws Exception {
        MessageServiceImpl messages = new MessageServiceImpl();
        String userId = AppTests.login(backend.server, "13800000004").getUserInfo().getUserId();
        // After certifying this user with 5000, the backend lists exactly two messages for them.
        AppTests.certify(userId, 5000);
        List<MessageItem> list = await(cb -> messages.listMessages(userId, cb), null);
        assertEquals(2, list.size());
        AtomicReference<ResponseError> error = new AtomicReference<>();
        // For an unknown user the refusal is swallowed: the callback gets an empty list and the
        // error holder stays null.
        list = await(cb -> messages.listMessages("nobody", cb), error);
        assertTrue(list.isEmpty());
        assertNull(error.get());
    }

    @Test
    public void backendDownGivesNetworkError() throws Exception {
        // With the server stopped, await returns null and the error holder gets a network-type
        // error carrying the busy message.
        backend.server.stop();
        AtomicReference<ResponseError> error = new AtomicReference<>();
        assertNull(AppTests.<Boolean>await(cb -> account.sendCode("13800000005", cb), error));
        assertEquals(ResponseError.TYPE_NETWORK, error.get().type);
        assertEquals("服务器忙", error.get().message);
    }
}
