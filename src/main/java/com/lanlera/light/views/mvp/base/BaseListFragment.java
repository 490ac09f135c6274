/*
 * Base fragment for a list screen backed by a RefreshAndLoadView. initViews runs from createView.
 * It finds the list, wires the presenter in as its load-more, item-click and long-click listener,
 * and sets the layout manager and optional decoration from subclass hooks. showItems builds a
 * fresh adapter through createAdapter on each call. finishLoadMore and notifyAdapter only act once
 * such an adapter exists.
 */
package com.lanlera.light.views.mvp.base;

import android.support.v7.widget.RecyclerView;

import com.lanlera.light.views.widget.list.BaseRecyclerAdapter;
import com.lanlera.light.views.widget.list.LoadMoreFooterAdapter;
import com.lanlera.light.views.widget.list.RefreshAndLoadView;

import java.util.List;

/**
 * generic base fragment for list
 */
public abstract class BaseListFragment<DataItem> extends BaseFragment implements DataListView<DataItem> {

    private RefreshAndLoadView listView;

    private LoadMoreFooterAdapter<DataItem> adapter;

    @Override
    public void initViews() {
        listView = (RefreshAndLoadView) findViewCached(getListViewId());

        // The presenter must implement all three listener interfaces, or these casts throw
        // ClassCastException.
        listView.setOnLoadMoreListener((RefreshAndLoadView.RefreshListener) presenter);
        listView.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) presenter);
        listView.setOnItemLongClickListener((BaseRecyclerAdapter.OnItemLongClickListener) presenter);

        listView.setLayoutManager(createLayoutManager());
        if (getItemDecoration() != null) {
            listView.addItemDecoration(getItemDecoration());
        }
    }

    public void startRefresh() {
        // Refreshing is shown and started 300 ms later through the view's message queue rather
        // than immediately.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing(true);
                listView.startRefresh();
            }
        }, 300);
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * create the adapter to bind data with view
     */
    public abstract LoadMoreFooterAdapter<DataItem> createAdapter(List<DataItem> items);

    /**
     * get the pre-defined layoutManger instance ,we can customize it as we need
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * get the id of the list view
     */
    public abstract int getListViewId();


    public void showRefreshing(boolean refreshing) {
        listView.setRefreshing(refreshing);
    }

    @Override
    public void showItems(List<DataItem> items) {
        adapter = createAdapter(items);
        listView.setAdapter(adapter);
    }

    @Override
    public void finishLoadMore(boolean hasNext) {
        if (adapter != null) {
            // hasNext is passed to the adapter as its loading flag, and the list's refresh is
            // finished only when an adapter exists.
            adapter.setLoading(hasNext);
            listView.finishRefresh();
        }
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
