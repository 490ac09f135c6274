/*
 * Holds one list row and caches its child views by id, so later binds reuse a found view instead
 * of searching the row again.
 */
package com.lanlera.light.views.widget.list;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewCached(int id) {
        View view = viewCache.get(id);
        // A stored null still reads as a miss, so an id absent from the row is searched again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) findViewCached(id);
    }
}
