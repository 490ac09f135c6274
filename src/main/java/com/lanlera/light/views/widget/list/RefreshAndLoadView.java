/*
 * Wraps a RecyclerView it creates itself in a SwipeRefreshLayout and hands a pull-down to the
 * listener's onRefresh. When a footer row is attached while no refresh spinner shows, it calls
 * onLoadMore. The item click listeners are held here and copied onto an adapter only in
 * setAdapter, so they must be set before it. finishRefresh only hides the spinner; the footer
 * stays until the adapter's loading flag is cleared.
 */
package com.lanlera.light.views.widget.list;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh list: a pull or startRefresh() runs onRefresh, and the footer row of a
 * LoadMoreFooterAdapter coming into view runs onLoadMore.
 */
public class RefreshAndLoadView extends SwipeRefreshLayout {

    private RecyclerView recyclerView;

    private RefreshListener listener;

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;

    private BaseRecyclerAdapter.OnItemLongClickListener itemLongClickListener;

    public RefreshAndLoadView(Context context) {
        this(context, null);
    }

    public RefreshAndLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The list is added in the constructor, so it exists before any setter below forwards to
        // it.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a pull the spinner stays shown until finishRefresh is called.
                startRefresh();
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Every attach of a footer view calls onLoadMore again, so the listener may get
                // more than one call per page; while isRefreshing() is true, none is made.
                if (listener != null && !isRefreshing()
                        && recyclerView.getChildViewHolder(view).getItemViewType() == LoadMoreFooterAdapter.TYPE_FOOTER) {
                    listener.onLoadMore();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnLoadMoreListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(BaseRecyclerAdapter.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(LoadMoreFooterAdapter adapter) {
        // The listeners are copied onto the adapter here only; setting them after this call does
        // not reach the adapter.
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Calls onRefresh without showing the spinner; a caller who wants it shown must call
     * setRefreshing(true) itself.
     */
    public void startRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void finishRefresh() {
        // Hides the spinner only; the footer row stays until the adapter's setLoading(false).
        setRefreshing(false);
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
