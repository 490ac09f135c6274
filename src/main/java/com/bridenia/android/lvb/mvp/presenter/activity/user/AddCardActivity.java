/*
 * Screen presenter for adding a bank card. A click on the add button copies the holder, bank name
 * and card number from the view into a BankCardPresenter and validates them, and only a valid card
 * is submitted. On success the screen closes with RESULT_OK so the screen that opened it can
 * react.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import android.app.Activity;
import android.view.View;

import com.lanlera.light.tool.validation.ValidationResult;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.views.mvp.presenter.activity.ActivityPresenter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.mvp.auth.bank.BankCardPresenter;
import com.bridenia.android.lvb.mvp.user.AddCardFragment;

public class AddCardActivity extends ActivityPresenter<AddCardFragment>
        implements View.OnClickListener {

    /**
     * Created in onViewCreated, so submitCard relies on the view having been created before any
     * click arrives.
     */
    BankCardPresenter cardModel;

    @Override
    public Class<AddCardFragment> getViewClass() {
        return AddCardFragment.class;
    }

    @Override
    public void onViewCreated() {
        this.cardModel = new BankCardPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                submitCard();
                break;
        }
    }

    /**
     * A validation failure shows its message and sends nothing. A submit error hides the loading
     * dialog and shows the server message, but keeps the screen open for another try.
     */
    public void submitCard() {
        cardModel.setCardHolder(view.getAccount());
        cardModel.setBankName(view.getBankName());
        cardModel.setCardNumber(view.getCardNo());
        ValidationResult result = cardModel.validate();
        if (!result.getValid()) {
            view.showMessage(result.getMessage());
        } else {
            view.showLoadingDialog(true, "添加中 ...");
            cardModel.submit(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    view.toggleLoadingDialog(false);
                    // The result is set before the screen closes so the caller receives RESULT_OK,
                    // which CardsActivity checks together with REQUEST_ADD_CARD.
                    setResult(Activity.RESULT_OK);
                    closeSelf();
                }

                @Override
                public void onError(ResponseError error) {
                    view.toggleLoadingDialog(false);
                    view.showMessage(error.message);
                }
            });
        }
    }
}
