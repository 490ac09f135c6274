/*
 * Loads the current user's saved bank cards for a list screen. loadBanks reads the user id from
 * the shared UserSession when it is called and passes it, with the caller's callback, to
 * AuthService.getBankCards, which returns the list through that callback.
 */
package com.bridenia.android.lvb.mvp.auth.bank;

import com.lanlera.light.views.mvp.list.DataList;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.auth.AuthService;
import com.bridenia.android.lvb.domain.auth.AuthServiceImpl;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.domain.user.UserSession;

import java.util.List;

public class BankListPresenter extends DataList<BankCard> {

    AuthService repository = new AuthServiceImpl();

    public void loadBanks(ResultCallback<List<BankCard>> callback) {
        repository.getBankCards(getUserId(), callback);
    }

    String getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
