/*
 * Presenter for list screens: once the view is created it builds the data model reflectively and
 * can start a refresh. A refresh clears the model before asking loadData for the first page, and
 * load-more asks for the next batch without clearing. Subclasses report each loaded batch to
 * setLoadMoreState to update the list's load-more state.
 */
package com.lanlera.light.views.mvp.presenter.activity;

import android.view.View;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.views.mvp.base.BaseListFragment;
import com.lanlera.light.views.mvp.list.DataList;
import com.lanlera.light.views.widget.list.BaseRecyclerAdapter;
import com.lanlera.light.views.widget.list.RefreshAndLoadView;

import java.util.List;

public abstract class RefreshActivityPresenter<DataItem, Md extends DataList<DataItem>, V extends BaseListFragment>
        extends ActivityPresenter<V> implements RefreshAndLoadView.RefreshListener,
        BaseRecyclerAdapter.OnItemClickListener<DataItem>,
        BaseRecyclerAdapter.OnItemLongClickListener<DataItem> {

    protected Md model;

    @Override
    public void onViewCreated() {
        try {
            model = getModelClass().newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        if (shouldShowLoading()) {
            view.startRefresh();
        }
    }

    public abstract Class<Md> getModelClass();

    protected boolean shouldShowLoading() {
        return false;
    }

    /**
     * click
     */
    @Override
    public void onItemClick(View v, DataItem item, int position) {

    }

    /**
     * longClick
     */
    @Override
    public void onItemLongClick(View v, DataItem item, int position) {

    }

    @Override
    public void onRefresh() {
        // Clearing first means loadData(true) refills the model from empty.
        model.clear();
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    protected void setLoadMoreState(List<DataItem> items) {
        // Passes true only for batches of at least 10 items: 10 or 25 items give true, while 9
        // items, or a list CollectionUtils treats as empty, give false.
        if (!CollectionUtils.isCollectionEmpty(items) && items.size() >= 10) {
            view.finishLoadMore(true);
        } else {
            view.finishLoadMore(false);
        }
    }

    public abstract void loadData(boolean isTop);
}
