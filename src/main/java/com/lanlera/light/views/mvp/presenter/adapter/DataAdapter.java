/*
 * List adapter over a list, or an array converted by CollectionUtils, that reports a count of zero
 * and null items whenever that data is empty; subclasses supply the row views.
 */
package com.lanlera.light.views.mvp.presenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlera.light.tool.collection.CollectionUtils;

import java.util.List;

public abstract class DataAdapter<DataItem> extends BaseAdapter {

    private List<DataItem> data;

    public DataAdapter(List<DataItem> data) {
        this.data = data;
    }

    public DataAdapter(DataItem[] data) {
        this.data = CollectionUtils.toList(data);
    }

    @Override
    public int getCount() {
        return CollectionUtils.isCollectionEmpty(data) ? 0 : data.size();
    }

    @Override
    public DataItem getItem(int i) {
        return CollectionUtils.isCollectionEmpty(data) ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow items when the data changes.
        return i;
    }

    @Override
    public abstract View getView(int i, View view, ViewGroup viewGroup);
}
