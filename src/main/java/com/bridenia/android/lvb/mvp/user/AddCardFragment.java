/*
 * Form for adding a bank card, where the add button click goes to the presenter. The presenter
 * then reads the three fields through the getters.
 */
package com.bridenia.android.lvb.mvp.user;

import com.lanlera.light.views.mvp.ClickBinder;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.bridenia.android.lvb.R;

public class AddCardFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.user_cards_add;
    }

    @Override
    protected String getToolbarTitle() {
        return "添加银行卡";
    }

    @Override
    public void initViews() {
        ClickBinder.getInstance().bindPresenterClicks(presenter, findViewCached(R.id.btn_add));
    }

    /**
     * Values are trimmed, so a field with only whitespace yields an empty string; the getters do
     * no validation.
     */
    public String getBankName() {
        return findEditText(R.id.edt_bank_name).getText().toString().trim();
    }

    public String getCardNo() {
        return findEditText(R.id.edt_card_no).getText().toString().trim();
    }

    public String getAccount() {
        return findEditText(R.id.edt_account).getText().toString().trim();
    }
}
