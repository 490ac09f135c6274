/*
 * Shows the loan application screen and leaves every decision to its presenter: initViews routes
 * button clicks, the agreement checkbox, list taps and three popups back to the presenter, which
 * in turn calls the show, toggle and set methods here to update the screen. The popups are built
 * only in initViews, so the other methods need it to have run first. The flow moves from choosing
 * an amount and period to a pay step, where showPayStep swaps the submit controls for the pay
 * button.
 */
package com.bridenia.android.lvb.mvp.popup;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.lanlera.light.views.mvp.ClickBinder;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.lanlera.light.views.widget.list.BaseRecyclerAdapter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.mvp.loan.LoanPeriod;
import com.bridenia.android.lvb.mvp.presenter.picker.PeriodAdapter;
import com.bridenia.android.lvb.util.MoneyFormat;

import java.util.List;

/**
 * 申请借款界面，上部分是推荐的借款金额期限。
 */
public class ApplyFragment extends BaseFragment {
    private ApplyPayPopup payPopup;

    PeriodAdapter loanAdapter;
    private RecyclerView recyclerView;
    private MoneyPopup moneyPopup;
    private ConfirmPopup confirmPopup;

    @Override
    public int getLayoutId() {
        return R.layout.act_apply;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public void initViews() {

        recyclerView = (RecyclerView) findViewCached(R.id.lst);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The presenter must implement every listener type cast to in this method (checkbox,
        // dismiss, apply, money and confirm), or initViews fails with a ClassCastException.
        ClickBinder.getInstance().bindPresenterClicks(presenter,
                findViewCached(R.id.btn_sure), findViewCached(R.id.tv_bank), findViewCached(R.id.btn_edit), findViewCached(R.id.btn_pay));

        ((CheckBox) findViewCached(R.id.ck_agreement)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) presenter);

        payPopup = new ApplyPayPopup(context);
        payPopup.setOnDismissListener((PopupWindow.OnDismissListener) presenter);
        payPopup.setListener((ApplyFragment.ApplyListener) presenter);

        moneyPopup = new MoneyPopup(context);
        moneyPopup.setOnDismissListener((PopupWindow.OnDismissListener) presenter);
        moneyPopup.setListener((ApplyFragment.MoneyListener) presenter);

        confirmPopup = new ConfirmPopup(context);
        confirmPopup.setOnDismissListener((PopupWindow.OnDismissListener) presenter);
        confirmPopup.setListener((ConfirmPopup.ConfirmListener) presenter);

        ((CheckBox) findViewCached(R.id.ck_agreement)).setChecked(false);
    }

    /**
     * Shows the bank name followed by the card number's last four characters; the card number
     * needs at least four characters or substring throws.
     */
    public void showBankName(BankCard bankCard) {
        //填入银行名称和卡号
        int length = bankCard.getCardNo().length();
        findTextView(R.id.tv_bank_name)
                .setText(bankCard.getBankName() + "" + bankCard.getCardNo().substring(length - 4, length));
    }

    public void setSubmitEnabled(boolean enabled) {
        findButton(R.id.btn_sure).setEnabled(enabled);
    }

    public void showPayStep() {
        findViewCached(R.id.btn_sure).setVisibility(View.GONE);
        findViewCached(R.id.tv_bank).setVisibility(View.GONE);
        findViewCached(R.id.btn_edit).setVisibility(View.GONE);
        findViewCached(R.id.ck_agreement).setEnabled(false);
        findViewCached(R.id.btn_pay).setVisibility(View.VISIBLE);
    }

    /**
     * Takes whole yuan and multiplies by 100 because MoneyFormat works in cents, e.g. 500 becomes
     * 50000 and shows as 500.00.
     */
    public void showMoney(int money) {
        findTextView(R.id.tv_money).setText(MoneyFormat.format(money * 100));
    }

    /**
     * Builds a new adapter for each list and sends its item taps to the presenter, which must
     * implement BaseRecyclerAdapter.OnItemClickListener.
     */
    public void setLoanList(List<LoanPeriod> list) {
        loanAdapter = new PeriodAdapter(list);
        loanAdapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) presenter);
        recyclerView.setAdapter(loanAdapter);
    }

    /**
     * Does nothing until setLoanList has created the adapter; afterwards it redraws rows from the
     * list passed there, so changes must be made to that same list object.
     */
    public void refreshList() {
        if (loanAdapter != null) {
            loanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * cost goes to the popup unchanged; this popup is anchored to the bottom of lyt_root, while
     * the money and confirm popups are centred.
     */
    public void togglePayPopup(boolean show, int cost) {

        if (show) {
            payPopup.showCost(cost);
            payPopup.showAtLocation(findViewCached(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
        } else {
            payPopup.dismiss();
        }
    }

    public void toggleMoneyPopup(boolean show, int money, int maxMoney) {
        if (show) {
            moneyPopup.show(money, maxMoney);
            moneyPopup.showAtLocation(findViewCached(R.id.lyt_root), Gravity.CENTER, 0, 0);
        } else {
            moneyPopup.dismiss();
        }
    }

    public void showConfirmDialog() {
        confirmPopup.showAtLocation(findViewCached(R.id.lyt_root), Gravity.CENTER, 0, 0);
    }


    /**
     * 提交付款
     */
    public interface ApplyListener {
        void onPayRequested();
    }

    /**
     * 请求输入借款金额
     */
    public interface MoneyListener {
        void onMoneySelected(int money);
    }

}
