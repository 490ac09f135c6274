/*
 * Shows the user's messages in a refreshable list backed by MessageListPresenter. loadData asks
 * the model for the messages, stores them, and switches the empty placeholder on or off. The items
 * go to the view only when refreshing, and a failed refresh shows the items the model already
 * held.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.user;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.views.mvp.presenter.activity.RefreshActivityPresenter;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.model.MessageItem;
import com.bridenia.android.lvb.mvp.auth.bank.MessageListPresenter;
import com.bridenia.android.lvb.mvp.user.MessageListFragment;

import java.util.List;

public class MsgActivity extends RefreshActivityPresenter<MessageItem,
        MessageListPresenter, MessageListFragment> {
    @Override
    public Class<MessageListPresenter> getModelClass() {
        return MessageListPresenter.class;
    }

    @Override
    public Class<MessageListFragment> getViewClass() {
        return MessageListFragment.class;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Hides the placeholder until the first load reports whether any messages exist.
        view.showEmptyMessage(false, "");
    }


    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    public void loadData(boolean refresh) {
        // Each load replaces the model's items with the whole returned list. When refresh is false
        // the new list is stored but not shown, and both callbacks end load-more with false.
        model.loadMessages(new ResultCallback<List<MessageItem>>() {
            @Override
            public void onSuccess(List<MessageItem> results) {
                model.setItems(results);

                // An empty result shows the placeholder text; a non-empty result hides it again.
                view.showEmptyMessage(CollectionUtils.isCollectionEmpty(results), "您还没有任何消息 ！！！");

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
