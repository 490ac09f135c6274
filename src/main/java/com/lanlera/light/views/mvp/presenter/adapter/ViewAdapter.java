/*
 * Adapter whose rows are view objects built reflectively from getViewClass and cached in each
 * row's tag, so recycled rows reuse them; subclasses fill each row in bindItem.
 */
package com.lanlera.light.views.mvp.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlera.light.views.mvp.base.BaseView;
import com.lanlera.light.views.mvp.presenter.BasePresenter;

import java.util.List;

public abstract class ViewAdapter<V extends BaseView, DataItem> extends DataAdapter<DataItem> implements BasePresenter {

    protected V view;

    public ViewAdapter(List<DataItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                // A new row gets its own view object, attached to this adapter and the parent's
                // context, and kept in the row's tag for reuse.
                view = getViewClass().newInstance();
                view.attach(this, parent.getContext());
                convertView = view.createView(inflater, parent);
                convertView.setTag(view);
            } catch (InstantiationException e) {
                e.printStackTrace();
                convertView = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                convertView = null;
            }
        } else {
            // The shared field is set to the bound row's view object in both branches, so bindItem
            // can rely on it only during that call.
            view = (V) convertView.getTag();
        }
        // When the view class cannot be created the row stays null and nothing is bound.
        if (convertView != null) {
            bindItem(position, getItem(position));
        }
       return convertView;
    }

    protected abstract void bindItem(int position, DataItem item);

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public abstract Class<V> getViewClass();
}
