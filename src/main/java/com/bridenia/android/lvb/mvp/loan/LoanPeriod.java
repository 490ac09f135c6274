/*
 * One repayment option built by LoanApply.refreshPeriods. It holds the term in months, the fee and
 * monthly payment stored ×100 and cut to int, and a selection flag that LoanApply.selectPeriod
 * sets.
 */
package com.bridenia.android.lvb.mvp.loan;

public class LoanPeriod {

	private int term;

	private Integer monthlyPayment;

	private Integer fee;

	private boolean selected;

	public int getTerm() {
		return term;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public Integer getMonthlyPayment() {
		return monthlyPayment;
	}

	public void setMonthlyPayment(Integer monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
	}

	public Integer getFee() {
		return fee;
	}

	public void setFee(Integer fee) {
		this.fee = fee;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
