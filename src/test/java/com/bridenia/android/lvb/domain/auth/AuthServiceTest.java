/*
 * The rule starts the stub backend with no session for each test, and setUp logs a fixed phone in,
 * so every call runs as that user. The tests cover image upload, applying and approval, bank card
 * binding, and the refusal text of each call; some refusals keep the caller's text while others
 * take the message for the server's code.
 */
package com.bridenia.android.lvb.domain.auth;

import com.bridenia.android.lvb.AppTests;
import com.bridenia.android.lvb.domain.auth.model.AuthInfo;
import com.bridenia.android.lvb.domain.constant.ErrorMessages;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.mvp.auth.AuthenticationForm;
import com.bridenia.android.lvb.mvp.auth.bank.BankCardPresenter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.bridenia.android.lvb.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Certification and bank card calls against the replacement backend, through the app's own service. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    @Rule
    public AppTests.Backend backend = new AppTests.Backend();
    private final AuthServiceImpl auth = new AuthServiceImpl();
    private String userId;

    @Before
    public void setUp() throws Exception {
        userId = AppTests.login(backend.server, "13900000001").getUserInfo().getUserId();
    }

    @Test
    public void uploadImageGivesPathAndRefusesBadData() throws Exception {
        String path = await(cb -> auth.uploadImage(userId, "AQID", cb), null);
        assertFalse(path.isEmpty());
        assertEquals("上传图片失败", AppTests.<String>refusal(cb -> auth.uploadImage(userId, "@@", cb)));
    }

    @Test
    public void applyThenApprovalShowsInStateAndCertifiedUserIsRefused() throws Exception {
        AuthenticationForm form = new AuthenticationForm();
        // no photos uploaded: an ILLEGAL_PARAMETER refusal keeps the caller's text
        assertEquals("申请失败", AppTests.<Boolean>refusal(cb -> auth.apply(form, cb)));
        // Uploads three photos, applies and has the back office approve a 5000 quota, which the
        // state then reports as both total and available money.
        AppTests.certify(userId, 5000);
        AuthInfo state = await(cb -> auth.getAuthState(userId, cb), null);
        assertEquals(1, state.getAuthStatus());
        assertEquals(Integer.valueOf(5000), state.getTotalMoney());
        assertEquals(Integer.valueOf(5000), state.getAvailableMoney());
        // other codes take the ErrorCode message
        assertEquals("已认证,无需再次认证", AppTests.<Boolean>refusal(cb -> auth.apply(form, cb)));
        // Reads the code-to-message table directly, for a code that none of these calls triggers.
        assertEquals("推荐人不能循环绑定", ErrorMessages.getMessageByCode(10104));
    }

    @Test
    public void boundCardIsListedAndSameNumberIsRefused() throws Exception {
        // Submits through the add-card presenter, which binds the card to the logged-in user.
        BankCardPresenter card = new BankCardPresenter();
        card.setBankName("工商银行");
        card.setCardNumber("6222020000000000001");
        card.setCardHolder("张三");
        assertEquals(Boolean.TRUE, AppTests.<Boolean>await(card::submit, null));
        List<BankCard> cards = await(cb -> auth.getBankCards(userId, cb), null);
        assertEquals(1, cards.size());
        assertEquals("工商银行", cards.get(0).getBankName());
        assertEquals("6222020000000000001", cards.get(0).getCardNo());
        // A second submit with the same number is refused with the already-bound text.
        assertEquals("银行卡已存在,无需再次绑定", AppTests.<Boolean>refusal(card::submit));
    }

    @Test
    public void stateAndCardsAnswerARefusal() throws Exception {
        // An unknown user id makes both reads fail, each with its own caller text.
        assertEquals("获取认证状态失败", AppTests.<AuthInfo>refusal(cb -> auth.getAuthState("nobody", cb)));
        assertEquals("获取银行卡失败", AppTests.<List<BankCard>>refusal(cb -> auth.getBankCards("nobody", cb)));
    }
}
