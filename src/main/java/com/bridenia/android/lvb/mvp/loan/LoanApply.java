/*
 * Models one loan application: a payee account, an amount, and one repayment term chosen from
 * options derived from the session's rates. Calls have an order. setAmount must come before
 * refreshPeriods, refreshPeriods before selectPeriod, and selectPeriod before validate or submit.
 * The contract must be set before fetchPayInfo. Both network calls go through a LoanService, and
 * results arrive through callbacks.
 */
package com.bridenia.android.lvb.mvp.loan;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.validation.ValidationResult;
import com.bridenia.android.lvb.app.AppConfig;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.loan.LoanService;
import com.bridenia.android.lvb.domain.loan.LoanServiceImpl;
import com.bridenia.android.lvb.domain.loan.model.ApplyResult;
import com.bridenia.android.lvb.domain.loan.model.PayInfo;
import com.bridenia.android.lvb.domain.loan.model.PayResult;
import com.bridenia.android.lvb.domain.loan.model.Rate;
import com.bridenia.android.lvb.domain.model.MoneyInfo;
import com.bridenia.android.lvb.domain.user.UserSession;

import java.util.ArrayList;
import java.util.List;

public class LoanApply {

	/**
	 * One LoanServiceImpl per application instance.
	 */
	private LoanService dataSource = new LoanServiceImpl();

	private String userId;
	// 收款账号
	private String payeeAccount;
	// 借款额度
	private Integer amount;
	// 借款期数
	private List<LoanPeriod> periods = new ArrayList<LoanPeriod>();

	// 合同
	private ApplyResult contract;

	private PayInfo payInfo;

	/**
	 * The user id is copied once at construction, so the session must already hold a user.
	 */
	public LoanApply() {
		UserSession userSession = UserSession.getInstance();
		// The user id is taken from the session at construction.
		this.setUserId(userSession.getUserId());
	}

	/**
	 * Rebuilds the options from scratch, so any previous selection is lost. Each rate gives fee =
	 * amount × rate and monthly payment = amount / months + fee, both stored ×100 and cut to int.
	 * For example, amount 12000, rate 0.01 and 12 months give fee 120 and monthly 1000 + 120 =
	 * 1120, stored as about 12000 and 112000. amount must be non-null here, since it is unboxed.
	 */
	public void refreshPeriods() {
		this.periods.clear();

		UserSession userSession = UserSession.getInstance();
		List<Rate> rates = userSession.getRates();
		// With a null or empty rate list the options stay empty, so getSelectedTerm returns 0 and
		// submit sends nothing.
		if (!CollectionUtils.isCollectionEmpty(rates)) {
			for (int i = 0; i < rates.size(); i++) {
				Rate rate = rates.get(i);
				// 手续费
				float fee = amount * rate.getRate();
				// 每月还款
				float monthlyPayment = amount * 1.0f / rate.getMonth() + fee;
				LoanPeriod period = new LoanPeriod();
				period.setFee((int) (fee * 100));
				period.setMonthlyPayment((int) (monthlyPayment * 100));
				period.setTerm(rate.getMonth());

				this.periods.add(period);
			}
		}
	}

	/**
	 * Every option whose term equals the argument is marked selected, and all others are cleared.
	 * A term that matches nothing leaves no option selected.
	 */
	public void selectPeriod(int term) {
		for (int i = 0; i < this.periods.size(); i++) {
			LoanPeriod period = this.periods.get(i);
			if (period.getTerm() == term) {
				period.setSelected(true);
			} else {
				period.setSelected(false);
			}
		}
	}

	/**
	 * Checks run in order and the first failure wins: payee account, then amount below
	 * AppConfig.minLoanAmount, then a selected term. amount must be non-null once an account is
	 * set, because the comparison unboxes it.
	 */
	public ValidationResult validate() {
		ValidationResult validationResult = new ValidationResult();
		validationResult.setValid(true);

		if (StringUtils.isEmpty(payeeAccount)) {
			validationResult.setValid(false);
			validationResult.setMessage("请选择收款账户");
		} else if (amount < AppConfig.minLoanAmount) {
			validationResult.setValid(false);
			validationResult.setMessage("借贷金额必须大于10000");
		} else if (getSelectedTerm() <= 0) {
			validationResult.setValid(false);
			validationResult.setMessage("请选择分期数");
		}

		return validationResult;
	}

	/**
	 * Does not call validate itself. With no selected term nothing is sent and the callback is
	 * never called.
	 */
	public void submit(ResultCallback<ApplyResult> callback) {
		int selectedTerm = getSelectedTerm();
		if (selectedTerm > 0) {
			this.dataSource.applyLoan(this.userId, this.getAmount(),
					selectedTerm, this.getPayeeAccount(), callback);
		}
	}

	/**
	 * Returns the term of the first selected option in list order, or 0 when none is selected.
	 */
	public int getSelectedTerm() {
		int term = 0;
		for (int i = 0; i < this.periods.size(); i++) {
			LoanPeriod period = this.periods.get(i);
			if (period.isSelected()) {
				term = period.getTerm();
				break;
			}
		}

		return term;
	}

	/**
	 * contract must already be set, since its apply id is read directly.
	 */
	public void fetchPayInfo(ResultCallback<PayResult> callback) {
		this.dataSource.payLoan(this.userId, this.contract.getApplyId(),
				callback);
	}

	/**
	 * Uses the session wallet's available money, or 600 when the session has no wallet.
	 */
	public int getDefaultLimit() {
		UserSession userSession = UserSession.getInstance();
		MoneyInfo wallet = userSession.getWallet();
		int limit = 600;
		if (wallet != null) {
			limit = wallet.getAvailableMoney();
		}
		return limit;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayeeAccount() {
		return payeeAccount;
	}

	public void setPayeeAccount(String payeeAccount) {
		this.payeeAccount = payeeAccount;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	/**
	 * Returns the live list, so changes made through it affect getSelectedTerm.
	 */
	public List<LoanPeriod> getPeriods() {
		return periods;
	}

	public void setPeriods(List<LoanPeriod> periods) {
		this.periods = periods;
	}

	public ApplyResult getContract() {
		return contract;
	}

	public void setContract(ApplyResult contract) {
		this.contract = contract;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

}
