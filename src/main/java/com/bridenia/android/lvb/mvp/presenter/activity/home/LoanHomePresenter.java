/*
 * Presents the home loan card. It shows the user's quota and a seek bar for choosing an amount.
 * Depending on UserSession state, the apply and certificate taps go to login, certification or the
 * application page. onProgressChanged writes selectedAmount, and the apply button passes it on as
 * ApplyActivity.EXTRA_MONEY. refreshLoanState sizes the bar from the wallet when the view is
 * created and on each login broadcast, while a certificate broadcast only refreshes the view
 * state.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.lanlera.light.views.mvp.presenter.fragment.MvpFragment;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.model.MoneyInfo;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.BroadcastActions;
import com.bridenia.android.lvb.mvp.home.HomeFragment;
import com.bridenia.android.lvb.mvp.presenter.activity.certificate.ApplyActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.certificate.CertificateActivity;
import com.bridenia.android.lvb.mvp.presenter.activity.user.LoginActivity;

public class LoanHomePresenter extends MvpFragment<HomeFragment> implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener
{


    /**
     * baseAmount is the floor added to the bar's progress when the available quota exceeds it, and
     * maxAmount is the quota shown when no wallet is loaded; selectedAmount starts at the floor
     * until the bar moves.
     */
    private int baseAmount = 600;
    private int maxAmount = 3000;
    private int selectedAmount = baseAmount; // the user selected amount

    @Override
    public Class<HomeFragment> getViewClass() {
        return HomeFragment.class;
    }

    @Override
    protected boolean displayHomeAsUp() {
        return false;
    }

    @Override
    public void onViewCreated() {
        view.resizeCard();
        refreshLoanState();
    }

    @Override
    public void init() {
        // The user is logged in
        registerActionReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshLoanState();
            }
        }, BroadcastActions.loginAction);

        // The user has submitted the certificate materials
        registerActionReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                view.refreshState();
            }
        }, BroadcastActions.certificateAction);
    }

    @Override
    public void onClick(View target) {
        int viewId = target.getId();
        switch (viewId) {
            // view the certificate info
            case R.id.img_certificate:
                // While isUnderReview is true, the certificate image does nothing. Otherwise,
                // logged-in users open the certificate page and others open login.
                if (!UserSession.getInstance().isUnderReview()) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        startActivityOf(CertificateActivity.class, null);
                    } else {
                        startActivityOf(LoginActivity.class, null);
                    }
                }
                break;

            // start the apply process
            case R.id.btn_apply:
                // The checks run in order: login, then certificate status, then balance. Only a
                // request that passes all three carries selectedAmount.
                if (UserSession.getInstance().isLoggedIn()) { // check the login state
                    if (UserSession.getInstance().isCertified()) { // check whether the certificate materials are submitted
                        if (UserSession.getInstance().hasEnoughBalance()) {
                            // If the bar was never moved, this carries the initial baseAmount of
                            // 600.
                            Bundle bundle = new Bundle();
                            bundle.putInt(ApplyActivity.EXTRA_MONEY, selectedAmount);
                            startActivityOf(ApplyActivity.class, bundle);
                        } else {
                            view.showMessage("可用额度不足");
                        }
                    } else {
                        if (UserSession.getInstance().isUnderReview()) { // check the loan review state
                            view.showMessage("您的资料正在审核中");
                        } else {
                            startActivityOf(CertificateActivity.class, null);
                        }
                    }

                } else {
                    // go to the login activity
                    startActivityOf(LoginActivity.class, null);
                }
                break;
        }
    }

    /**
     * Maps progress to an amount so that it mirrors refreshLoanState's ranges. A logged-in user
     * with more than baseAmount available gets baseAmount + progress, so available 3000 and
     * progress 250 give 850. With more than 0 but no more than baseAmount available, the raw
     * progress is used, since that bar starts at 0. With nothing available the amount is 0.
     * Logged-out users get baseAmount + progress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (UserSession.getInstance().isLoggedIn()) {
            MoneyInfo moneyInfo = UserSession.getInstance().getWallet();
            if (moneyInfo.getAvailableMoney() > 0) { // have the available loan money
                if (moneyInfo.getAvailableMoney() > baseAmount) {
                    view.showMoney(baseAmount + progress);
                    selectedAmount = baseAmount + progress;
                } else {
                    view.showMoney(progress);
                    selectedAmount = progress;
                }
            } else {
                view.showMoney(0); // the available loan money is zero
                selectedAmount = 0;
            }
        } else {
            view.showMoney(baseAmount + progress);
            selectedAmount = baseAmount + progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Passes the bar a start value and a span. Available 2000 gives showRange(600, 1400), so the
     * amounts run 600 to 2000. Available 500 gives showRange(0, 500). With no wallet, the defaults
     * give range(600, 2400), a full 3000 quota and the certificate hint whatever isCertified says.
     */
    private void refreshLoanState() {
        boolean certified = UserSession.getInstance().isCertified();
        MoneyInfo moneyInfo = UserSession.getInstance().getWallet();
        if (moneyInfo != null) {
            if(baseAmount >= moneyInfo.getAvailableMoney()){
                view.showRange(0,moneyInfo.getAvailableMoney());
            }else {
                view.showRange(baseAmount, moneyInfo.getAvailableMoney() - baseAmount);
            }
            view.showQuota(moneyInfo.getTotalMoney(), moneyInfo.getAvailableMoney());
            view.showExpiry(45);
            view.showApplyMoney(0);
            if(certified){
                view.hideCertificate();
            }else {
                view.showCertificateHint("未认证");
            }
        } else {
            view.showCertificateHint("未认证");
            view.showRange(baseAmount, maxAmount - baseAmount);
            view.showQuota(maxAmount, maxAmount);
            view.showExpiry(45);
        }
        view.refreshState();
    }
}
