package com.bridenia.android.lvb;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.auth.AuthServiceImpl;
import com.bridenia.android.lvb.domain.model.LoginResult;
import com.bridenia.android.lvb.domain.model.MoneyInfo;
import com.bridenia.android.lvb.domain.model.UserInfo;
import com.bridenia.android.lvb.domain.user.AccountServiceImpl;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.auth.AuthenticationForm;
import com.bridenia.android.lvb.mvp.auth.bank.BankCardPresenter;
import com.lanlera.light.tool.http.request.ResponseError;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the replacement backend on the host and port of the app's config, and the steps a
 * user takes before a screen (log in, get certified) done through the app's own services.
 */
public class AppTests {

    public static String host() throws IOException {
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/release/config.properties")) {
            config.load(in);
        }
        return config.getProperty("host");
    }

    public static BackendServer startBackend() throws IOException {
        BackendServer backend = new BackendServer();
        backend.start(new URL(host()).getPort());
        return backend;
    }

    /** As a test rule: the backend runs during each test, which starts with no session. */
    public static class Backend extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() throws Throwable {
            server = startBackend();
            UserSession.getInstance().clear();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Calls the service and waits for its answer: the result, or the error in {@code error}. */
    public static <T> T await(Call<T> call, AtomicReference<ResponseError> error) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<ResponseError> failure = error == null ? new AtomicReference<ResponseError>() : error;
        final boolean[] done = {false};
        call.run(new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                result.set(t);
                done[0] = true;
            }

            @Override
            public void onError(ResponseError e) {
                failure.set(e);
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return result.get();
    }

    /** Calls the service, expects its refusal through onError and returns the error's message. */
    public static <T> String refusal(Call<T> call) throws Exception {
        AtomicReference<ResponseError> error = new AtomicReference<>();
        assertNull(await(call, error));
        assertNotNull(error.get());
        return error.get().message;
    }

    public interface Call<T> {
        void run(ResultCallback<T> callback);
    }

    /** Logs the phone in with the SMS code the backend made, and saves the session as the app does. */
    public static LoginResult login(BackendServer backend, String phone) throws Exception {
        AccountServiceImpl account = new AccountServiceImpl();
        AppTests.<Boolean>await(cb -> account.sendCode(phone, cb), null);
        LoginResult result = await(cb -> account.login(phone, backend.codeFor(phone), cb), null);
        UserSession.getInstance().saveLogin(result);
        return result;
    }

    /** Saves a login as the server answers it, for screens tried without the backend. */
    public static void session(String phone, int auth, int total, int available) {
        UserInfo user = new UserInfo();
        user.setUserId(phone);
        user.setPhone(phone);
        user.setAuth(auth);
        MoneyInfo money = new MoneyInfo();
        money.setTotalMoney(total);
        money.setAvailableMoney(available);
        LoginResult result = new LoginResult();
        result.setUserInfo(user);
        result.setAuthInfo(money);
        result.setLoginToken("token-" + phone);
        UserSession.getInstance().saveLogin(result);
    }

    /** Uploads the three photos, submits the form and has the back office approve the quota (yuan). */
    public static void certify(String userId, int quota) throws Exception {
        AuthServiceImpl auth = new AuthServiceImpl();
        AuthenticationForm form = new AuthenticationForm();
        form.setUserId(userId);
        form.getImages().setFrontImage(await(cb -> auth.uploadImage(userId, "AQID", cb), null));
        form.getImages().setBackImage(await(cb -> auth.uploadImage(userId, "AQID", cb), null));
        form.getImages().setBankCardImage(await(cb -> auth.uploadImage(userId, "AQID", cb), null));
        AppTests.<Boolean>await(cb -> auth.apply(form, cb), null);
        post("admin/approve", "userId=" + userId + "&quota=" + quota);
    }

    /** Binds a bank card to the logged-in user, as the add-card screen does. */
    public static void bindCard(String bankName, String cardNo) throws Exception {
        BankCardPresenter card = new BankCardPresenter();
        card.setBankName(bankName);
        card.setCardNumber(cardNo);
        card.setCardHolder("张三");
        AppTests.<Boolean>await(card::submit, null);
    }

    /** A view of the popup window shown last. */
    public static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The rows of a RefreshAndLoadView: its RecyclerView. */
    public static RecyclerView list(View refreshView) {
        ViewGroup group = (ViewGroup) refreshView;
        for (int i = 0; ; i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
    }

    /** A back-office call the app never makes. */
    public static void post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(host() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() == 200);
        c.getInputStream().close();
    }
}
