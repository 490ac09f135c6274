/*
 * Drives the loan application page. It seeds a LoanApply calculator with the amount passed in the
 * intent and lets the user change that amount, pick a repayment period and pick a payee bank card.
 * It then submits the application and collects the service charge through the payment SDK. The
 * calculator holds the shared state: the amount, the periods, the contract returned by submit and
 * the cached pay info. Once a contract is set, period selection is locked, and back and home ask
 * for confirmation. The paySuccessAction receiver ends the flow, while pendingAction tells
 * onDismiss how to undim the window.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.certificate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.bravolor.android.third_party.pay.PayHelper;
import com.bravolor.android.third_party.pay.PayRequest;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.json.JsonUtils;
import com.lanlera.light.tool.validation.ValidationResult;
import com.lanlera.light.views.mvp.presenter.activity.ActivityPresenter;
import com.lanlera.light.views.widget.list.BaseRecyclerAdapter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.app.AppConfig;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.loan.model.ApplyResult;
import com.bridenia.android.lvb.domain.loan.model.PayInfo;
import com.bridenia.android.lvb.domain.loan.model.PayResult;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;
import com.bridenia.android.lvb.mvp.IntentFactory;
import com.bridenia.android.lvb.mvp.loan.LoanApply;
import com.bridenia.android.lvb.mvp.loan.LoanPeriod;
import com.bridenia.android.lvb.mvp.popup.ApplyFragment;
import com.bridenia.android.lvb.mvp.popup.ConfirmPopup;
import com.bridenia.android.lvb.mvp.presenter.activity.user.CardsActivity;

/**
 * Serves as presenter for ApplyFragment and as the listener for its clicks, agreement checkbox,
 * popup dismissal, period list, money popup, pay popup and confirm dialog, so user events from the
 * view land in the methods below.
 */
