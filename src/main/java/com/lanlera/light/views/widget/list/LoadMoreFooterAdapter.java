/*
 * Appends one extra row after the base adapter's items, a bare ProgressBar, while the loading flag
 * is set. Positions past the base count get the footer type, get their own holder and skip
 * binding.
 */
package com.lanlera.light.views.widget.list;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;

/**
 * Adds a progress footer row after the items while more may load.
 */
public abstract class LoadMoreFooterAdapter<T> extends BaseRecyclerAdapter<T> {

    static final int TYPE_FOOTER = 1;

    private boolean loading;

    public LoadMoreFooterAdapter(List<T> items) {
        super(items);
    }

    /**
     * The argument becomes the loading flag; the full refresh makes the list add or drop the
     * footer row.
     */
    public void setLoading(boolean hasNext) {
        this.loading = hasNext;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 0 to 4 get type 0 and position 5, present only while loading,
        // gets TYPE_FOOTER.
        return position < super.getItemCount() ? 0 : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(new ProgressBar(parent.getContext()));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer has no item behind it, so the base bind is never called with a position past
        // the items.
        if (getItemViewType(position) != TYPE_FOOTER) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (loading ? 1 : 0);
    }
}
