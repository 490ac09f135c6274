package com.bridenia.android.lvb.domain.loan;

import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.loan.model.ApplyResult;
import com.bridenia.android.lvb.domain.loan.model.PayResult;
import com.bridenia.android.lvb.domain.loan.model.Rate;
import com.bridenia.android.lvb.domain.model.LoanApply;

import java.util.List;

/**
 * 贷款服务
 **/
public interface LoanService {

    /**
     * 获取利率表
     */
    void listRates(String userId, ResultCallback<List<Rate>> callback);

    /**
     * 申请贷款
     */
    void applyLoan(String userId, Integer money, int month, String bankId, ResultCallback<ApplyResult> callback);

    /**
     * 申请贷款列表
     */
    void listLoans(String userId, ResultCallback<List<LoanApply>> callback);

    /**
     * 支付
     */
    void payLoan(String userId, String applyId, ResultCallback<PayResult> callback);
}
