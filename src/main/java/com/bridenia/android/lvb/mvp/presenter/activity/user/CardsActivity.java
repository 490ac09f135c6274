/*
 * Lists the user's bank cards in a refreshable list whose model is BankListPresenter. The add
 * button opens AddCardActivity for a result, and a RESULT_OK under REQUEST_ADD_CARD hides the
 * empty state and starts a refresh. When opened with KEY_REQ_FORM_APPLY set to true, tapping a
 * card returns it as JSON to the caller and closes the list.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.json.JsonUtils;
import com.lanlera.light.views.mvp.presenter.activity.RefreshActivityPresenter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.model.BankCard;
import com.bridenia.android.lvb.mvp.auth.bank.BankListPresenter;
import com.bridenia.android.lvb.mvp.user.CardListFragment;

import java.util.List;

public class CardsActivity extends RefreshActivityPresenter<BankCard, BankListPresenter, CardListFragment>
        implements View.OnClickListener {

    /**
     * Request code that links AddCardActivity's result back to onActivityResult.
     */
    public static final int REQUEST_ADD_CARD = 0x01;
    /**
     * Boolean parameter read in onItemClick; when it is absent it counts as false, and item taps
     * do nothing.
     */
    public static final String KEY_REQ_FORM_APPLY = "req_form_apply";

    @Override
    public Class<CardListFragment> getViewClass() {
        return CardListFragment.class;
    }

    @Override
    public Class<BankListPresenter> getModelClass() {
        return BankListPresenter.class;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        view.showEmpty(false);
    }


    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    public void loadData(boolean refresh) {
        model.loadBanks(new ResultCallback<List<BankCard>>() {

            @Override
            public void onSuccess(List<BankCard> results) {
                model.setItems(results);
                if (CollectionUtils.isCollectionEmpty(results)) {
                    // The empty view is only switched on here. onViewCreated and onActivityResult
                    // are the places that hide it again.
                    view.showEmpty(true);
                }

                if (refresh) {
                    view.showItems(model.getItems());
                }
                view.finishLoadMore(false);
            }

            @Override
            public void onError(ResponseError error) {
                if (refresh) {
                    view.showItems(model.getItems());
                }
                view.finishLoadMore(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_ADD_CARD) {
            view.showEmpty(false);
            view.startRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                openActivityForResult(AddCardActivity.class,
                        null, REQUEST_ADD_CARD);
                break;
        }
    }

    @Override
    public void onItemClick(View view, BankCard obj, int position) {
        if (getBooleanParam(KEY_REQ_FORM_APPLY, false)) {
            Bundle data = new Bundle();
            // The tapped card is stored as JSON under the "cardInfo" key of the result bundle.
            data.putString("cardInfo", JsonUtils.toJson(obj));
            setResultWithData(Activity.RESULT_OK, data);
            finish();
        }
    }
}
