/*
 * Shows the user's loan records in a refreshable list backed by RecordListPresenter. loadData
 * fetches the records, stores them in the model and switches the empty placeholder. The view
 * receives the items only on a refresh, and a failed refresh redisplays what the model already
 * had.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.views.mvp.presenter.activity.RefreshActivityPresenter;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.model.LoanApply;
import com.bridenia.android.lvb.mvp.auth.bank.RecordListPresenter;
import com.bridenia.android.lvb.mvp.user.LoanRecordFragment;

import java.util.List;

public class RecordActivity extends RefreshActivityPresenter<LoanApply,
        RecordListPresenter, LoanRecordFragment> {
    @Override
    public Class<RecordListPresenter> getModelClass() {
        return RecordListPresenter.class;
    }

    @Override
    public Class<LoanRecordFragment> getViewClass() {
        return LoanRecordFragment.class;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Hides the placeholder at start; the first successful load decides whether it appears.
        view.showEmptyMessage(false, "");
    }


    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    public void loadData(boolean refresh) {
        // The model's list is replaced on every successful load, not appended to. When refresh is
        // false the new records are stored but not handed to the view, and both outcomes finish
        // load-more with false.
        model.loadRecords(new ResultCallback<List<LoanApply>>() {
            @Override
            public void onSuccess(List<LoanApply> results) {
                model.setItems(results);
                // An empty result shows the placeholder text; a non-empty result hides it again.
                view.showEmptyMessage(CollectionUtils.isCollectionEmpty(results), "您还没有借款记录 ！！！");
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
}
