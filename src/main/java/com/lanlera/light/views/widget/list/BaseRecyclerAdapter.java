/*
 * Base for single-layout RecyclerView adapters: subclasses supply the row layout and bind each
 * item, while the base inflates rows and wires tap and long-tap handlers. The adapter keeps the
 * list it is given, so callers change it and notify the adapter to refresh.
 */
package com.lanlera.light.views.widget.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of rows inflated from getItemLayoutId(); a tap or long tap on a row goes to the
 * listeners with the row's item and position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> items;

    private OnItemClickListener<T> itemClickListener;

    private OnItemLongClickListener<T> itemLongClickListener;

    public BaseRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    public abstract int getItemLayoutId();

    public abstract void bindView(BaseViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, with parent given so the row's layout params come from the
        // RecyclerView.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final T item = items.get(position);
        bindView(holder, item);
        // Handlers are set anew on each bind, so a recycled row never reports the item it showed
        // before; the listener fields are read at tap time, so listeners set later still apply.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when tapped, not when bound, so it follows later moves;
                    // it can be RecyclerView.NO_POSITION while the row is being removed.
                    itemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, item, holder.getAdapterPosition());
                }
                // Consumes the long tap only when a long-tap listener exists; otherwise the event
                // continues as usual.
                return itemLongClickListener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T item, int position);
    }
}
