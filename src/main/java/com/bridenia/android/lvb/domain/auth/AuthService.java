/*
 * Asynchronous authentication calls: sending the verification form, binding and listing bank
 * cards, uploading an image and reading auth state. Each one reports through a ResultCallback.
 */
package com.bridenia.android.lvb.domain.auth;

import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.auth.model.AuthInfo;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.mvp.auth.bank.BankCardPresenter;
import com.bridenia.android.lvb.mvp.auth.AuthenticationForm;

import java.util.List;

public interface AuthService {

    void apply(AuthenticationForm form, ResultCallback<Boolean> callback);

    void addBankCard(BankCardPresenter presenter, ResultCallback<Boolean> callback);

    void getBankCards(String userId, ResultCallback<List<BankCard>> callback);

    void uploadImage(String userId, String data, ResultCallback<String> callback);

    void getAuthState(String userId, ResultCallback<AuthInfo> callback);
}
