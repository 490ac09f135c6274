/*
 * Loads the current user's loan applications for a list screen. loadRecords reads the user id from
 * the shared UserSession when it is called and passes it, with the caller's callback, to
 * LoanService.listLoans, which returns the records through that callback.
 */
package com.bridenia.android.lvb.mvp.auth.bank;

import com.lanlera.light.views.mvp.list.DataList;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.loan.LoanService;
import com.bridenia.android.lvb.domain.loan.LoanServiceImpl;
import com.bridenia.android.lvb.domain.model.LoanApply;
import com.bridenia.android.lvb.domain.user.UserSession;

import java.util.List;

public class RecordListPresenter extends DataList<LoanApply> {

    private LoanService repository = new LoanServiceImpl();

    public void loadRecords(ResultCallback<List<LoanApply>> callback) {
        repository.listLoans(getUserId(), callback);
    }

    String getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
