/*
 * Base list presenter: once the view exists it creates the data model from getModelClass and, if
 * shouldAutoRefresh returns true, asks the view to start a refresh. A refresh empties the model
 * and calls setLoading(true), a load-more calls setLoading(false), and updateLoadMoreState tells
 * the view whether more pages may follow.
 */
package com.lanlera.light.views.mvp.presenter.fragment;

import android.view.View;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.views.mvp.list.DataList;
import com.lanlera.light.views.widget.list.BaseRecyclerAdapter;
import com.lanlera.light.views.widget.list.RefreshAndLoadView;

import java.util.List;

/**
 * 继承自mvpfragment的列表对象
 * 加入基本的数据model数据对象
 */
public abstract class BaseListFragment<DataItem, Md extends DataList<DataItem>, V extends com.lanlera.light.views.mvp.base.BaseListFragment> extends MvpFragment<V>
        implements RefreshAndLoadView.RefreshListener, BaseRecyclerAdapter.OnItemClickListener<DataItem>,
        BaseRecyclerAdapter.OnItemLongClickListener<DataItem> {
    protected Md model;

    public abstract void setLoading(boolean isRefreshing);

    @Override
    public void onItemClick(View view, DataItem item, int position) {

    }

    @Override
    public void onItemLongClick(View view, DataItem item, int position) {

    }

    @Override
    public void onViewCreated() {
        try {
            // getModelClass must name a class with an accessible no-argument constructor; if the
            // instance cannot be made, model stays null.
            model = getModelClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
        }
        if (shouldAutoRefresh()) {
            view.startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The model is emptied before loading starts, so a refresh rebuilds the list from nothing.
        model.clear();
        setLoading(true);
    }

    @Override
    public void onLoadMore() {
        setLoading(false);
    }

    protected boolean shouldAutoRefresh() {
        return false;
    }

    public abstract Class<Md> getModelClass();

    /**
     * 判断是否还有更多数据可以加载.
     * 如果已经没有数据，则通知向上滑动的时候，不自动加载更多.
     * 如果下次可能有数据，则通知滑动到底部的时候，自动获取更多数据.
     *
     * @param dataItems 返回的数据
     */
    protected void updateLoadMoreState(final List<DataItem> dataItems) {
        // Integer division means a batch needs at least 10 items to allow more loading: 9 items
        // gives 4, below 5, so false; 10 gives 5, so true. A null or empty batch gives false.
        if (!CollectionUtils.isCollectionEmpty(dataItems)
                && dataItems.size() / 2 >= 5) {
            view.finishLoadMore(true);
        } else {
            view.finishLoadMore(false);
        }
    }
}