public class ApplyActivity extends ActivityPresenter<ApplyFragment> implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        PopupWindow.OnDismissListener,
        BaseRecyclerAdapter.OnItemClickListener<LoanPeriod>,
        ApplyFragment.MoneyListener,
        ApplyFragment.ApplyListener,
        ConfirmPopup.ConfirmListener
{

    // the request code of bank
    public static final int REQUEST_CODE_BANK = 1;

    // the loan calculator logic
    LoanApply loanCalculator;
    // the extra arg
    public static final String EXTRA_MONEY = "extra_money";
    // 0 >>> modify amount
    // 1 >>> contract list
    private int pendingAction = 0;

    @Override
    public Class<ApplyFragment> getViewClass() {
        return ApplyFragment.class;
    }

    /**
     * The amount must be set before refreshPeriods, because the periods are computed from it; a
     * missing EXTRA_MONEY gives an amount of 0.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();

        loanCalculator = new LoanApply();

        // get the extra info
        loanCalculator.setAmount(getIntParam(EXTRA_MONEY, 0));
        loanCalculator.refreshPeriods();

        // show the income period lists
        view.setLoanList(loanCalculator.getPeriods());
        view.showMoney(loanCalculator.getAmount());
    }

    /**
     * The receiver reads the amount from loanCalculator when it fires, so the amount in effect at
     * payment time is what is deducted from the session balance.
     */
    @Override
    protected void afterCreate() {
        // the service charge has been paid
        registerActionReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // update the wallet balance
                UserSession.getInstance().
                        deductBalance(loanCalculator.getAmount());
                // refresh the user info regarding to the wallet
                sendBroadcast(IntentFactory.createLoginIntent());
                view.showMessage("申请成功，请耐心等待下款");
                // Finishing is delayed by 500 ms, so the message is posted before the polling
                // broadcast is sent and the page closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(IntentFactory.createStartPollingIntent());
                        finish();
                    }
                }, 500);

            }
        }, BroadcastActions.paySuccessAction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a bank card was picked from the card list
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BANK) {
            // Only a RESULT_OK reply to REQUEST_CODE_BANK gets here; the card arrives as JSON
            // under "cardInfo", and if parsing yields null the previous payee account and bank
            // name stay as they were.
            BankCard card = JsonUtils.fromJson(data.getStringExtra("cardInfo"), BankCard.class);
            if (card != null) {
                loanCalculator.setPayeeAccount(card.getBankId());
                view.showBankName(card);
            }
        }
    }

    @Override
    public void onItemClick(View view, LoanPeriod item, int position) {
        // Period choice is frozen once submit has produced a contract; before that, selecting by
        // term and refreshing lets PeriodAdapter redraw the selected mark.
        if (loanCalculator.getContract() == null) {
            loanCalculator.selectPeriod(item.getTerm());
            this.view.refreshList();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // show the bank list
            case R.id.tv_bank:
                Bundle bundle = new Bundle();
                bundle.putBoolean(CardsActivity.KEY_REQ_FORM_APPLY, true);
                openActivityForResult(CardsActivity.class, bundle, REQUEST_CODE_BANK);
                break;

            // modify the loan money
            case R.id.btn_edit:
                // pendingAction 0 makes the money popup's dismissal undim the window at once.
                setWindowAlpha(0.6f);
                pendingAction = 0;
                this.view.toggleMoneyPopup(
                        true, loanCalculator.getAmount(),
                        loanCalculator.getDefaultLimit()
                );
                break;

            // submit the apply
            case R.id.btn_sure:
                submitApply();
                break;

            // pay the loan service charge
            case R.id.btn_pay:
                // pendingAction 1 makes the pay popup's dismissal undim only after 450 ms.
                pendingAction = 1;
                setWindowAlpha(0.6f);
                this.view.togglePayPopup(true, loanCalculator.getContract().getPrice());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the box disables submit again, so the box must stay checked for a submit.
        this.view.setSubmitEnabled(isChecked);
    }

    /**
     * Validation runs locally first and only shows its message, with no request. On success the
     * ApplyResult is stored as the contract, which locks periods and opens the pay popup with its
     * price. On error no contract is set, so the user can change the form and submit again.
     */
    private void submitApply() {
        ValidationResult vr = loanCalculator.validate();
        if (!vr.getValid()) {
            this.view.showMessage(vr.getMessage());
        } else {
            this.view.showLoadingDialog(true, "提交中 ...");
            loanCalculator.submit(new ResultCallback<ApplyResult>() {
                @Override
                public void onSuccess(ApplyResult result) {
                    view.toggleLoadingDialog(false);
                    // show pay service charge
                    loanCalculator.setContract(result);
                    view.showPayStep();
                    setWindowAlpha(0.6f);
                    pendingAction = 1;
                    view.togglePayPopup(true, result.getPrice());
                }

                @Override
                public void onError(ResponseError error) {
                    view.showMessage(error.message);
                    view.toggleLoadingDialog(false);
                }
            });
        }
    }

    /**
     * pendingAction 0 is set before the money popup and the confirm dialog, and restores alpha at
     * once. 1 is set before the pay popup, and restores it after 450 ms.
     */
    @Override
    public void onDismiss() {
        if (pendingAction == 0) {
            setWindowAlpha(1.0f);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWindowAlpha(1.0f);
                }
            }, 450);
        }
    }

    /**
     * Amounts below AppConfig.minLoanAmount are rejected with a message and the popup stays open.
     * An accepted amount recomputes the periods before the amount and list are redrawn, then the
     * popup closes.
     */
    @Override
    public void onMoneySelected(int money) {
        if (money >= AppConfig.minLoanAmount) {
            loanCalculator.setAmount(money);
            // modify the loan list
            loanCalculator.refreshPeriods();
            view.showMoney(loanCalculator.getAmount());
            view.setLoanList(loanCalculator.getPeriods());

            view.toggleMoneyPopup(false, loanCalculator.getAmount(),
                    loanCalculator.getDefaultLimit());
        } else {
            view.showMessage("最小借款金额为"+ AppConfig.minLoanAmount);
        }
    }

    /**
     * Pay info is fetched at most once per successful fetch: it is then cached in loanCalculator,
     * so later taps go straight to the SDK. A failed fetch caches nothing, and the next tap
     * fetches again.
     */
    @Override
    public void onPayRequested() {
        if (loanCalculator.getPayInfo() != null) {
            openPaymentSdk();
        } else {
            this.view.showLoadingDialog(true, "支付中 ...");
            loanCalculator.fetchPayInfo(new ResultCallback<PayResult>() {
                @Override
                public void onSuccess(PayResult result) {
                    view.toggleLoadingDialog(false);
                    PayInfo payInfo = result.getPayInfo();
                    view.togglePayPopup(false, 0);

                    loanCalculator.setPayInfo(payInfo);
                    openPaymentSdk();
                }

                @Override
                public void onError(ResponseError error) {
                    view.showMessage(error.message);
                    view.toggleLoadingDialog(false);
                }
            });
        }
    }

    // When pressed the back button
    // open the dialog for confirm
    @Override
    public void onBackPressed() {
        // Once a contract exists, back asks for confirmation instead of leaving. onHomeClicked
        // applies the same rule, so keep the two in step. pendingAction 0 makes the dialog's
        // dismissal restore alpha at once.
        if (loanCalculator.getContract() != null) {
            pendingAction = 0;
            setWindowAlpha(0.6f);
            view.showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    // Handle the back event
    // open the dialog for confirm
    @Override
    protected void onHomeClicked() {
        if (loanCalculator.getContract() != null) {
            pendingAction = 0;
            setWindowAlpha(0.6f);
            view.showConfirmDialog();
        } else {
            super.onHomeClicked();
        }
    }

    /**
     * Confirm dialog submit
     * Show the pay popup again
     */
    @Override
    public void onConfirm() {
        // The contract is non-null here, because in this class showConfirmDialog is called only
        // from back and home when a contract exists.
        pendingAction = 1;
        setWindowAlpha(0.6f);
        view.togglePayPopup(true, loanCalculator.getContract().getPrice());
    }

    /**
     * Confirm dialog cancel
     * Close the page
     */
    @Override
    public void onCancel() {
        // Finishing here closes the page with the contract left unpaid.
        finish();
    }

    // jump to the pay sdk, and pay the service charge
    private void openPaymentSdk() {
        // Copies the cached PayInfo into a PayRequest field by field, with the merchant id as
        // partnerId, so payInfo must already be set by onPayRequested. The page then reacts to
        // payment through the paySuccessAction receiver registered in afterCreate.
        PayHelper payHelper
                = new PayHelper(this, AppConfig.wxShareProvider);
        PayInfo payInfo = loanCalculator.getPayInfo();
        PayRequest req = new PayRequest();
        req.setAppId(payInfo.getAppId());
        req.setNonceStr(payInfo.getNoncestr());   // nonce_str
        req.setPackageValue(payInfo.getPack());   // package
        req.setPartnerId(payInfo.getMchId());
        req.setPrepayId(payInfo.getPrepayId());   // prepay_id
        req.setSign(payInfo.getSign());           // sign
        req.setTimeStamp(payInfo.getTimestamp()); // timestamp
        payHelper.pay(req);
    }
}
